/*
 * Describes one media file to hand to playback: name, extension, media type, URL, and for photos a
 * display duration and transition effect. Values are only stored and returned.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class MediaItem {

	/**
	 * Name and extension start as null, unlike the other string fields, so code that reads them
	 * before they are set gets null.
	 */
	private String mFileName = null;
	private String mExtenstion = null;
	private String mMediaType = "";
	private String mFileURL = "";
	/**
	 * The photo duration defaults to 0. The transition effect has no initializer, so it is null
	 * until setPhotoEffect is called.
	 */
	private int mPhotoDuration = 0;
	private QAirPlay.PhotoTransitionEffect mPhotoEffect;

	public MediaItem() {

	}

	public String getName() {
		return mFileName;
	}

	public void setName(String fileName) {
		mFileName = fileName;
	}

	public String getExtenstion() {
		return mExtenstion;
	}

	public void setExtenstion(String extenstion) {
		mExtenstion = extenstion;
	}

	public String getMediaType() {
		return mMediaType;
	}

	public void setMediaType(String mediaType) {
		mMediaType = mediaType;
	}

	public String getFileURL() {
		return mFileURL;
	}

	public void setFileURL(String fileURL) {
		mFileURL = fileURL;
	}

	public int getPhotoDuration() {
		return mPhotoDuration;
	}

	public void setPhotoDuration(int photoDuration) {
		mPhotoDuration = photoDuration;
	}

	public QAirPlay.PhotoTransitionEffect getPhotoEffect() {
		return mPhotoEffect;
	}

	public void setPhotoEffect(QAirPlay.PhotoTransitionEffect transitionEffect) {
		mPhotoEffect = transitionEffect;
	}
}
