/*
 * Collects album data as strings, one ArrayList per attribute, and each set method appends a value
 * rather than replacing one, so repeated calls build up a column of values for that attribute. The
 * lists are independent: nothing here keeps them the same length, so index i in one list lines up
 * with index i in another only if every setter was called once per album, in the same order. A
 * separate int counter and a single status string sit beside the lists and change only through
 * their own methods. Getters hand out the live lists, so changes made through them show up here.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersAlbum {
	
	/**
	 * Counter that starts at 0 and moves only through increaseDataCount and ResetDataCount. It is
	 * not derived from the size of any list, so it can differ from them.
	 */
	private int mDataCount = 0;
	public int getDataCount() {
		return mDataCount;
	}
	public void increaseDataCount() {
		// Plain int increment: after two calls on a fresh object, getDataCount returns 2, and past
		// Integer.MAX_VALUE it wraps to a negative number.
		this.mDataCount++;
	}
	public void ResetDataCount() {
		this.mDataCount = 0;
	}
	/**
	 * Holds "-1" until setStatus is called; unlike the list fields, a later setStatus overwrites
	 * the earlier value.
	 */
	private String mStatus =  "-1";
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		this.mStatus = status;
	}
	private ArrayList<String> iPhotoAlbumId = new ArrayList<String>();
	/**
	 * Returns the field itself, not a copy, so clearing or adding to the result changes what this
	 * object holds.
	 */
	public ArrayList<String> getiPhotoAlbumId() {
		return iPhotoAlbumId;
	}
	public void setiPhotoAlbumId(String iPhotoAlbumId) {
		this.iPhotoAlbumId.add(iPhotoAlbumId);
	}
	private ArrayList<String> cAlbumTitle = new ArrayList<String>();
	
	public ArrayList<String> getcAlbumTitle() {
		return cAlbumTitle;
	}
	public void setcAlbumTitle(String cAlbumTitle) {
		this.cAlbumTitle.add(cAlbumTitle);
	}
	
	private ArrayList<String> dateCreated = new ArrayList<String>();
	public ArrayList<String> getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated.add(dateCreated);
	}
	
	private ArrayList<String> dateModified = new ArrayList<String>();
	public ArrayList<String> getDateModified() {
		return dateModified;
	}
	public void setDateModified(String dateModified) {
		this.dateModified.add(dateModified);
	}
	
	private ArrayList<String> albumType = new ArrayList<String>();
	public ArrayList<String> getAlbumType() {
		return albumType;
	}
	public void setAlbumType(String albumType) {
		this.albumType.add(albumType);
	}
	
	private ArrayList<String> iAlbumCover = new ArrayList<String>();
	public ArrayList<String> getiAlbumCover() {
		return iAlbumCover;
	}
	public void setiAlbumCover(String iAlbumCover) {
		this.iAlbumCover.add(iAlbumCover);
	}
	
	private ArrayList<String> config = new ArrayList<String>();
	public ArrayList<String> getConfig() {
		return config;
	}
	public void setConfig(String config) {
		this.config.add(config);
	}
	
	private ArrayList<String> invalidFlag = new ArrayList<String>();
	public ArrayList<String> getInvalidFlag() {
		return invalidFlag;
	}
	public void setInvalidFlag(String invalidFlag) {
		this.invalidFlag.add(invalidFlag);
	}
	
	private ArrayList<String> protectionStatus = new ArrayList<String>();
	public ArrayList<String> getProtectionStatus() {
		return protectionStatus;
	}
	public void setProtectionStatus(String protectionStatus) {
		this.protectionStatus.add(protectionStatus);
	}
	
	private ArrayList<String> owner = new ArrayList<String>();
	public ArrayList<String> getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner.add(owner);
	}
	
	private ArrayList<String> expiration = new ArrayList<String>();
	public ArrayList<String> getExpiration() {
		return expiration;
	}
	public void setExpiration(String expiration) {
		this.expiration.add(expiration);
	}
	
	private ArrayList<String> photoCount = new ArrayList<String>();
	public ArrayList<String> getPhotoCount() {
		return photoCount;
	}
	public void setPhotoCount(String photoCount) {
		this.photoCount.add(photoCount);
	}
	
	private ArrayList<String> videoCount = new ArrayList<String>();
	public ArrayList<String> getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(String videoCount) {
		this.videoCount.add(videoCount);
	}
	
	private ArrayList<String> coverType = new ArrayList<String>();
	public ArrayList<String> getCoverType() {
		return coverType;
	}
	public void setCoverType(String coverType) {
		this.coverType.add(coverType);
	}
	
	private ArrayList<String> name = new ArrayList<String>();
	public ArrayList<String> getName() {
		return name;
	}
	public void setName(String name) {
		this.name.add(name);
	}
	
	private ArrayList<String> nameId = new ArrayList<String>();
	public ArrayList<String> getNameId() {
		return nameId;
	}
	public void setNameId(String nameId) {
		this.nameId.add(nameId);
	}
	
	
}
