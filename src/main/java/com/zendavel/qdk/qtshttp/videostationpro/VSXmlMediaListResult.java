/*
 * Collects one reply's media entries as parallel lists of strings, one list per field, plus a
 * status string and an item counter. Each set method appends its argument to that field's list
 * instead of replacing anything, so calling it once per entry keeps list position as the entry
 * index; nothing here checks that the lists end up the same length. The counter moves only through
 * increaseItemCount and ResetItemCount, apart from the lists. Each list getter hands back the
 * stored list itself, except the folder and video counts, which substitute a one-element "0" list
 * when nothing was added.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSXmlMediaListResult {
	/**
	 * Stays "-1" until setStatus is called; unlike the other fields it is a single value that each
	 * call overwrites.
	 */
	private String mStatus = "-1";
	/**
	 * Folder and video counts are lists like the per-entry fields, but their getters read them
	 * through a "0" fallback when empty.
	 */
	private ArrayList<String> mFolderCount = new ArrayList<>();
	private ArrayList<String> mVideoCount = new ArrayList<>();

	/**
	 * Per-entry fields start here; each list grows by one through its matching set method.
	 */
	private ArrayList<String> mMediaType = new ArrayList<>();
	private ArrayList<String> mId = new ArrayList<>();
	private ArrayList<String> mFileName = new ArrayList<>();
	private ArrayList<String> mPictureTitle = new ArrayList<>();
	private ArrayList<String> mComment = new ArrayList<>();
	private ArrayList<String> mMime = new ArrayList<>();
	private ArrayList<String> mFileSize = new ArrayList<>();
	private ArrayList<String> mWidth = new ArrayList<>();
	private ArrayList<String> mHeight = new ArrayList<>();
	private ArrayList<String> mDuration = new ArrayList<>();
	private ArrayList<String> mDateCreated = new ArrayList<>();
	private ArrayList<String> mDateModified = new ArrayList<>();
	private ArrayList<String> mAddToDbTime = new ArrayList<>();

	private ArrayList<String> mYearMonth = new ArrayList<>();
	private ArrayList<String> mYearMonthDay = new ArrayList<>();
	private ArrayList<String> mDateTime = new ArrayList<>();
	private ArrayList<String> mItmeStatus = new ArrayList<>();

	private ArrayList<String> mTranscodeStatus = new ArrayList<>();
	private ArrayList<String> mColorLevel = new ArrayList<>();
	private ArrayList<String> mOrientation = new ArrayList<>();

	private ArrayList<String> mMask = new ArrayList<>();

	private ArrayList<String> mPrefix = new ArrayList<>();
	private ArrayList<String> mKeywords = new ArrayList<>();
	private ArrayList<String> mRating = new ArrayList<>();

	private ArrayList<String> mUid = new ArrayList<>();
	private ArrayList<String> mImportYearMonthDay = new ArrayList<>();

	private ArrayList<String> mV1080P = new ArrayList<>();
	private ArrayList<String> mV720P = new ArrayList<>();
	private ArrayList<String> mV480P = new ArrayList<>();
	private ArrayList<String> mV360P = new ArrayList<>();
	private ArrayList<String> mV240P = new ArrayList<>();

    private ArrayList<String> mNew = new ArrayList<>();

	private ArrayList<String> mRealPath = new ArrayList<>();

    /**
     * Counted separately from the lists: nothing here ties it to their sizes, so a caller
     * comparing it to a list length must keep both in step itself.
     */
    private int mItemCount = 0;


    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Returns the live list, not a copy; changes a caller makes to it change this result.
     */
    public ArrayList<String> getMime() {
        return mMime;
    }

    public ArrayList<String> getDuration() {
        return mDuration;
    }

    /**
     * Appends rather than replaces: two calls leave two durations, at positions 0 and 1.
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
     * Appends one transcode status per call, like the other set methods.
     */
    public void setmTranscodeStatus(String mTranscodeStatus) {
        this.mTranscodeStatus.add(mTranscodeStatus);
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

    public void setV240P(String mV240P) {
        this.mV240P.add(mV240P);
    }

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
        return this.mFileSize;
    }

    public void setFileSize(String fileSize) {
        this.mFileSize.add(fileSize);
    }

    public ArrayList<String> getWidth() {
        return this.mWidth;
    }

    public void setWidth(String width) {
        this.mWidth.add(width);
    }

    public ArrayList<String> getHeight() {
            return this.mHeight;
    }

    public void setHeight(String height) {
        this.mHeight.add(height);
    }

    public ArrayList<String> getYearMonth() {
        return this.mYearMonth;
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

    public ArrayList<String> getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String mask) {
        this.mOrientation.add(mask);
    }


    public ArrayList<String> getMask() {
        return mMask;
    }

    public void setMask(String mask) {
        this.mMask.add(mask);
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

    public void setNew(String mNew) {
        this.mNew.add(mNew);
    }

    public ArrayList<String> getRealPath() {
        return mRealPath;
    }

    public void setRealPath(String mRealPath) {
        this.mRealPath.add(mRealPath);
    }

    /**
     * The only way the count grows; no field list is touched.
     */
    public void increaseItemCount() {
        mItemCount++;
    }

    /**
     * Zeroes only the counter; every list keeps the values already appended, so reusing this
     * object for another reply would mix old and new entries.
     */
    public void ResetItemCount() {
        mItemCount=0;
    }


    public String getStatus() {
		return mStatus;
	}

	/**
	 * Overwrites the previous status, including the "-1" default.
	 */
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public ArrayList<String> getId() {
		return mId;
	}

	/**
	 * Appends an id; across setId, setFileName and the rest, the n-th call on each list describes
	 * the n-th entry.
	 */
	public void setId(String id) {
		this.mId.add(id);
	}

	public ArrayList<String> getPictureTitle() {
		return mPictureTitle;
	}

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

	public void setUid(String mUid) {
		this.mUid.add(mUid);
	}

	// An empty count yields a fresh list holding "0"; the stored list stays untouched.
	public ArrayList<String> getFolderCount() {
	    ArrayList<String> list;
	    if(mFolderCount.size()==0){
	        list = new ArrayList<>();
            list.add("0");
        } else {
            list = mFolderCount;
        }
        return list;
	}

	/**
	 * Appends, so a second call makes the list two long and getFolderCount returns both values.
	 */
	public void setFolderCount(String folderCount) {
		this.mFolderCount.add(folderCount);
	}

	public ArrayList<String> getVideoCount() {
        ArrayList<String> list;
        // When no video count was added, each call builds a new list holding "0"; adding to that
        // list does not reach mVideoCount, so setVideoCount is the only way to store a count.
        if(mVideoCount.size()==0){
            list = new ArrayList<>();
            list.add("0");
        } else {
            list = mVideoCount;
        }

		return list;
	}

	public void setVideoCount(String videoCount) {
		this.mVideoCount.add(videoCount);
	}
}
