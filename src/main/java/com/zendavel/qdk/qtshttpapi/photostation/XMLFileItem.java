/*
 * Holds the metadata of one media entry as plain fields, nearly all strings, plus five boolean
 * resolution flags and some per-item client state such as selection, a local-file flag, paths and
 * a list position. Values go in and out only through getters and setters, with no parsing or
 * validation. An instance can be duplicated field by field with the copy constructor, or flattened
 * into an Android Parcel by writeToParcel and rebuilt through CREATOR, which calls the Parcel
 * constructor. The writer and that constructor must handle the same fields in the same order,
 * because a Parcel carries no field names.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any field added here has to be written in writeToParcel, read at the matching position in the
 * Parcel constructor, and copied in the copy constructor. A field missed in the copy keeps its
 * default, and a field missed on only one side of the Parcel pair shifts every later read onto the
 * wrong value.
 */
public class XMLFileItem implements Parcelable {
    /**
     * String fields start as empty strings rather than null, so a freshly built object returns ""
     * from its getters until a setter stores something else.
     */
    private String mId = "";
    private String mFileName = "";
    private String mPictureTitle = "";
    private String mComment = "";
    private String mMime = "";
    /**
     * This is the one string field with a non-empty default; the size is kept as text and this
     * class never converts it to a number.
     */
    private String mFileSize = "0";
    private String mWidth = "";
    private String mHeight = "";
    private String mDuration = "";
    private String mYearMonth = "";
    private String mYearMonthDay = "";
    private String mDateTime = "";
    private String mDateCreated = "";
    private String mDateModified = "";
    private String mAddToDbTime = "";
    private String mColorLevel = "";
    private String mLongitude = "";
    private String mLatitude = "";
    private String mLocation = "";
    private String mOrientation = "";
    private String mProtectionStatus = "";
    private String mLensInfo = "";
    private String mAperture = "";
    private String mExposure = "";
    private String mISO = "";
    private String mMaker = "";
    private String mModel = "";
    private String mFocalLength = "";
    private String mWhiteBalance = "";
    private String mFlashFiring = "";
    private String mMeteringMode = "";
    private String mPrefix = "";
    private String mKeywords = "";
    private String mRating = "";
    private String mMediaType = "";
    private String mUid = "";
    private String mImportYearMonthDay = "";
    /**
     * The five resolution flags are independent booleans that start false under Java defaults.
     * Nothing here stops more than one from being set or ties them to the width or height.
     */
    private boolean mV1080P;
    private boolean mV720P;
    private boolean mV480P;
    private boolean mV360P;
    private boolean mV240P;
    private String mNew = "";
    private String iAlbumCover = "";
    private String mFolderImage = "";

    private String mImageUrl = "";
    private String mImageloader_FileID = "";
    /**
     * Starts false, so a new item is unselected; it travels through the Parcel and the copy
     * constructor like the metadata fields.
     */
    private boolean isSelect = false;
    private boolean isLocalFile = false;
    private String path = "";
    /**
     * Starts at -1 and keeps that value until setPos is called; -1 is written and read back
     * unchanged because the Parcel stores it as a raw int.
     */
    private int pos = -1;
    /**
     * Unlike the other booleans this one defaults to true, so an item counts as scanned unless
     * setScanned(false) is called.
     */
    private boolean isScanned = true;
    private String mDimension = "";
    private String mRealpath = "";

    /**
     * Leaves every field at its declared default: strings empty except the size "0", flags false
     * except the scanned flag, and position -1.
     */
    public XMLFileItem() {
        super();
    }

    public int getPos() {
        return pos;
    }

    /**
     * There is no range check, so any int, including other negatives, is stored as given.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stores the reference as given; null is accepted, and once it is set getPath returns null
     * instead of the empty default.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalFile(boolean localfile) {
        isLocalFile = localfile;
    }

    public boolean isLocalFile() {
        return isLocalFile;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getiAlbumCover() {
        return iAlbumCover;
    }

    /**
     * The name keeps the lower-case i of the field; the value is a string like the others, not a
     * flag.
     */
    public void setiAlbumCover(String iAlbumCover) {
        this.iAlbumCover = iAlbumCover;
    }

    public String getDuration() {
        return mDuration;
    }

