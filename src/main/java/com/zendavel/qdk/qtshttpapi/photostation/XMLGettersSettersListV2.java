/*
 * Holds per-item media data as one string list per attribute, each filled by its own append-style
 * setter, plus a single status string and an int item counter. The count-like fields (folder,
 * photo, video and data count) are lists here too. When nothing has been added to one of them, its
 * getter returns a new one-element list holding "0", so reading index 0 works on an empty object.
 * Every other getter returns the stored list directly, so edits through it change this object. The
 * lists grow independently, so matching index i across them assumes each setter was called once
 * per item, in the same order.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersListV2 {

    /**
     * Defaults to "-1" and is replaced, not appended, by setStatus.
     */
    private String mStatus = "-1";
    /**
     * The only int counter here, changed only by increaseItemCount and ResetItemCount. It is not
     * computed from any list, so it can differ from getId().size().
     */
    private int mItemCount = 0;
    /**
     * These four count lists have getters with a "0" fallback near the end of the class; every
     * other list below has a plain getter.
     */
    private ArrayList<String> mFolderCount = new ArrayList<String>();
    private ArrayList<String> mPhotoCount = new ArrayList<String>();
    private ArrayList<String> mVideoCount = new ArrayList<String>();
    /**
     * Unlike the int counters in the album and list holders, the data count here is a list of
     * strings filled by setDataCount.
     */
    private ArrayList<String> mDataCount = new ArrayList<String>();
    private ArrayList<String> mId = new ArrayList<String>();
    private ArrayList<String> mFileName = new ArrayList<String>();
    private ArrayList<String> mPictureTitle = new ArrayList<String>();
    private ArrayList<String> mComment = new ArrayList<String>();
    private ArrayList<String> mMime = new ArrayList<String>();
    private ArrayList<String> mFileSize = new ArrayList<String>();
    private ArrayList<String> mWidth = new ArrayList<String>();
    private ArrayList<String> mHeight = new ArrayList<String>();
    private ArrayList<String> mDuration = new ArrayList<String>();
    /**
     * Date parts and timestamps are all kept as strings; nothing here parses them or checks their
     * format.
     */
    private ArrayList<String> mYearMonth = new ArrayList<String>();
    private ArrayList<String> mYearMonthDay = new ArrayList<String>();
    private ArrayList<String> mDateTime = new ArrayList<String>();
    /**
     * Reached through getItmeStatus and setItmeStatus, which are spelled as the field is.
     */
    private ArrayList<String> mItmeStatus = new ArrayList<String>();
    private ArrayList<String> mTranscodeStatus = new ArrayList<String>();
    private ArrayList<String> mDateCreated = new ArrayList<String>();
    private ArrayList<String> mDateModified = new ArrayList<String>();
    private ArrayList<String> mAddToDbTime = new ArrayList<String>();
    private ArrayList<String> mColorLevel = new ArrayList<String>();
    /**
     * Coordinates are stored as strings too, so their precision is whatever text the setter
     * received.
     */
    private ArrayList<String> mLongitude = new ArrayList<String>();
    private ArrayList<String> mLatitude = new ArrayList<String>();
    private ArrayList<String> mLocation = new ArrayList<String>();
    private ArrayList<String> mOrientation = new ArrayList<String>();
    private ArrayList<String> mProtectionStatus = new ArrayList<String>();
    private ArrayList<String> mLensInfo = new ArrayList<String>();
    private ArrayList<String> mAperture = new ArrayList<String>();
    private ArrayList<String> mExposure = new ArrayList<String>();
    private ArrayList<String> mISO = new ArrayList<String>();
    private ArrayList<String> mMaker = new ArrayList<String>();
    private ArrayList<String> mModel = new ArrayList<String>();
    private ArrayList<String> mFocalLength = new ArrayList<String>();
    private ArrayList<String> mWhiteBalance = new ArrayList<String>();
    private ArrayList<String> mFlashFiring = new ArrayList<String>();
    private ArrayList<String> mMeteringMode = new ArrayList<String>();
    private ArrayList<String> mPrefix = new ArrayList<String>();
    private ArrayList<String> mKeywords = new ArrayList<String>();
    private ArrayList<String> mRating = new ArrayList<String>();
    private ArrayList<String> mMediaType = new ArrayList<String>();
    private ArrayList<String> mUid = new ArrayList<String>();
    private ArrayList<String> mImportYearMonthDay = new ArrayList<String>();
    /**
     * Five resolution lists, each with its own getter and setter and each appended separately, so
     * their lengths need not match.
     */
    private ArrayList<String> mV1080P = new ArrayList<String>();
    private ArrayList<String> mV720P = new ArrayList<String>();
    private ArrayList<String> mV480P = new ArrayList<String>();
    private ArrayList<String> mV360P = new ArrayList<String>();
    private ArrayList<String> mV240P = new ArrayList<String>();
    private ArrayList<String> mNew = new ArrayList<String>();
    /**
     * This field has no m prefix; getScanned and setScanned read it and append to it.
     */
    private ArrayList<String> isScanned = new ArrayList<String>();
    private ArrayList<String> mDimension = new ArrayList<String>();
    private ArrayList<String> mRealPath = new ArrayList<String>();


    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Returns the live mime list; its setter, setMime, sits further down, after setDimension.
     */
    public ArrayList<String> getMime() {
        return mMime;
    }

    public ArrayList<String> getDuration() {
        return mDuration;
    }
    /**
     * Appends, so three calls give a three-entry list; a null argument is stored as a null entry,
     * because ArrayList accepts nulls.
     */
    public void setDuration(String duration) {
        this.mDuration.add(duration);
    }

    public ArrayList<String> getItmeStatus() {
        return mItmeStatus;
    }
    public void setItmeStatus(String itmeStatus) {
        this.mItmeStatus.add(itmeStatus);
    }

    public ArrayList<String> getTranscodeStatus() {
        return mTranscodeStatus;
    }
    /**
     * The setter name carries the m prefix (setmTranscodeStatus) while the getter is
     * getTranscodeStatus, so callers must use these exact names.
     */
    public void setmTranscodeStatus(String transcodeStatus) {
        this.mTranscodeStatus.add(transcodeStatus);
    }

    public ArrayList<String> getV1080P() {
        return mV1080P;
    }
    public void setV1080P(String v1080P) {
        this.mV1080P.add(v1080P);
    }

    public ArrayList<String> getV720P() {
        return mV720P;
    }
    public void setV720P(String v720P) {
        this.mV720P.add(v720P);
    }

    public ArrayList<String> getV480P() {
        return mV480P;
    }
    public void setV480P(String v480P) {
        this.mV480P.add(v480P);
    }

    public ArrayList<String> getV360P() {
        return mV360P;
    }
    public void setV360P(String v360P) {
        this.mV360P.add(v360P);
    }

    public ArrayList<String> getV240P() {
        return mV240P;
    }
    public void setV240P(String v240P) {
        this.mV240P.add(v240P);
    }

    public ArrayList<String> getScanned() {
        return isScanned;
    }
    public void setScanned(String isScanned) {
        this.isScanned.add(isScanned);
    }

    public ArrayList<String> getDimension() {
        return mDimension;
    }

    public void setDimension(String dimension) { this.mDimension.add(dimension); }

    public void setMime(String mime) {
        this.mMime.add(mime);
    }

    public ArrayList<String> getFileName() {
        return mFileName;
    }
    public void setFileName(String fileName) {
        this.mFileName.add(fileName);
    }

    public ArrayList<String> getComment() {
        return mComment;
    }
    public void setComment(String comment) {
        this.mComment.add(comment);
    }

    public ArrayList<String> getFileSize() {
        return mFileSize;
    }
    public void setFileSize(String fileSize) {
        this.mFileSize.add(fileSize);
    }

    public ArrayList<String> getWidth() {
        return mWidth;
    }
    public void setWidth(String width) {
        this.mWidth.add(width);
    }

    public ArrayList<String> getHeight() {
        return mHeight;
    }
    public void setHeight(String height) {
        this.mHeight.add(height);
    }

    public ArrayList<String> getYearMonth() {
        return mYearMonth;
    }
    public void setYearMonth(String yearMonth) {
        this.mYearMonth.add(yearMonth);
    }

    public ArrayList<String> getYearMonthDay() {
        return mYearMonthDay;
    }
    public void setYearMonthDay(String yearMonthDay) {
        this.mYearMonthDay.add(yearMonthDay);
    }

    public ArrayList<String> getDateTime() {
        return mDateTime;
    }
    public void setDateTime(String dateTime) {
        this.mDateTime.add(dateTime);
    }

    public ArrayList<String> getAddToDbTime() {
        return mAddToDbTime;
    }
    public void setAddToDbTime(String addToDbTime) {
        this.mAddToDbTime.add(addToDbTime);
    }

    public ArrayList<String> getColorLevel() {
        return mColorLevel;
    }
    public void setColorLevel(String colorLevel) {
        this.mColorLevel.add(colorLevel);
    }

    public ArrayList<String> getLongitude() {
        return mLongitude;
    }
    public void setLongitude(String longitude) {
        this.mLongitude.add(longitude);
    }

    public ArrayList<String> getLatitude() {
        return mLatitude;
    }
    public void setLatitude(String latitude) {
        this.mLatitude.add(latitude);
    }

    public ArrayList<String> getLocation() {
        return mLocation;
    }
    public void setLocation(String location) {
        this.mLocation.add(location);
    }

    public ArrayList<String> getOrientation() {
        return mOrientation;
    }
    public void setOrientation(String orientation) {
        this.mOrientation.add(orientation);
    }

    public ArrayList<String> getProtectionStatus() {
        return mProtectionStatus;
    }
    public void setProtectionStatus(String protectionStatus) {
        this.mProtectionStatus.add(protectionStatus);
    }

    public ArrayList<String> getLensInfo() {
        return mLensInfo;
    }
    public void setLensInfo(String lensInfo) {
        this.mLensInfo.add(lensInfo);
    }

    public ArrayList<String> getAperture() {
        return mAperture;
    }

    public void setAperture(String aperture) {
        this.mAperture.add(aperture);
    }

    public ArrayList<String> getExposure() {
        return mExposure;
    }
    public void setExposure(String exposure) {
        this.mExposure.add(exposure);
    }

    public ArrayList<String> getISO() {
        return mISO;
    }
    public void setISO(String ISO) {
        this.mISO.add(ISO);
    }

    public ArrayList<String> getMaker() {
        return mMaker;
    }
    public void setMaker(String maker) {
        this.mMaker.add(maker);
    }

    public ArrayList<String> getModel() {
        return mModel;
    }
    public void setModel(String model) {
        this.mModel.add(model);
    }

    public ArrayList<String> getFocalLength() {
        return mFocalLength;
    }

    public void setFocalLength(String focalLength) {
        this.mFocalLength.add(focalLength);
    }

    public ArrayList<String> getWhiteBalance() {
        return mWhiteBalance;
    }
    public void setWhiteBalance(String whiteBalance) {
        this.mWhiteBalance.add(whiteBalance);
    }

    public ArrayList<String> getFlashFiring() {
        return mFlashFiring;
    }
    public void setFlashFiring(String flashFiring) {
        this.mFlashFiring.add(flashFiring);
    }

    public ArrayList<String> getMeteringMode() {
        return mMeteringMode;
    }
    public void setMeteringMode(String meteringMode) {
        this.mMeteringMode.add(meteringMode);
    }

    public ArrayList<String> getKeywords() {
        return mKeywords;
    }
    public void setKeywords(String keywords) {
        this.mKeywords.add(keywords);
    }

    public ArrayList<String> getRating() {
        return mRating;
    }
    public void setRating(String rating) {
        this.mRating.add(rating);
    }

    public ArrayList<String> getImportYearMonthDay() {
        return mImportYearMonthDay;
    }
    public void setImportYearMonthDay(String importYearMonthDay) {
        this.mImportYearMonthDay.add(importYearMonthDay);
    }

    public ArrayList<String> getNew() {
        return mNew;
    }
    /**
     * The parameter is named aNew because new is a Java keyword and cannot be a parameter name.
     */
    public void setNew(String aNew) {
        this.mNew.add(aNew);
    }

    public void increaseItemCount() {
        // Plain int increment: after three calls on a fresh object getItemCount returns 3, and
        // past Integer.MAX_VALUE it wraps to a negative value.
        this.mItemCount++;
    }
    public void ResetItemCount() {
        // Resets only the counter; every list keeps its entries, so afterwards getItemCount is 0
        // while getId() may still be non-empty.
        this.mItemCount = 0;
    }

    public String getStatus() {
        return mStatus;
    }
    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Single-line getter that returns the stored list itself, not a copy.
     */
    public ArrayList<String> getId() { return mId; }
    public void setId(String id) {
        this.mId.add(id);
    }


    public ArrayList<String> getPictureTitle() { return mPictureTitle; }
    /**
     * The parameter is named cPictureTitle and is appended to mPictureTitle as given.
     */
    public void setPictureTitle(String cPictureTitle) {
        this.mPictureTitle.add(cPictureTitle);
    }


    public ArrayList<String> getDateCreated() {
        return mDateCreated;
    }
    public void setDateCreated(String dateCreated) {
        this.mDateCreated.add(dateCreated);
    }

    public ArrayList<String> getDateModified() {
        return mDateModified;
    }
    public void setDateModified(String dateModified) {
        this.mDateModified.add(dateModified);
    }

    public ArrayList<String> getPrefix() {
        return mPrefix;
    }
    public void setPrefix(String prefix) {
        this.mPrefix.add(prefix);
    }

    public ArrayList<String> getMediaType() {
        return mMediaType;
    }
    public void setMediaType(String mediaType) {
        this.mMediaType.add(mediaType);
    }


    public ArrayList<String> getUid() {
        return mUid;
    }

    public ArrayList<String> getRealPath() {
        return mRealPath;
    }
    public void setRealPath(String realPath) {
        this.mRealPath.add(realPath);
    }

    /**
     * setUid sits after the real-path methods, away from getUid, but appends to mUid like the
     * other setters.
     */
    public void setUid(String uid) {
        this.mUid.add(uid);
    }


    // When no count was received, a fresh list holding "0" is returned; the field itself stays empty.
    public ArrayList<String> getFolderCount() {
        // Tests size rather than null because the field is initialised at declaration and never
        // reassigned.
        if (mFolderCount.size() == 0) {
            ArrayList<String> folders = new ArrayList<String>();
            folders.add("0");
            return folders;
        }
        return mFolderCount;
    }

    public void setFolderCount(String folderCount) {
        this.mFolderCount.add(folderCount);
    }

    /**
     * On a fresh object getPhotoCount() returns ["0"], a list of size 1; after setPhotoCount("12")
     * it returns the stored list ["12"]. The fallback is built anew on each call, so adding to it
     * never reaches mPhotoCount, and two calls return two different objects.
     */
    public ArrayList<String> getPhotoCount() {
        if (mPhotoCount.size() == 0) {
            ArrayList<String> photos = new ArrayList<String>();
            photos.add("0");
            return photos;
        }
        return mPhotoCount;
    }

    /**
     * Appends, so a second call yields ["12", "5"] and the getter no longer uses its fallback;
     * nothing here shrinks the list back to empty.
     */
    public void setPhotoCount(String photoCount) {
        this.mPhotoCount.add(photoCount);
    }

    public ArrayList<String> getVideoCount() {
        // Only a completely empty list triggers the fallback, so a stored empty string or null
        // entry is returned as is.
        if (mVideoCount.size() == 0) {
            ArrayList<String> videos = new ArrayList<String>();
            videos.add("0");
            return videos;
        }

        return mVideoCount;
    }

    public void setVideoCount(String videoCount) {
        this.mVideoCount.add(videoCount);
    }

    /**
     * The data count follows the same rule and returns ["0"] when empty; once set, callers receive
     * the live list and can change it.
     */
    public ArrayList<String> getDataCount() {
        if (mDataCount.size() == 0) {
            ArrayList<String> datas = new ArrayList<String>();
            datas.add("0");
            return datas;
        }

        return mDataCount;
    }

    /**
     * Appends rather than overwrites, so repeated data counts pile up in call order, with the
     * first one at index 0.
     */
    public void setDataCount(String dataCount) {
        this.mDataCount.add(dataCount);
    }
}
