/*
 * Central store of app-wide settings: preference key names, numeric codes and strings for playback
 * resolution and quality, and mutable static fields holding sort, filter, window and rule state
 * for the whole process. The static fields live only in memory. This class reads shared
 * preferences only for the download folder path, and resetUserSetting restores part of the sort
 * state. getVideoPlaybackResolutionString turns a playback resolution code into its string form.
 */
package com.zendavel.mobile.dj2.login.common;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

public class SystemConfig {
    public static final boolean DEBUG = false;
    public static final String TAG = "[QNAP]---";
    public static final String DEBUG_TAG = "0519";
    public static final boolean ENABLE_INTERNAL_DEBUG_MODE = false;
    /**
     * Mutable flags kept only in memory; nothing in this class loads or saves them, so each
     * process starts them from these defaults.
     */
    public static boolean AUTO_LOGIN = false;
    public static boolean PIN_THE_LEFT_PANEL = false;
    public static final int COUNT_OF_PAGE = 50;

    /**
     * Playback resolution codes 0 to 7. getVideoPlaybackResolutionString switches on these exact
     * values, so renumbering them changes its output.
     */
    public static final int VIDEO_PLAYBACK_RESOLUTION_ORIGINAL = 0, VIDEO_PLAYBACK_RESOLUTION_240P = 1, VIDEO_PLAYBACK_RESOLUTION_360P = 2, VIDEO_PLAYBACK_RESOLUTION_480P = 3, VIDEO_PLAYBACK_RESOLUTION_720P = 4, VIDEO_PLAYBACK_RESOLUTION_1080P = 5,
            VIDEO_PLAYBACK_RESOLUTION_AUTO = 6, VIDEO_PLAYBACK_RESOLUTION_ASK_ANYTIMES = 7;
    public static final String VIDEO_RESOLUTION_STRING_240P = "240p", VIDEO_RESOLUTION_STRING_360P = "360p", VIDEO_RESOLUTION_STRING_480P = "480p", VIDEO_RESOLUTION_STRING_720P = "720p", VIDEO_RESOLUTION_STRING_1080P = "1080p", VIDEO_RESOLUTION_STRING_DEFAULT = "default";
    /**
     * Quality codes; VIDEO_QUALITY_RULE below starts at 2, which is VIDEO_QUALITY_RULE_ORIGINAL.
     */
    public static final int VIDEO_QUALITY_RULE_LOW = 0, VIDEO_QUALITY_RULE_HIGH = 1, VIDEO_QUALITY_RULE_ORIGINAL = 2, VIDEO_QUALITY_RULE_REALTIME_TRANSCODING = 3;
    /**
     * Photo codes; VIEW_PHOTO_RULE below starts at 0, which is VIEW_PHOTO_RULE_LOW.
     */
    public static final int VIEW_PHOTO_RULE_LOW = 0, VIEW_PHOTO_RULE_HIGH = 1;
    public static boolean PREFERENCES_WIFI_ONLY_DEFAULT_VALUE = false;
    /** The server client id and secret of the Google sign-in; none is configured. */
    public static final String GOOGLE_SIGNING_SERVER_ID = "";
    public static final String GOOGLE_SIGNING_SERVER_SECRET_ID = "";
    /**
     * Name of the private shared preferences file from which getDownloadPath and
     * isSetToDefaultDownloadPath read the download folder key.
     */
    public static final String PREFERENCES_NAME = "qdj_preferences";
    public static final String PREFERENCES_SECOND_LAUNCH = "second_launch";
    public static final String PREFERENCES_DOWNLOAD_FOLDER_PATH = "download_folder_path";
    public static final String PREFERENCES_CACHE_SETTING = "cacheSetting";
    public static final String PREFERENCES_WIFI_ONLY = "wifi_only";
    public static final String PREFERENCES_VIDEO_RESOLUTION = "video_resolution";
    public static final String PREFERENCES_HARDWARE_ACCELERATED = "enable_iomx";
    public static final String PREFERENCES_AUTO_LOGIN = "auto_login";
    public static final String PREFERENCES_REMEMBER_VIDEO_PLAYBACK_RESOLUTION = "remember_video_playback_resolution";
    public static boolean ENABLE_VIBRATE = true;
    public static boolean ENABLE_HARDWARE_ACCELERATED = false;
    public static final String PREFERENCES_VIDEO_PLAYBACK_RESOLUTION = "video_playback_resolution";
    public static final String PREFERENCES_ALWAYS_ASK_VIDEO_PLAYBACK_RESOLUTION = "always_ask";
    /**
     * Starts as "default", the string that getVideoPlaybackResolutionString returns for the
     * original, auto and ask-every-time codes.
     */
    public static String VIDEO_PLAYBACK_RESOLUTION_VALUE = VIDEO_RESOLUTION_STRING_DEFAULT;
    public static final String PREFERENCES_DEBUG_TOAST = "debug_toast";
    public static int ENABLE_DEBUG_TOAST = 1;
    public static final String PREFERENCES_VIDEO_QUALITY_RULE = "video_quality_rule";
    public static boolean ENABLE_REAL_TIME_TRANSCODE = false;
    public static final String PREFERENCES_DOWNLOAD_RULE = "download_rule";
    public static boolean IS_EXTERNAL_STORAGE_WRITEABLE = false;
    public static final String PREFERENCES_SHOW_TRANSCODE_MESSAGE = "show_real_time_transcode_message";
    public static final String PREFERENCES_QID_SIGN_IN = "qid_signin";
    public static final String PREFERENCES_LOCAL_FOLDER_SIZE = "local_folder_size";
    public static final String PREFERENCES_LOCAL_FOLDER_SIZE_USED = "local_folder_size_used";
    public static final String PREFERENCES_SHOW_TRANSFER_STATUS_NOTIFICATION = "show_transfer_status_notification";
    public static final boolean PREFERENCES_SHOW_TRANSFER_STATUS_NOTIFICATION_DEFAULT_VALUE = true;

