/*
 * Stores data for a listing as a mix of single string values, which each set replaces, and
 * per-item string lists, which each set appends to. The single values cover status, the folder,
 * photo and video counts, and the sort settings, and each has a default until set. The lists get
 * one entry per call for name, path, size and the other item attributes. An int counter moves only
 * through its increment and reset methods and is not tied to any list size. The lists fill
 * independently, so they stay index-aligned only if every setter runs once per item.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersList {
	
	/**
	 * Starts at 0 and is not computed from the lists, so getDataCount can disagree with
	 * getName().size() if the increment is skipped or called extra times.
	 */
	private int mDataCount = 0;
	public int getDataCount() {
		return mDataCount;
	}
	public void increaseDataCount() {
		this.mDataCount++;
	}
	public void ResetDataCount() {
		// Zeroes only the counter: after a reset getDataCount is 0, while getName() and the other
		// lists still hold every entry added earlier.
		this.mDataCount = 0;
	}
	
	private String mStatus = "-1";
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		this.mStatus = status;
	}
	
	/**
	 * Counts are kept as strings that default to "0" rather than null, so parsing one with
	 * Integer.parseInt before any set gives 0. setFolderCount replaces the value.
	 */
	private String mFolderCount = "0";
	public String getFolderCount() {
		return mFolderCount;
	}
	public void setFolderCount(String folderCount) {
		this.mFolderCount = folderCount;
	}
	
	private String mPhotoCount = "0";
	public String getPhotoCount() {
		return mPhotoCount;
	}
	public void setPhotoCount(String photoCount) {
		this.mPhotoCount = photoCount;
	}
	
	private String mVideoCount = "0";
	public String getVideoCount() {
		return mVideoCount;
	}
	public void setVideoCount(String videoCount) {
		this.mVideoCount = videoCount;
	}
	
	/**
	 * The sort settings default to "time" and "desc" until set, and each setter replaces rather
	 * than appends.
	 */
	private String mSort_item = "time";
	public String getSort_item() {
		return mSort_item;
	}
	public void setSort_item(String sort_item) {
		this.mSort_item = sort_item;
	}
	
	private String mSort_type = "desc";
	public String getSort_type() {
		return mSort_type;
	}
	public void setSort_type(String sort_type) {
		this.mSort_type = sort_type;
	}
	
	/**
	 * From here on every field is a list: setName("a") then setName("b") leaves getName() as ["a",
	 * "b"], and the getter returns this same list object.
	 */
	private ArrayList<String> mName = new ArrayList<String>();
	public ArrayList<String> getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName.add(name);
	}
	
	private ArrayList<String> mExtention = new ArrayList<String>();
	public ArrayList<String> getExtention() {
		return mExtention;
	}
	public void setExtention(String extention) {
		this.mExtention.add(extention);
	}
	
	private ArrayList<String> mImage = new ArrayList<String>();
	public ArrayList<String> getImage() {
		return mImage;
	}
	public void setImage(String image) {
		this.mImage.add(image);
	}
	
	private ArrayList<String> mPath = new ArrayList<String>();
	public ArrayList<String> getPath() {
		return mPath;
	}
	public void setPath(String path) {
		this.mPath.add(path);
	}
	
	private ArrayList<String> mFid = new ArrayList<String>();
	public ArrayList<String> getFid() {
		return mFid;
	}
	public void setFid(String fid) {
		this.mFid.add(fid);
	}
	
	private ArrayList<String> mHeight = new ArrayList<String>();
	public ArrayList<String> getHeight() {
		return mHeight;
	}
	public void setHeight(String height) {
		this.mHeight.add(height);
	}
	
	private ArrayList<String> mWidth = new ArrayList<String>();
	public ArrayList<String> getWidth() {
		return mWidth;
	}
	public void setWidth(String width) {
		this.mWidth.add(width);
	}
	
	private ArrayList<String> mTitle = new ArrayList<String>();
	public ArrayList<String> getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle.add(title);
	}
	
	private ArrayList<String> mDescription = new ArrayList<String>();
	public ArrayList<String> getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription.add(description);
	}
	
	private ArrayList<String> mIsCover = new ArrayList<String>();
	public ArrayList<String> getIsCover() {
		return mIsCover;
	}
	public void setIsCover(String isCover) {
		this.mIsCover.add(isCover);
	}
	
	private ArrayList<String> mPhotodate = new ArrayList<String>();
	public ArrayList<String> getPhotodate() {
		return mPhotodate;
	}
	public void setPhotodate(String photodate) {
		this.mPhotodate.add(photodate);
	}
	
	private ArrayList<String> mImagerealpath = new ArrayList<String>();
	public ArrayList<String> getImagerealpath() {
		return mImagerealpath;
	}
	public void setImagerealpath(String imagerealpath) {
		this.mImagerealpath.add(imagerealpath);
	}
	
	private ArrayList<String> mThumb = new ArrayList<String>();
	public ArrayList<String> getThumb() {
		return mThumb;
	}
	public void setThumb(String thumb) {
		this.mThumb.add(thumb);
	}
	
	private ArrayList<String> mTime = new ArrayList<String>();
	public ArrayList<String> getTime() {
		return mTime;
	}
	public void setTime(String time) {
		this.mTime.add(time);
	}
	
	private ArrayList<String> mMtime = new ArrayList<String>();
	public ArrayList<String> getMtime() {
		return mMtime;
	}
	public void setMtime(String mtime) {
		this.mMtime.add(mtime);
	}
	
	private ArrayList<String> mSize = new ArrayList<String>();
	public ArrayList<String> getSize() {
		return mSize;
	}
	public void setSize(String size) {
		this.mSize.add(size);
	}
	
	private ArrayList<String> mTh_mtime = new ArrayList<String>();
	public ArrayList<String> getTh_mtime() {
		return mTh_mtime;
	}
	public void setTh_mtime(String th_mtime) {
		this.mTh_mtime.add(th_mtime);
	}
	
	private ArrayList<String> mType = new ArrayList<String>();
	public ArrayList<String> getType() {
		return mType;
	}
	public void setType(String type) {
		// Appends like the other list setters; a null argument is stored as a null entry, since
		// ArrayList accepts nulls.
		this.mType.add(type);
	}
}
