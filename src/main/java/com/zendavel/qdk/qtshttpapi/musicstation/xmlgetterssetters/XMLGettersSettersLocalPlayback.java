/*
 * Collects the values of a local-playback reply, one list of strings per field, and has no parsing
 * logic of its own. Each setter appends to its list instead of replacing, so entries build up in
 * the order the calls are made. Each getter hands back the list object itself. Entries arrive only
 * through these setters or through changes made to a returned list, and nothing here keeps the
 * lists the same length.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import java.util.ArrayList;

public class XMLGettersSettersLocalPlayback {
    /**
     * Each list is created empty at construction and never reassigned, so a getter called before
     * any setter returns an empty list, not null.
     */
    private ArrayList<String> status = new ArrayList<>();
    private ArrayList<String> action = new ArrayList<>();
    private ArrayList<String> volume = new ArrayList<>();
    private ArrayList<String> sourcepath = new ArrayList<>();
    private ArrayList<String> filepath = new ArrayList<>();
    private ArrayList<String> lastplayedtime = new ArrayList<>();
    private ArrayList<String> checksoundenable = new ArrayList<>();
    private ArrayList<String> nextmusic = new ArrayList<>();
    private ArrayList<String> repeatmode = new ArrayList<>();
    private ArrayList<String> pausetime = new ArrayList<>();
    private ArrayList<String> totaltime = new ArrayList<>();
    private ArrayList<String> errorcode = new ArrayList<>();


    /**
     * Returns the stored list rather than a copy made here, so adding to or clearing the returned
     * list changes what later calls see.
     */
    public ArrayList<String> getStatus() {
        return status;
    }

    /**
     * Appends the value: setStatus("a") then setStatus("b") leaves [a, b], and no method here
     * replaces or removes an entry.
     */
    public void setStatus(String status) {
        this.status.add(status);
    }

    public ArrayList<String> getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action.add(action);
    }

    public ArrayList<String> getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume.add(volume);
    }

    public ArrayList<String> getSourcePath() {
        return sourcepath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcepath.add(sourcePath);
    }

    public ArrayList<String> getFilePath() {
        return filepath;
    }

    public void setFilePath(String filePath) {
        this.filepath.add(filePath);
    }

    public ArrayList<String> getLastPlayedTime() {
        return lastplayedtime;
    }

    public void setLastPlayedTime(String lastplayedtime) {
        this.lastplayedtime.add(lastplayedtime);
    }

    public ArrayList<String> getCheckSoundEnable() {
        return checksoundenable;
    }

    public void setCheckSoundEnable(String checkSoundEnable) {
        this.checksoundenable.add(checkSoundEnable);
    }

    public ArrayList<String> getNextMusic() {
        return nextmusic;
    }

    public void setNextMusic(String nextMusic) {
        this.nextmusic.add(nextMusic);
    }

    public ArrayList<String> getRepeatMode() {
        return repeatmode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatmode.add(repeatMode);
    }

    public ArrayList<String> getPauseTime() {
        return pausetime;
    }

    public void setPauseTime(String pauseTime) {
        this.pausetime.add(pauseTime);
    }

    public ArrayList<String> getTotalTime() {
        return totaltime;
    }

    public void setTotalTime(String totalTime) {
        this.totaltime.add(totalTime);
    }


    public ArrayList<String> getErrorCode() {
        return errorcode;
    }

    /**
     * As with every setter here, a null argument is appended as an entry of its own.
     */
    public void setErrorCode(String errorCode) {
        this.errorcode.add(errorCode);
    }
}