    public static final String PREFERENCES_SHOW_OPEN_VIDEO_MESSAGE = "show_open_video_message";
    public static final String PREFERENCES_VIEW_PHOTO_RULE = "view_photo_rule";
    public static final String PREFERENCES_TUTORIAL = "Tutorial";
    public static final String PREFERENCES_NO_SERVERLOGIN_PAGE = "serverlogin_page";
    public static final String PREFERENCES_SORT_BY_ORDER = "sort_order";
    public static final String PREFERENCES_SORT_BY_DIRECTION = "sort_by";
    public static final String PREFERENCES_DISPLAY_VIEW_MODE = "display_view_mode";
    public static final String PREFERENCES_PIN_THE_LEFT_PANEL = "pin_the_left_panel";
    public static final String PREFERENCES_QID_ACCOUNT_LIST = "qid_account_list";
    public static final String PREFERENCES_RESET_TAS_AUTO_LOGIN = "reset_tas_auto_login";
    public static final String PREFERENCES_RESET_TAS_FOLDER_SIZE = "reset_tas_folder_size";
    public static final String PREFERENCES_SSL_PLAYBACK_DONT_SHOW_AGAIN = "ssl_playback_dont_show_again";
    public static final String PREFERENCES_SHOW_HIGH_QUALITY_VIDEO_MESSAGE = "show_high_quality_video_message";
    public static final String PREFERENCES_SHOW_HIDDEN_FILES = "show_hidden_files";
    /**
     * Both start empty, and nothing in this class sets them.
     */
    public static String SETTING_LOCALFOLDER_SIZE = "";
    public static String SETTING_VIDEO_RESOLUTION = "";
    public static String appUserAgentName = "";

    public static final String VIDEO_STATION_MULTI_ZONE_VERSION_LIMIT = "2.3.0";
    public static final String VIDEO_STATION_SHOW_ALL_RESOLUTION_VERSION_LIMIT = "2.1.4";
    public static int ACTION_GET_CONTENT = 0;
    public static int ACTION_SEND = 0;
    //Use in Homepage sort by
    public static int SORT_BY_VALUE = 1;
    /**
     * The starting values 1 and 0 here match what resetUserSetting restores.
     */
    public static int SORT_DIRECTION_VALUE = 0;
    public static final String PREFERENCES_UPLOAD_LIST = "PreferencesUploadList";
    public static final String PREFERENCES_UPLOAD_LIST_NAME = "PreferencesUploadListName";
    public static final String PREFERENCES_UPLOAD_LIST_CONTENT = "PreferencesUploadListContent";
    public static final String PREFERENCES_UPLOAD_LIST_PATH = "PreferencesUploadListPath";
    public static final int DATABASE_VERSION = 1;

