/*
 * Login and connection outcome codes as ints from 0 up to 102, declared mostly by service and not
 * always in numeric order. No value repeats, but the numbering leaves unused gaps at 26 to 31, 44
 * to 47, 74 to 80 and 90 to 95. Many codes come in pairs that differ only by an _ADMIN or
 * _NO_ADMIN suffix. Values 81 to 102 overlap the numbers in QCL_CommandResult, so an int from one
 * class must not be matched against the other.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_LoginResult {
	/**
	 * 0 is the only value whose name marks the login itself as a success; the URL_STATUS_SUCCESS
	 * codes further down are nonzero, so a test against 0 alone does not cover them.
	 */
	public static final int LOGIN_SUCCESS                   			 = 0;
	public static final int LOGIN_NO_NETWORK                 			 = 1;
	public static final int LOGIN_CONNECT_TO_SERVER_FAILED				 = 2;
	public static final int LOGIN_CONNECT_TO_SERVER_WRONG_USERNAME_OR_PASSWORD	 = 3;
	public static final int LOGIN_SETREQUEST_EOFEXCEPTION				 = 4;
	public static final int LOGIN_CONNECT_TO_SERVER_FAILED_TUTK_EOFEXCEPTION				 = 5;
	public static final int LOGIN_CANCELLED                   			 = 6;
	public static final int LOGIN_CHECK_MAC0_FAILED                   	 = 7;
	public static final int LOGIN_NAS_NOT_FOUND                   		 = 8;
	public static final int LOGIN_USER_NOT_FOUND                   		 = 9;
	public static final int LOGIN_SHOW_SELECT_DLG                   	 = 10;
	public static final int LOGIN_NAS_FW_ERROR							 = 11;
	public static final int LOGIN_MAC0_ERROR							 = 12;
	// File Station
	public static final int LOGIN_FILE_STATION_NOT_ENABLE_ADMIN         = 13;
	public static final int LOGIN_FILE_STATION_NOT_ENABLE_NO_ADMIN      = 14;
	public static final int LOGIN_FILE_STATION_NO_PERMISSION             = 15;
	// Photo Station
	public static final int LOGIN_PHOTO_STATION_PERMISSION_DENY          = 16;
	public static final int LOGIN_PHOTO_STATION_NOT_ENABLE_ADMIN         = 17;
	public static final int LOGIN_PHOTO_STATION_NOT_ENABLE_NO_ADMIN      = 18;
	public static final int LOGIN_PHOTO_STATION_NO_PERMISSION            = 19;
	// Music Station
	public static final int LOGIN_MUSIC_STATION_NOT_ENABLE_ADMIN         = 20;
	public static final int LOGIN_MUSIC_STATION_NOT_ENABLE_NO_ADMIN      = 21;
	public static final int LOGIN_MUSIC_STATION_NO_PERMISSION            = 22;
	// Web Server
	public static final int LOGIN_WEB_SERVER_NOT_ENABLE_ADMIN            = 23;
	public static final int LOGIN_WEB_SERVER_NOT_ENABLE_NO_ADMIN         = 24;
	/**
	 * 25 closes the first unbroken run from 0, and the next value in use is 32.
	 */
	public static final int LOGIN_NOT_SUPPORT_MAX_APPVERSION             = 25;
	// Video Station
	public static final int LOGIN_VIDEO_STATION_NOT_ENABLE_ADMIN         = 32;
	public static final int LOGIN_VIDEO_STATION_NOT_ENABLE_NO_ADMIN      = 33;
	public static final int LOGIN_VIDEO_STATION_NO_PERMISSION            = 34;    
	// Install & Enable Check    
	public static final int LOGIN_PHOTO_STATION_NOT_INSTALL              = 36;
	public static final int LOGIN_MUSIC_STATION_NOT_INSTALL              = 37;
	public static final int LOGIN_STATION_NOT_ENABLE                     = 38;
	public static final int LOGIN_VIDEO_STATION_NOT_INSTALL              = 35;
    public static final int LOGIN_QGENIE_GUEST_NO_PERMISSION             = 39;
	public static final int LOGIN_QMANAGER_NO_PERMISSION             	 = 40;
	public static final int LOGIN_CERTIFICATE_EXCEPTION             	 = 41;
	public static final int LOGIN_DOWNLOAD_STATION_NO_PERMISSION         = 42;
	public static final int LOGIN_DOWNLOAD_STATION_NOT_INSTALL           = 43;

    /**
     * Numbering jumps from 43 to 48, leaving 44 to 47 unused.
     */
    public static final int LOGIN_CONNECT_TIMEOUT						 = 48;
    public static final int LOGIN_NEED_TWO_STEP_VERIFICATION             = 49;
    public static final int LOGIN_TWO_STEP_VERIFICATION_HAVE_REACHED_MAXIMUM = 50;
    public static final int LOGIN_QSYNC_STATION_NOT_ENABLE_ADMIN         = 51;
    public static final int LOGIN_NOT_QSYNC_USER         				 = 52;
    public static final int LOGIN_USER_NOT_EXIST         				 = 53;
    public static final int LOGIN_QSYNC_INIT_FAILURE         			 = 54;
    public static final int LOGIN_HOME_FOLDER_DISABLED					 = 55;
    public static final int LOGIN_QSYNC_DEVICE_BLOCKED                   = 56;
    public static final int LOGIN_QSYNC_DEVICE_WIPED                     = 57;
    public static final int LOGIN_FORCE_HTTPS_REDIRECT                   = 58;
    public static final int LOGIN_APP_VERSION_NOT_COMPATIBLE_WITH_THE_FIRMWARE
    																	 = 59;
    public static final int LOGIN_NAS_ACCOUNT_AUTHENTICATION_FAILED      = 60;
    public static final int LOGIN_NAS_FIRMWARE_NOT_COMPATIBLE_WITH_APP_VERSION
    																	 = 61;
    
    public static final int LOGIN_CONNECT_TO_SERVER_FAILED_CONTINUE		 = 62;
    public static final int LOGIN_WAITING_STATION_ENABLE                 = 63;
    
    //Login checker : return for Complete
    public static final int URL_STATUS_SUCCESS_HAS_RESPONSE              = 64;
    
    //Login checker : return for Legal Failed
	public static final int URL_STATUS_FAIL_INVALID_CERTIFICATE 		 = 65;
    public static final int URL_STATUS_FAIL_TIMEOUT                      = 66;
    
    public static final int URL_STATUS_FAIL_RESPONSE_ERROR               = 67;
    public static final int URL_STATUS_SUCCESS_INVALID_CERTIFICATE_NAME  = 68;
    public static final int URL_STATUS_SUCCESS_WHITELIST                 = 69;
    public static final int URL_STATUS_FAIL_CONNECTION_EXCEPTION         = 70;
    public static final int URL_STATUS_FAIL_SKIP                         = 71;
    
    public static final int LOGIN_MEDIALIB_NOT_ENABLE                    = 72;
    public static final int LOGIN_ES_NAS_FW_ERROR                        = 73;
    
    /**
     * Numbering resumes at 81 after 73, leaving 74 to 80 unused.
     */
    public static final int LOGIN_QMAIL_AGENT_NOT_INSTALL                = 81;
    public static final int LOGIN_QMAIL_AGENT_NOT_ENABLE_NO_ADMIN        = 82;
    public static final int LOGIN_QMAIL_AGENT_NOT_ENABLE_ADMIN	         = 83;
    public static final int LOGIN_DOWNLOAD_STATION_NOT_ENABLE_ADMIN      = 84;
    public static final int LOGIN_DOWNLOAD_STATION_NOT_ENABLE_NO_ADMIN   = 85;
    
    /**
     * 86 to 89 continue straight on from 85, and the INSTALLING states for other services resume
     * at 97.
     */
    public static final int LOGIN_CONFIRM_NEED_TWO_STEP_VERIFICATION = 86;
    public static final int LOGIN_VIDEO_STATION_INSTALLING = 87;
    public static final int LOGIN_DOWNLOAD_STATION_INSTALLING = 88;
    public static final int LOGIN_QMAIL_AGENT_INSTALLING = 89;
    public static final int LOGIN_PHOTO_STATION_INSTALLING = 97;
    public static final int LOGIN_MUSIC_STATION_INSTALLING = 98;
    public static final int LOGIN_QSYNC_STATION_INSTALLING = 99;
    public static final int LOGIN_QSYNC_STATION_NOT_INSTALL = 100;
    public static final int LOGIN_QSYNC_STATION_NOT_ENABLE_NO_ADMIN = 101;
    
    public static final int LOGIN_CONNECT_TO_SERVER_FAILED_TWO_STEP = 102;
    
    /**
     * Declared last, after 102, 96 is the only value in use between 90 and 96.
     */
    public static final int LOGIN_QID_EXPIRE_ERROR = 96;
}
