/*
 * Holds one media entry's attributes, almost all as strings, and moves them between Android
 * components as a Parcelable. All three constructors start from the same defaults: mostly empty
 * strings, "0" for width and height, -1 for position, true for isScanned and an empty quality map.
 * The copy constructor then takes another entry's field values. The Parcel constructor instead
 * overwrites the defaults with values read in the order writeToParcel wrote them. That shared
 * order is the only link between writer and reader, so a new field must go into the same position
 * in both methods.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class QCL_MediaEntry implements Parcelable {

    /**
     * Android looks this field up by the exact name CREATOR when it unparcels a QCL_MediaEntry, so
     * renaming it or making it non-static breaks reading entries back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<QCL_MediaEntry> CREATOR = new Parcelable.Creator<QCL_MediaEntry>() {

        @Override
        public QCL_MediaEntry createFromParcel(Parcel source) {
            // All decoding is left to the Parcel constructor, which consumes the fields in
            // writeToParcel's order.
            QCL_MediaEntry entry = new QCL_MediaEntry(source);
            return entry;
        }

        @Override
        public QCL_MediaEntry[] newArray(int size) {
            // Every slot starts as null; the caller that asked for the array fills the slots.
            QCL_MediaEntry[] result = new QCL_MediaEntry[size];
            return result;
        }
    };

    /**
     * Gives a default entry when item is null; otherwise it takes item's values. Strings and flags
     * become independent per entry, but mQualityList and mQualityUrlMap are assigned by reference,
     * so both entries hold the same array and map. A put on one entry's map, or a write into one
     * entry's array, shows in the other. Calling setQualityList or setQualityPlayUrlMap on one
     * entry replaces only that entry's reference.
     */
    public QCL_MediaEntry(QCL_MediaEntry item) {
        // These defaults match the no-argument constructor, so a null item gives an entry with the
        // same content as new QCL_MediaEntry().
        mId = "";
        mFileName = "";
        mPictureTitle = "";
        mComment = "";
        mMime = "";
        mFileSize = "";
        // Width and height default to "0", unlike the other string fields, which default to empty.
        mWidth = "0";
        mHeight = "0";
        mDuration = "";
        mYearMonth = "";
        mYearMonthDay = "";
        mDateTime = "";
        mDateCreated = "";
        mDateModified = "";
        mAddToDbTime = "";
        mColorLevel = "";
        mLongitude = "";
        mLatitude = "";
        mLocation = "";
        mOrientation = "";
        mProtectionStatus = "";
        mLensInfo = "";
        mAperture = "";
        mExposure = "";
        mISO = "";
        mMaker = "";
        mModel = "";
        mFocalLength = "";
        mWhiteBalance = "";
        mFlashFiring = "";
        mMeteringMode = "";
        mPrefix = "";
        mKeywords = "";
        mRating = "";
        mMediaType = "";
        mUid = "";
        mImportYearMonthDay = "";
        mNew = "";
        mAlbumCover = "";
        mFolderImage = "";
        mImageUrl = "";
        mImageloader_FileID = "";
        mIsSelect = false;
        mIsLocalFile = false;
        mPath = "";
        // The five quality flags are not set in this block and keep Java's default of false unless
        // item supplies them below.
        mPos = -1;
        mPlayUrl = "";
        mQualityListSize = 0;
        mQualityUrlMapSize = 0;
        // The fresh map is used only when item is null; otherwise the copy below replaces it with
        // item's own map.
        mQualityUrlMap = new HashMap<String, String>();
        isScanned = true;
        mDimension = "";
        mRealPath = "";
        if (null != item) {
            mId = item.mId;
            mFileName = item.mFileName;
            mPictureTitle = item.mPictureTitle;
            mComment = item.mComment;
            mMime = item.mMime;
            mFileSize = item.mFileSize;
            mWidth = item.mWidth;
            mHeight = item.mHeight;
            mDuration = item.mDuration;
            mYearMonth = item.mYearMonth;
            mYearMonthDay = item.mYearMonthDay;
            mDateTime = item.mDateTime;
            mDateCreated = item.mDateCreated;
            mDateModified = item.mDateModified;
            mAddToDbTime = item.mAddToDbTime;
            mColorLevel = item.mColorLevel;
            mLongitude = item.mLongitude;
            mLatitude = item.mLatitude;
            mLocation = item.mLocation;
            mOrientation = item.mOrientation;

            mProtectionStatus = item.mProtectionStatus;
            mLensInfo = item.mLensInfo;
            mAperture = item.mAperture;
            mExposure = item.mExposure;
            mISO = item.mISO;

            mMaker = item.mMaker;
            mModel = item.mModel;
            mFocalLength = item.mFocalLength;
            mWhiteBalance = item.mWhiteBalance;
            mFlashFiring = item.mFlashFiring;
            mMeteringMode = item.mMeteringMode;

            mPrefix = item.mPrefix;
            mKeywords = item.mKeywords;
            mRating = item.mRating;
            mMediaType = item.mMediaType;
            mUid = item.mUid;
            mImportYearMonthDay = item.mImportYearMonthDay;

            // The quality flags are copied only on this path, so with a null item all five stay
            // false.
            mV1080P = item.mV1080P;
            mV720P = item.mV720P;
            mV480P = item.mV480P;
            mV360P = item.mV360P;
            mV240P = item.mV240P;

            mNew = item.mNew;
            mImageUrl = item.mImageUrl;
            mImageloader_FileID = item.mImageloader_FileID;
            mAlbumCover = item.mAlbumCover;
            mFolderImage = item.mFolderImage;
            mIsSelect = item.mIsSelect;
            mIsLocalFile = item.mIsLocalFile;
            mPath = item.mPath;
            mPos = item.mPos;
            mPlayUrl = item.mPlayUrl;
            // The cached size travels with the array, which keeps writeToParcel's loop bound equal
            // to the copied array's length.
            mQualityListSize = item.mQualityListSize;
            mQualityList = item.mQualityList;
            mQualityUrlMapSize = item.mQualityUrlMapSize;
            mQualityUrlMap = item.mQualityUrlMap;
            // The scanned state is copied as is, so a copy of an entry marked unscanned is also
            // unscanned.
            isScanned = item.isScanned;
            mDimension = item.mDimension;
            mRealPath = item.mRealPath;
        }
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        this.mPos = pos;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setLocalFile(boolean isLocal) {
        this.mIsLocalFile = isLocal;
    }

    public boolean isLocalFile() {
        return mIsLocalFile;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean isSelect) {
        mIsSelect = isSelect;
    }

    public String getAlbumCover() {
        return this.mAlbumCover;
    }

    public void setAlbumCover(String s) {
        this.mAlbumCover = s;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String filename) {
        this.mFileName = filename;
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
        this.mMime = mime;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getWidth() {
        return mWidth;
    }

    public void setWidth(String width) {
        this.mWidth = width;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        this.mHeight = height;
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

    public void setYearMonthDay(String yearMonthDay) {
        mYearMonthDay = yearMonthDay;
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

    public void setAddToDbTime(String addToDb) {
        mAddToDbTime = addToDb;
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
        // An empty rating is reported as "0", while mRating itself stays empty, so writeToParcel
        // writes the empty string and not "0". A null rating, which setRating(null) or reading a
        // null string from a Parcel can produce, reaches isEmpty and throws NullPointerException.
        return mRating.isEmpty() ? "0" : mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getMediaType() {
        return mMediaType;
    }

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

    public void setImportYearMonthDay(String imortYearMonthDay) {
        mImportYearMonthDay = imortYearMonthDay;
    }

    public boolean hasV1080P() {
        return mV1080P;
    }

    public void setV1080P(boolean status) {
        this.mV1080P = status;
    }

    public boolean hasV720P() {
        return mV720P;
    }

    public void setV720P(boolean status) {
        this.mV720P = status;
    }

    public boolean hasV480P() {
        return mV480P;
    }

    public void setV480P(boolean status) {
        this.mV480P = status;
    }

    public boolean hasV360P() {
        return mV360P;
    }

    public void setV360P(boolean status) {
        this.mV360P = status;
    }

    public boolean hasV240P() {
        return mV240P;
    }

    public void setV240P(boolean status) {
        this.mV240P = status;
    }

    public String getNew() {
        return mNew;
    }

    public void setNew(String newValue) {
        this.mNew = newValue;
    }

    public String getFolderImage() {
        return mFolderImage;
    }

    public void setFolderImage(String s) {
        this.mFolderImage = s;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String s) {
        this.mImageUrl = s;
    }

    public String getImageloader_FileID() {
        return mImageloader_FileID;
    }

    public void setImageloader_FileID(String s) {
        this.mImageloader_FileID = s;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * Returns the live map, not a copy. Puts and removes made through it change this entry, and
     * any copy that shares the map, and they are written by the next writeToParcel.
     */
    public HashMap<String, String> getQualityPlayUrlMap() {
        return mQualityUrlMap;
    }

    /**
     * The size is captured at this moment. writeToParcel refreshes the cached count from the map
     * before writing it, so entries added or removed after being set are still written with a
     * matching count.
     */
    public void setQualityPlayUrlMap(HashMap<String, String> qualityMap) {
        mQualityUrlMap = qualityMap;
        // qualityMap must not be null, because size() is called on it here and writeToParcel later
        // iterates it.
        mQualityUrlMapSize = mQualityUrlMap.size();
    }

    /**
     * This is null until setQualityList, the copy constructor or the Parcel constructor assigns an
     * array. The no-argument constructor never creates one.
     */
    public String[] getQualityList() {
        return mQualityList;
    }

    public void setQualityList(String[] list) {
        mQualityList = list;
        // list must not be null, since its length is read here. writeToParcel uses the cached
        // length as its loop bound: for {"a", "b"} it writes 2, then "a", then "b".
        mQualityListSize = mQualityList.length;
    }

    /**
     * Every constructor starts with true. Only this setter, or a Parcel carrying something other
     * than 1 in this slot, makes it false.
     */
    public void setScanned(boolean isScanned) {
        this.isScanned = isScanned;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public void setDimension(String dimension) {
        mDimension = dimension;
    }

    public String getDimension() {
        return mDimension;
    }

    public void setRealPath(String path) {
        mRealPath = path;
    }

    public String getRealPath() {
        return mRealPath;
    }

    private String mId;
    private String mFileName;
    private String mPictureTitle;
    private String mComment;
    private String mMime;
    private String mFileSize;
    private String mWidth;
    /**
     * Width and height are kept as strings, so callers parse them when they need a number.
     */
    private String mHeight;
    private String mDuration;
    private String mYearMonth;
    private String mYearMonthDay;
    private String mDateTime;
    private String mDateCreated;
    private String mDateModified;
    private String mAddToDbTime;
    private String mColorLevel;
    private String mLongitude;
    private String mLatitude;
    private String mLocation;
    private String mOrientation;
    private String mProtectionStatus;
    private String mLensInfo;
    private String mAperture;
    private String mExposure;
    private String mISO;

    private String mMaker;
    private String mModel;
    private String mFocalLength;
    private String mWhiteBalance;
    private String mFlashFiring;
    private String mMeteringMode;

    private String mPrefix;
    private String mKeywords;
    private String mRating;
    private String mMediaType;
    private String mUid;
    private String mImportYearMonthDay;
    /**
     * The quality flags are serialized as the ints 1 and 0. The no-argument constructor leaves
     * them false.
     */
    private boolean mV1080P;
    private boolean mV720P;
    private boolean mV480P;
    private boolean mV360P;
    private boolean mV240P;
    private String mNew;
    private String mAlbumCover;
    private String mFolderImage;
    private String mImageUrl;
    private String mImageloader_FileID;
    /**
     * volatile makes a value written by one thread visible to reads on other threads without
     * locking. No other field here has that guarantee.
     */
    private volatile boolean mIsSelect;
    private boolean mIsLocalFile;
    private String mPath;
    private int mPos;
    private String mPlayUrl;
    /**
     * Its length is mirrored in mQualityListSize. Both are assigned together in setQualityList and
     * in the copy and Parcel constructors.
     */
    private String[] mQualityList;
    private int mQualityListSize;
    /**
     * This count is only as current as the last setQualityPlayUrlMap, copy, Parcel read or
     * writeToParcel. Changes made through getQualityPlayUrlMap are not reflected until
     * writeToParcel recounts.
     */
    private int mQualityUrlMapSize;
    private HashMap<String, String> mQualityUrlMap;
    private boolean isScanned;
    private String mDimension;
    private String mRealPath;

    /**
     * Leaves mQualityList null and all five quality flags false, and gives this entry its own
     * empty map.
     */
    public QCL_MediaEntry() {
        mId = "";
        mFileName = "";
        mPictureTitle = "";
        mComment = "";
        mMime = "";
        mFileSize = "";
        mWidth = "0";
        mHeight = "0";
        mDuration = "";
        mYearMonth = "";
        mYearMonthDay = "";
        mDateTime = "";
        mDateCreated = "";
        mDateModified = "";
        mAddToDbTime = "";
        mColorLevel = "";
        mLongitude = "";
        mLatitude = "";
        mLocation = "";
        mOrientation = "";
        mProtectionStatus = "";
        mLensInfo = "";
        mAperture = "";
        mExposure = "";
        mISO = "";
        mMaker = "";
        mModel = "";
        mFocalLength = "";
        mWhiteBalance = "";
        mFlashFiring = "";
        mMeteringMode = "";
        mPrefix = "";
        mKeywords = "";
        mRating = "";
        mMediaType = "";
        mUid = "";
        mImportYearMonthDay = "";
        mNew = "";
        mAlbumCover = "";
        mFolderImage = "";
        mImageUrl = "";
        mImageloader_FileID = "";

        mIsSelect = false;
        mIsLocalFile = false;
        mPath = "";
        mPos = -1;
        mPlayUrl = "";
        mQualityListSize = 0;
        mQualityUrlMapSize = 0;
        mQualityUrlMap = new HashMap<String, String>();
        isScanned = true;
        mDimension = "";
        mRealPath = "";

    }

    /**
     * A Parcel carries no field names, so this must read exactly the sequence writeToParcel
     * writes. If one read is missing or out of place, every later value lands in the wrong field,
     * and readInt may consume string data.
     */
    public QCL_MediaEntry(Parcel src) {
        mId = "";
        mFileName = "";
        mPictureTitle = "";
        mComment = "";
        mMime = "";
        mFileSize = "";
        mWidth = "0";
        mHeight = "0";
        mDuration = "";
        mYearMonth = "";
        mYearMonthDay = "";
        mDateTime = "";
        mDateCreated = "";
        mDateModified = "";
        mAddToDbTime = "";
        mColorLevel = "";
        mLongitude = "";
        mLatitude = "";
        mLocation = "";
        mOrientation = "";
        mProtectionStatus = "";
        mLensInfo = "";
        mAperture = "";
        mExposure = "";
        mISO = "";
        mMaker = "";
        mModel = "";
        mFocalLength = "";
        mWhiteBalance = "";
        mFlashFiring = "";
        mMeteringMode = "";
        mPrefix = "";
        mKeywords = "";
        mRating = "";
        mMediaType = "";
        mUid = "";
        mImportYearMonthDay = "";
        mNew = "";
        mAlbumCover = "";
        mFolderImage = "";
        mImageUrl = "";
        mImageloader_FileID = "";
        mIsSelect = false;
        mIsLocalFile = false;
        mPath = "";
        mPos = -1;
        mPlayUrl = "";
        mQualityListSize = 0;
        mQualityUrlMapSize = 0;
        mQualityUrlMap = new HashMap<String, String>();
        isScanned = true;
        mDimension = "";
        mRealPath = "";

        // Each default above is replaced by the value read here, so a null written for a string
        // field arrives as null, not as the empty default.
        mId = src.readString();
        mFileName = src.readString();
        mPictureTitle = src.readString();
        mComment = src.readString();
        mMime = src.readString();
        mFileSize = src.readString();
        mWidth = src.readString();
        mHeight = src.readString();
        mDuration = src.readString();
        mYearMonth = src.readString();
        mYearMonthDay = src.readString();
        mDateTime = src.readString();
        mDateCreated = src.readString();
        mDateModified = src.readString();
        mAddToDbTime = src.readString();
        mColorLevel = src.readString();
        mLongitude = src.readString();
        mLatitude = src.readString();
        mLocation = src.readString();
        mOrientation = src.readString();
        mProtectionStatus = src.readString();
        mLensInfo = src.readString();
        mAperture = src.readString();
        mExposure = src.readString();
        mISO = src.readString();
        mMaker = src.readString();
        mModel = src.readString();
        mFocalLength = src.readString();
        mWhiteBalance = src.readString();
        mFlashFiring = src.readString();
        mMeteringMode = src.readString();
        mPrefix = src.readString();
        mKeywords = src.readString();
        mRating = src.readString();
        mMediaType = src.readString();
        mUid = src.readString();
        mImportYearMonthDay = src.readString();

        // Only 1 decodes as true; any other int, 0 included, gives false.
        mV1080P = (src.readInt() == 1) ? true : false;
        mV720P = (src.readInt() == 1) ? true : false;
        mV480P = (src.readInt() == 1) ? true : false;
        mV360P = (src.readInt() == 1) ? true : false;
        mV240P = (src.readInt() == 1) ? true : false;

        mNew = src.readString();
        mAlbumCover = src.readString();
        mFolderImage = src.readString();
        mImageUrl = src.readString();
        mImageloader_FileID = src.readString();
        mIsSelect = (src.readInt() == 1) ? true : false;
        mIsLocalFile = (src.readInt() == 1) ? true : false;
        mPath = src.readString();
        mPos = src.readInt();
        mPlayUrl = src.readString();
        // A count of 0 yields a zero-length array rather than null, so an entry whose list was
        // null comes back with an empty array. A negative count makes the allocation throw
        // NegativeArraySizeException.
        mQualityListSize = src.readInt();
        mQualityList = new String[mQualityListSize];
        for (int i = 0, size = mQualityListSize; i < size; i++) {
            String val = src.readString();
            mQualityList[i] = val;
        }

        mQualityUrlMapSize = src.readInt();
        mQualityUrlMap.clear();
        // Pairs are read key first, then value; a count of 2 means four readString calls. If the
        // same key appeared twice, the value read last would stay in the map.
        for (int i = 0, size = mQualityUrlMapSize; i < size; i++) {
            String key = src.readString();
            String val = src.readString();
            mQualityUrlMap.put(key, val);
        }
        // The same 1-means-true rule as the other flags applies here.
        isScanned = (src.readInt() == 1);
        mDimension = src.readString();
        mRealPath = src.readString();

    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects,
     * which fits the strings and ints written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so every field is written the same way whatever the write context.
     * The field order here is the contract that the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel.writeString accepts null, so a null field is written as null and read back as
        // null.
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

        // Booleans are written as 1 or 0 because the reader compares each of these ints with 1.
        dest.writeInt(mV1080P ? 1 : 0);
        dest.writeInt(mV720P ? 1 : 0);
        dest.writeInt(mV480P ? 1 : 0);
        dest.writeInt(mV360P ? 1 : 0);
        dest.writeInt(mV240P ? 1 : 0);

        dest.writeString(mNew);
        dest.writeString(mAlbumCover);
        dest.writeString(mFolderImage);
        dest.writeString(mImageUrl);
        dest.writeString(mImageloader_FileID);
        dest.writeInt(mIsSelect ? 1 : 0);
        dest.writeInt(mIsLocalFile ? 1 : 0);
        dest.writeString(mPath);
        // Position is written as a raw int, so the -1 default survives a round trip.
        dest.writeInt(mPos);
        dest.writeString(mPlayUrl);
        dest.writeInt(mQualityListSize);
        // The bound comes from mQualityListSize, not from the array. When the count is 0 the loop
        // is skipped, and a null mQualityList is never touched.
        if (mQualityListSize > 0) {
            for (int i = 0; i < mQualityListSize; i++) {
                dest.writeString(mQualityList[i]);
            }
        }
        // The cached map size is refreshed from the live map before it is written, so the count
        // and the pairs below agree. Pairs follow in HashMap iteration order, and the reader does
        // not depend on that order.
        mQualityUrlMapSize = mQualityUrlMap.size();
        dest.writeInt(mQualityUrlMapSize);
        if (mQualityUrlMapSize > 0) {
            for (Map.Entry<String, String> entry : mQualityUrlMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeInt(isScanned ? 1 : 0);
        dest.writeString(mDimension);
        dest.writeString(mRealPath);

    }

}