    /**
     * Restores only SORT_BY_VALUE to 1, SORT_DIRECTION_VALUE to 0 and FROM_FOLDER to 0, their
     * declared starting values. The folder and collection sort fields, FILTER_BY_TYPE and the
     * other statics keep whatever was last assigned.
     */
    public static void resetUserSetting() {
        SORT_BY_VALUE = 1;
        SORT_DIRECTION_VALUE = 0;
        // FROM_FOLDER is declared further down; the method can still name it because static fields
        // exist once the class is initialized.
        FROM_FOLDER = 0;
    }

    public static int FROM_FOLDER = 0;
    public static int FILTER_BY_TYPE = 0;
    public static boolean SUPPORT_MULTI_ZONE = true;
    /**
     * Folder sorting starts at direction 1, unlike the homepage and collection directions, which
     * start at 0.
     */
    public static int SORT_BY_VALUE_FOLDER = 1;
    public static int SORT_DIRECTION_VALUE_FOLDER = 1;
    public static int VIDEO_COLLECTION_TYPE = 0;
    public static int SMART_COLLECTION_TYPE = 1;
    public static int COLLECTION_SORT_BY_VALUE = 1;
    public static int COLLECTION_SORT_DIRECTION_VALUE = 0;
    /**
     * Both stay 0 until assigned; this class never sets them, so code that reads them earlier gets
     * zero.
     */
    public static int WINDOW_WIDTH = 0;
    public static int WINDOW_HEIGHT = 0;
    public static int MOVE_WRITE_RULE = 0;
    public static int UPLOAD_WRITE_RULE = 1;
    public static int DOWNLOAD_WRITE_RULE = 0;

    /**
     * Returns appUserAgentName, which stays empty until other code assigns it.
     */
    public static String getUserAgnetName() {
        return appUserAgentName;
    }

    public static int VIEW_PHOTO_RULE = 0;
    public static int VIDEO_QUALITY_RULE = 2;
    public static int DENSITY_DPI = 0;
    /**
     * A fresh DisplayMetrics whose fields keep their default values until something fills it;
     * DENSITY_DPI likewise starts at 0.
     */
    public static DisplayMetrics DISPLAY_METRICS = new DisplayMetrics();
    public static int WEBDAV_TURNON = 0;

    /**
     * Reads the stored download folder, falling back to a path under the external storage root.
     * With a root of /sdcard, the default is /sdcard/SplashActivity/localfolder/, trailing slash
     * included.
     */
    public static String getDownloadPath(Context context) {
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SplashActivity/localfolder/";
        String downloadPath = context.getSharedPreferences(SystemConfig.PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PREFERENCES_DOWNLOAD_FOLDER_PATH, defaultPath);
        return downloadPath;
    }

    /**
     * Rebuilds the same default as getDownloadPath. Returns true when the stored value equals it
     * exactly, or when nothing is stored and the default comes back. A stored path that differs
     * only by a missing trailing slash counts as not the default.
     */
    public static boolean isSetToDefaultDownloadPath(Context context) {
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SplashActivity/localfolder/";
        String downloadPath = context.getSharedPreferences(SystemConfig.PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PREFERENCES_DOWNLOAD_FOLDER_PATH, defaultPath);
        return (downloadPath.compareTo(defaultPath) == 0) ? true : false;
    }

    /**
     * Maps a playback resolution code to its string: 3 gives "480p", while 0, 6 and 7 all give
     * "default", so a result cannot be traced back to one code. Negative or unknown codes, such as
     * 8, give an empty string.
     */
    public static String getVideoPlaybackResolutionString(int selectedResolution) {
        String videoResolution = "";
        if (selectedResolution > -1) {
            switch (selectedResolution) {
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_240P:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_240P;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_360P:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_360P;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_480P:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_480P;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_720P:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_720P;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_1080P:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_1080P;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_ASK_ANYTIMES:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_DEFAULT;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_AUTO:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_DEFAULT;
                    break;
                case SystemConfig.VIDEO_PLAYBACK_RESOLUTION_ORIGINAL:
                    videoResolution = SystemConfig.VIDEO_RESOLUTION_STRING_DEFAULT;
                    break;
            }
        }
        return videoResolution;
    }
}