    /**
     * Duration is text as well, and no unit or format is enforced.
     */
    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getId() {
        return mId;
    }

    /**
     * No uniqueness is enforced, so two items may carry the same id.
     */
    public void setId(String id) {
        mId = id;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getPictureTitle() {
        return mPictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        mPictureTitle = pictureTitle;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getMime() {
        return mMime;
    }

    public void setMime(String mime) {
        mMime = mime;
    }

    public String getFileSize() {
        return mFileSize;
    }

    /**
     * Takes the size as text; a non-numeric value is stored without complaint, since nothing here
     * parses it.
     */
    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getWidth() {
        return mWidth;
    }

    /**
     * Width and height are separate strings and are not combined into mDimension, so setDimension
     * has to be called on its own.
     */
    public void setWidth(String width) {
        mWidth = width;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        mHeight = height;
    }

    public String getYearMonth() {
        return mYearMonth;
    }

    public void setYearMonth(String yearMonth) {
        mYearMonth = yearMonth;
    }

    public String getYearMonthDay() {
        return mYearMonthDay;
    }

    public void setYearMonthDay(String mYearMonthDay) {
        this.mYearMonthDay = mYearMonthDay;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public String getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(String dateCreated) {
        mDateCreated = dateCreated;
    }

    public String getDateModified() {
        return mDateModified;
    }

    public void setDateModified(String dateModified) {
        mDateModified = dateModified;
    }

    public String getAddToDbTime() {
        return mAddToDbTime;
    }

    public void setAddToDbTime(String addToDbTime) {
        mAddToDbTime = addToDbTime;
    }

    public String getColorLevel() {
        return mColorLevel;
    }

    public void setColorLevel(String colorLevel) {
        mColorLevel = colorLevel;
    }

    public String getLongitude() {
        return mLongitude;
    }

    /**
     * Coordinates are kept as text exactly as received, with no numeric conversion or range check.
     */
    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public String getProtectionStatus() {
        return mProtectionStatus;
    }

    public void setProtectionStatus(String protectionStatus) {
        mProtectionStatus = protectionStatus;
    }

    public String getLensInfo() {
        return mLensInfo;
    }

    public void setLensInfo(String lensInfo) {
        mLensInfo = lensInfo;
    }

    public String getAperture() {
        return mAperture;
    }

    public void setAperture(String aperture) {
        mAperture = aperture;
    }

    public String getExposure() {
        return mExposure;
    }

    public void setExposure(String exposure) {
        mExposure = exposure;
    }

    public String getISO() {
        return mISO;
    }

    public void setISO(String iSO) {
        mISO = iSO;
    }

    public String getMaker() {
        return mMaker;
    }

    public void setMaker(String maker) {
        mMaker = maker;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getFocalLength() {
        return mFocalLength;
    }

    public void setFocalLength(String focalLength) {
        mFocalLength = focalLength;
    }

    public String getWhiteBalance() {
        return mWhiteBalance;
    }

    public void setWhiteBalance(String whiteBalance) {
        mWhiteBalance = whiteBalance;
    }

    public String getFlashFiring() {
        return mFlashFiring;
    }

    public void setFlashFiring(String flashFiring) {
        mFlashFiring = flashFiring;
    }

    public String getMeteringMode() {
        return mMeteringMode;
    }

    public void setMeteringMode(String meteringMode) {
        mMeteringMode = meteringMode;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Any string is accepted, and nothing compares it with the mime value.
     */
    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getImportYearMonthDay() {
        return mImportYearMonthDay;
    }

    public void setImportYearMonthDay(String mImportYearMonthDay) {
        this.mImportYearMonthDay = mImportYearMonthDay;
    }

    /**
     * The boolean accessors for the five resolution flags use a has prefix, while their setters
     * use set.
     */
    public boolean hasV1080P() {
        return mV1080P;
    }

    public void setV1080P(boolean v) {
        mV1080P = v;
    }

    public boolean hasV720P() {
        return mV720P;
    }

    public void setV720P(boolean v) {
        mV720P = v;
    }

    public boolean hasV480P() {
        return mV480P;
    }

    public void setV480P(boolean v) {
        mV480P = v;
    }

    public boolean hasV360P() {
        return mV360P;
    }

    public void setV360P(boolean v) {
        mV360P = v;
    }

    public boolean hasV240P() {
        return mV240P;
    }

    public void setV240P(boolean v) {
        mV240P = v;
    }

    public void setScanned(boolean scanned) {
        isScanned = scanned;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public void setDimension(String Dimension) {
        mDimension = Dimension;
    }

    public String getDimension() {
        return mDimension;
    }

    /**
     * mRealpath is a separate field from path, and neither setter updates the other.
     */
    public void setRealPath(String realpath) {
        mRealpath = realpath;
    }

    public String getRealPath() {
        return mRealpath;
    }

    public String getNew() {
        return mNew;
    }

    public void setNew(String aNew) {
        mNew = aNew;
    }

    public String getFolderImage() {
        return mFolderImage;
    }

    public void setFolderImage(String mFolderImage) {
        this.mFolderImage = mFolderImage;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getImageloader_FileID() {
        return mImageloader_FileID;
    }

    public void setImageloader_FileID(String mImageloader_FileID) {
        this.mImageloader_FileID = mImageloader_FileID;
    }

    /**
     * Returns 0 because the flattened form holds only strings and ints, with no file descriptors
     * that would need the CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker and comes back as null, not as the empty
        // default.
        dest.writeString(mId);
        dest.writeString(mFileName);
        dest.writeString(mPictureTitle);
        dest.writeString(mComment);
        dest.writeString(mMime);
        dest.writeString(mFileSize);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mDuration);
        dest.writeString(mYearMonth);
        dest.writeString(mYearMonthDay);
        dest.writeString(mDateTime);
        dest.writeString(mDateCreated);
        dest.writeString(mDateModified);
        dest.writeString(mAddToDbTime);
        dest.writeString(mColorLevel);
        dest.writeString(mLongitude);
        dest.writeString(mLatitude);
        dest.writeString(mLocation);
        dest.writeString(mOrientation);
        dest.writeString(mProtectionStatus);
        dest.writeString(mLensInfo);
        dest.writeString(mAperture);
        dest.writeString(mExposure);
        dest.writeString(mISO);
        dest.writeString(mMaker);
        dest.writeString(mModel);
        dest.writeString(mFocalLength);
        dest.writeString(mWhiteBalance);
        dest.writeString(mFlashFiring);
        dest.writeString(mMeteringMode);
        dest.writeString(mPrefix);
        dest.writeString(mKeywords);
        dest.writeString(mRating);
        dest.writeString(mMediaType);
        dest.writeString(mUid);
        dest.writeString(mImportYearMonthDay);
        // Each boolean becomes the int 1 or 0, since this writer uses only writeString and
        // writeInt.
        dest.writeInt(mV1080P ? 1 : 0);
        dest.writeInt(mV720P ? 1 : 0);
        dest.writeInt(mV480P ? 1 : 0);
        dest.writeInt(mV360P ? 1 : 0);
        dest.writeInt(mV240P ? 1 : 0);
        dest.writeString(mNew);
        dest.writeString(iAlbumCover);
        dest.writeString(mFolderImage);
        dest.writeString(mImageUrl);
        dest.writeString(mImageloader_FileID);
        dest.writeInt(isSelect ? 1 : 0);
        dest.writeInt(isLocalFile ? 1 : 0);
        dest.writeString(path);
        dest.writeInt(pos);
        dest.writeInt(isScanned ? 1 : 0);
        dest.writeString(mDimension);
        dest.writeString(mRealpath);

    }

    // Reads fields in the same order writeToParcel writes them.
    public XMLFileItem(Parcel in) {
        // Each declared default is overwritten here, so the rebuilt object matches the written one
        // field for field, null strings included.
        mId = in.readString();
        mFileName = in.readString();
        mPictureTitle = in.readString();
        mComment = in.readString();
        mMime = in.readString();
        mFileSize = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mDuration = in.readString();
        mYearMonth = in.readString();
        mYearMonthDay = in.readString();
        mDateTime = in.readString();
        mDateCreated = in.readString();
        mDateModified = in.readString();
        mAddToDbTime = in.readString();
        mColorLevel = in.readString();
        mLongitude = in.readString();
        mLatitude = in.readString();
        mLocation = in.readString();
        mOrientation = in.readString();
        mProtectionStatus = in.readString();
        mLensInfo = in.readString();
        mAperture = in.readString();
        mExposure = in.readString();
        mISO = in.readString();
        mMaker = in.readString();
        mModel = in.readString();
        mFocalLength = in.readString();
        mWhiteBalance = in.readString();
        mFlashFiring = in.readString();
        mMeteringMode = in.readString();
        mPrefix = in.readString();
        mKeywords = in.readString();
        mRating = in.readString();
        mMediaType = in.readString();
        mUid = in.readString();
        mImportYearMonthDay = in.readString();
        // Only the exact value 1 reads as true; 0 or any other int gives false.
        mV1080P = (in.readInt() == 1);
        mV720P = (in.readInt() == 1);
        mV480P = (in.readInt() == 1);
        mV360P = (in.readInt() == 1);
        mV240P = (in.readInt() == 1);
        mNew = in.readString();
        iAlbumCover = in.readString();
        mFolderImage = in.readString();
        mImageUrl = in.readString();
        mImageloader_FileID = in.readString();
        isSelect = (in.readInt() == 1);
        isLocalFile = (in.readInt() == 1);
        path = in.readString();
        pos = in.readInt();
        isScanned = (in.readInt() == 1);
        mDimension = in.readString();
        mRealpath = in.readString();
    }

    /**
     * Copies each field by assignment. Sharing the String references is harmless because Java
     * strings are immutable, so later setter calls on either object do not affect the other.
     */
    public XMLFileItem(XMLFileItem file) {
        mId = file.mId;
        mFileName = file.mFileName;
        mPictureTitle = file.mPictureTitle;
        mComment = file.mComment;
        mMime = file.mMime;
        mFileSize = file.mFileSize;
        mWidth = file.mWidth;
        mHeight = file.mHeight;
        mDuration = file.mDuration;
        mYearMonth = file.mYearMonth;
        mYearMonthDay = file.mYearMonthDay;
        mDateTime = file.mDateTime;
        mDateCreated = file.mDateCreated;
        mDateModified = file.mDateModified;
        mAddToDbTime = file.mAddToDbTime;
        mColorLevel = file.mColorLevel;
        mLongitude = file.mLongitude;
        mLatitude = file.mLatitude;
        mLocation = file.mLocation;
        mOrientation = file.mOrientation;
        mProtectionStatus = file.mProtectionStatus;
        mLensInfo = file.mLensInfo;
        mAperture = file.mAperture;
        mExposure = file.mExposure;
        mISO = file.mISO;
        mMaker = file.mMaker;
        mModel = file.mModel;
        mFocalLength = file.mFocalLength;
        mWhiteBalance = file.mWhiteBalance;
        mFlashFiring = file.mFlashFiring;
        mMeteringMode = file.mMeteringMode;
        mPrefix = file.mPrefix;
        mKeywords = file.mKeywords;
        mRating = file.mRating;
        mMediaType = file.mMediaType;
        mUid = file.mUid;
        mImportYearMonthDay = file.mImportYearMonthDay;
        mV1080P = file.mV1080P;
        mV720P = file.mV720P;
        mV480P = file.mV480P;
        mV360P = file.mV360P;
        mV240P = file.mV240P;
        mNew = file.mNew;
        mFolderImage = file.mFolderImage;
        mImageUrl = file.mImageUrl;
        mImageloader_FileID = file.mImageloader_FileID;
        // Here iAlbumCover is copied after mFolderImage, unlike the Parcel order; the assignment
        // order in this constructor has no effect.
        iAlbumCover = file.iAlbumCover;
        isSelect = file.isSelect;
        isLocalFile = file.isLocalFile;
        path = file.path;
        pos = file.pos;
        isScanned = file.isScanned;
        mDimension = file.mDimension;
        mRealpath = file.mRealpath;
    }

    /**
     * Android requires a Parcelable class to expose a non-null static field named CREATOR, which
     * it uses to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<XMLFileItem> CREATOR =
            new Creator<XMLFileItem>() {

                @Override
                public XMLFileItem createFromParcel(Parcel source) {
                    // Delegates to the Parcel constructor, which reads the fields in writeToParcel
                    // order.
                    return new XMLFileItem(source);
                }

                @Override
                public XMLFileItem[] newArray(int size) {
                    // Returns an array of the requested size whose slots start as null.
                    return new XMLFileItem[size];
                }

            };
}
