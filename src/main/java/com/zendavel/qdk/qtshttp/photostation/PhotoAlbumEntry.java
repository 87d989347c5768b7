/*
 * Holds one album's fields as strings, including counts and dates that stay as unparsed text, plus
 * a boolean selection flag. The getters and setters read and write each field directly, with no
 * checks. Every field except the protection status and media type starts as the empty string.
 */
package com.zendavel.qdk.qtshttp.photostation;

public class PhotoAlbumEntry {
    
    private String mPhotoAlbumId = "";
    
    private String mAlbumTitle = "";
    
    /**
     * The dates are stored exactly as given; no format is checked or parsed.
     */
    private String mDateCreated = "";
    
    private String mDateModified = "";
    
    private String mAlbumType = "";
    
    private String mAlbumCover = "";
    
    private String mConfig = "";
    
    private String mInvalidFlag = "";
    
    /**
     * This is the only string field that starts as "0" rather than empty text.
     */
    private String mProtectionStatus = "0";
    
    private String mOwner = "";
    
    private String mExpiration = "";
    
    /**
     * The photo and video counts are strings, unlike the int tallies in MediaCount. A caller that
     * runs Integer.parseInt on the default empty string gets a NumberFormatException.
     */
    private String mPhotoCount = "";
    
    private String mVideoCount = "";
    
    private String mCoverType = "";
    
    /**
     * Defaults to "folder", the same text as PhotoListData.TYPE_FOLDER, so an entry whose type was
     * never set reads as a folder.
     */
    private String mMediaType = "folder";
    
    /**
     * name and nameId are separate from mAlbumTitle and mPhotoAlbumId, and nothing keeps the two
     * pairs in step.
     */
    private String name = "";
    
    private String nameId = "";
    
    /**
     * Starts false and is changed only by setSelect.
     */
    private boolean mIsSelect = false;

    public String getPhotoAlbumId() {
        return mPhotoAlbumId;
    }

    public void setPhotoAlbumId(String photoAlbumId) {
        this.mPhotoAlbumId = photoAlbumId;
    }

    public String getAlbumTitle() {
        return mAlbumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.mAlbumTitle = albumTitle;
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.mDateCreated = dateCreated;
    }

    public String getDateModified() {
        return mDateModified;
    }

    public void setDateModified(String dateModified) {
        this.mDateModified = dateModified;
    }

    public String getAlbumType() {
        return mAlbumType;
    }

    public void setAlbumType(String albumType) {
        this.mAlbumType = albumType;
    }

    public String getAlbumCover() {
        return mAlbumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.mAlbumCover = albumCover;
    }

    public String getConfig() {
        return mConfig;
    }

    public void setConfig(String config) {
        this.mConfig = config;
    }

    public String getInvalidFlag() {
        return mInvalidFlag;
    }

    public void setInvalidFlag(String invalidFlag) {
        this.mInvalidFlag = invalidFlag;
    }
    
    public String getProtectionStatus() {
        return mProtectionStatus;
    }

    public void setProtectionStatus(String protectionStatus) {
        this.mProtectionStatus = protectionStatus;
    }

    /**
     * The getter is named getmOwner while the setter is setOwner, so callers must use these exact
     * names.
     */
    public String getmOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        this.mOwner = owner;
    }

    public String getExpiration() {
        return mExpiration;
    }

    public void setExpiration(String expiration) {
        this.mExpiration = expiration;
    }

    public String getPhotoCount() {
        return mPhotoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.mPhotoCount = photoCount;
    }

    public String getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(String videoCount) {
        this.mVideoCount = videoCount;
    }
    
    public String getCoverType() {
        return mCoverType;
    }

    public void setCoverType(String coverType) {
        this.mCoverType = coverType;
    }
    
    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }
   
    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean isSelect) {
        this.mIsSelect = isSelect;
    }    
    
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNameId() {
		return nameId;
	}
	public void setNameId(String nameId) {
		this.nameId = nameId;
	} 
}
