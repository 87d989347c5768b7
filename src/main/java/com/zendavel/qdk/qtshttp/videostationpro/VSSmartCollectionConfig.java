/*
 * Holds a collection configuration: three source flags, five typed filter lists, a history string,
 * randomCount and randomExpiration. The constructor creates every list empty and sets both strings
 * to "". The booleans start false and randomCount starts at 0 by Java defaults. Setters store what
 * they receive and replace whole lists rather than merging into them.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSSmartCollectionConfig {
    /**
     * The three source flags are independent booleans; nothing here stops all three from being
     * true or all of them from being false.
     */
    private boolean isSourceShared;
    private boolean isSourcePrivate;
    private boolean isSourceQsync;
    /**
     * The lists accept whatever their element type allows, including duplicates and null elements;
     * nothing here filters them.
     */
    private ArrayList<Integer> mediaTypeList;

    private ArrayList<String> folderList;

    private ArrayList<Integer> colorLevelList;

    private ArrayList<Integer> ratingList;

    private ArrayList<String> keywordsList;

    private String history;

    private int randomCount;

    private String randomExpiration;

    public VSSmartCollectionConfig() {
        this.history = "";
        this.randomExpiration = "";

        this.mediaTypeList = new ArrayList<> ();
        this.folderList = new ArrayList<> ();
        this.colorLevelList = new ArrayList<> ();
        this.ratingList = new ArrayList<> ();
        this.keywordsList = new ArrayList<> ();
    }

    public boolean isSourceShared() {
        return isSourceShared;
    }

    public void setIsSourceShared(boolean isSourceShared) {
        this.isSourceShared = isSourceShared;
    }

    public boolean isSourcePrivate() {
        return isSourcePrivate;
    }

    public void setIsSourcePrivate(boolean isSourcePrivate) {
        this.isSourcePrivate = isSourcePrivate;
    }

    public boolean isSourceQsync() {
        return isSourceQsync;
    }

    public void setIsSourceQsync(boolean isSourceQsync) {
        this.isSourceQsync = isSourceQsync;
    }

    /**
     * Returns the stored list itself, so adding to it edits this config directly without a setter
     * call.
     */
    public ArrayList<Integer> getMediaTypeList() {
        return mediaTypeList;
    }

    /**
     * Replaces the list wholesale; a null here makes the getter return null instead of the empty
     * list the constructor made.
     */
    public void setMediaTypeList(ArrayList<Integer> mediaTypeList) {
        this.mediaTypeList = mediaTypeList;
    }

    public ArrayList<String> getFolderList() {
        return folderList;
    }

    public void setFolderList(ArrayList<String> folderList) {
        this.folderList = folderList;
    }

    public ArrayList<Integer> getColorLevelList() {
        return colorLevelList;
    }

    public void setColorLevelList(ArrayList<Integer> colorLevelList) {
        this.colorLevelList = colorLevelList;
    }

    public ArrayList<Integer> getRatingList() {
        return ratingList;
    }

    public void setRatingList(ArrayList<Integer> ratingList) {
        this.ratingList = ratingList;
    }

    public ArrayList<String> getKeywordsList() {
        return keywordsList;
    }

    public void setKeywordsList(ArrayList<String> keywordsList) {
        this.keywordsList = keywordsList;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public int getRandomCount() {
        return randomCount;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setRandomCount(int randomCount) {
        this.randomCount = randomCount;
    }

    public String getRandomExpiration() {
        return randomExpiration;
    }

    public void setRandomExpiration(String randomExpiration) {
        this.randomExpiration = randomExpiration;
    }
}
