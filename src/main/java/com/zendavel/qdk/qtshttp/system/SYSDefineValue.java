/*
 * Integer constants in four prefixed groups: package type codes, package progress states,
 * volume-choice modes and volume states. In three of the groups -1 marks the none or unknown case.
 * The class holds no state and no behavior.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSDefineValue
{
	// APP_CENTER_QPKG_XXX_TYPE
	public static final int APP_CENTER_QPKG_TYPE_VIDEO_STATION = 0;
	public static final int APP_CENTER_QPKG_TYPE_PHOTO_STATION = 1;
	public static final int APP_CENTER_QPKG_TYPE_MUSIC_STATION = 2;
	public static final int APP_CENTER_QPKG_TYPE_DOWNLOAD_STATION = 3;
	public static final int APP_CENTER_QPKG_TYPE_QMAIL_AGENT = 4;
	public static final int APP_CENTER_QPKG_TYPE_DJ2 = 5;
	public static final int APP_CENTER_QPKG_TYPE_NONE = -1;
	// APP_CENTER_QPKG_XXX_STATUS
	public static final int APP_CENTER_QPKG_STATUS_QUEUE = 0;
	public static final int APP_CENTER_QPKG_STATUS_DOWNLOAD = 1;
	public static final int APP_CENTER_QPKG_STATUS_INSTALL = 2;
	public static final int APP_CENTER_QPKG_STATUS_NULL = 3;
	public static final int APP_CENTER_QPKG_STATUS_COMPLETE = 4;
	public static final int APP_CENTER_QPKG_STATUS_UNKNOWN = -1;
	// QPKG_TO_VOLUME_CHOOSE
	public static final int QPKG_TO_VOLUME_CHOOSE_TO_DEFAULT_ONLY = 0;
	public static final int QPKG_TO_VOLUME_CHOOSE_TO_INSTALL = 1;
	public static final int QPKG_TO_VOLUME_CHOOSE_TO_MIGRATE = 2;
	/**
	 * The value 3 equals INSTALL (1) combined with MIGRATE (2) by bitwise or, matching its name.
	 */
	public static final int QPKG_TO_VOLUME_CHOOSE_TO_INSTALL_MIGRATE = 3;
	// VOLUME_STATUS
	public static final int VOLUME_STATUS_UNKNOWN = -1;
	public static final int VOLUME_STATUS_READY = 0;
}
