/*
 * Holds minimum version thresholds as dotted number strings, grouped by feature area; the class
 * has only public constants and no state or methods. Each threshold is meant to be compared
 * against a version reported at run time part by part as numbers, as QCL_FirmwareParserUtil does,
 * not as text. A shorter string counts its missing parts as 0.
 */
package com.lanmetro.common.library.util;

public class QCL_FirmwareLimit {
    // Login
    public static final String LOGIN_QFILE_PREMISSION = "3.8.0";
    public static final String LOGIN_TUTK_FW_LIMIT = "4.0.0";
    public static final String LOGIN_QVIDEO_FW_LIMIT = "4.1.0";
    public static final String LOGIN_STATION_USE_SYSTEM_PORT_FW_LIMIT = "4.0.0";
    public static final String LOGIN_QGET_FW_LIMIT = "4.0.0";
    /**
     * A second QGET login threshold, two minor versions above LOGIN_QGET_FW_LIMIT; both constants
     * exist side by side, and the caller picks which one applies.
     */
    public static final String LOGIN_QGET_2_2_0_FW_LIMIT = "4.2.0";
    public static final String LOGIN_QSYNC_FW_LIMIT = "4.0.0";

    public static final String LOGIN_QMUSIC_FW_LIMIT = "4.0.0";
    /**
     * Has only two parts; read through QCL_FirmwareParserUtil it is padded to "6.0.0", so a
     * current version of "6.0" or "6.0.0" compares as equal to it.
     */
    public static final String LOGIN_QMUSIC_APPVERSION_MAX_LIMIT = "6.0";

    public static final String LOGIN_QFILE_ES_FW_LIMIT = "1.1.2";
    public static final String QVIDEO_DEFAULT_UPLOAD_PATH_NO_SLASH_STATION_LIMIT = "5.0.0";
    public static final String QVIDEO_VIDEO_STATION_5_SHARE_LINK_STATION_LIMIT = "5.0.0";
    public static final String QVIDEO_ADVANCED_SUBTITLE_STATION_LIMIT = "2.3.0";
    /**
     * Station and app versions are checked against separate values here, one part apart: "2.3.1"
     * for the app against "2.3.0" for the station, so each check can pass or fail on its own.
     */
    public static final String QVIDEO_ADVANCED_SUBTITLE_APP_LIMIT = "2.3.1";
    public static final String QVIDEO_KICK_OFF_RECENTLY_STATION_LIMIT = "5.0.0";
    public static final String QVIDEO_MULTIZONE_PLAY_WITH_JUMP_STATION_LIMIT = "2.5.2";
    public static final String QVIDEO_DETAIL_CLASSIFICATION_ADD_KTV_STATION_LIMIT = "2.4.2";
    public static final String QVIDEO_RECENTLY_CHECK_FW_LIMIT_FW4_2 = "4.2.0";

    public static final String FILE_STATION_VIDEO_STREAMING_LIMIT = "3.8.0";
    public static final String FILE_STATION_SORT_NATURAL_SUPPORT_FW_LIMIT = "4.1.0";
    public static final String FILE_STATION_SEARCH_FW_LIMIT = "4.0.0";
    public static final String SHARE_LINK_MULTIPLE_FILE_SUPPORT_FW_LIMIT = "4.1.0";

    //video transcode
    public static final String VIDEO_TRANSCODE_MULTI_RESOLUTION_FW_LIMIT         = "4.0.2";
    public static final String VIDEO_TRANSCODE_MORE_MULTI_RESOLUTION_FW_LIMIT    = "4.1.0";
    public static final String VIDEO_REALTIME_TRANSCODE_MULTI_RESOLUTION_FW_LIMIT = "4.1.1";
    public static final String VIDEO_TRANSCODE_NORMAL_USER_SHARE_LINK_FW_LIMIT = "4.1.0";
    /**
     * Numeric comparison matters here: a reported "4.1.10" meets this "4.1.2" threshold because 10
     * > 2, although as text "4.1.10" sorts before "4.1.2".
     */
    public static final String VIDEO_REALTIME_TRANSCODE_SUPPORT_SEEK_FW_LIMIT = "4.1.2";

    public static final String SUPPORT_SELECT_VOLUME_INSTALL_STATION_FW_LIMIT = "4.2.1";
    public static final String SUPPORT_TRANSCODE_GET_STATUS_FW_LIMIT = "4.2.1";

    // system
    public static final String SYSTEM_MULTI_ZONE_VERSION_LIMIT = "4.2.0";
    public static final String SYSTEM_QSYNC_NEWVERSION_LIMIT = "4.3.0";

    // qmusic
    public static final String QMUSIC_SORTING_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_RATING_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_FREQUENTLY_PLAY_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_PUBLIC_PLAYLIST_MANAGER_CONTROL_LIMIT = "4.1.0";
    public static final String QMUSIC_AIRPLAY_DLNA_SUPPORT_LIMIT = "4.2.0";
    /**
     * FLV real-time transcoding needs only "3.8.0", while MP3 and WAV below both need "4.1.2", so
     * a "4.0.0" version gets FLV but neither of the others.
     */
    public static final String QMUSIC_REALTIME_TRANSCODE_SUPPORT_FLV_LIMIT = "3.8.0";
    public static final String QMUSIC_REALTIME_TRANSCODE_SUPPORT_MP3_LIMIT = "4.1.2";
    public static final String QMUSIC_REALTIME_TRANSCODE_SUPPORT_WAV_LIMIT = "4.1.2";
    public static final String QMUSIC_FILE_OPERATION_RECOVERY_FILE_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_FILE_OPERATION_DELETE_FILE_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_FILE_OPERATION_CLEAR_TRASH_CAN_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_FILE_OPERATION_MOVE_TO_PRIVATE_COLLECTION_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_FILE_OPERATION_MOVE_TO_PUBLIC_AREA_SUPPORT_LIMIT = "4.0.0";
    public static final String QMUSIC_BLUETOOTH_SUPPORT_LIMIT = "4.2.0";

    // qmail
    public static final String QMAIL_DRAFT_CONTENT_STATION_LIMIT = "1.0.2";
    public static final String LOGIN_QMAIL_FW_LIMIT = "4.2.2";

    //DJ
    public static final String LOGIN_DJ2_FW_LIMIT = "4.3.0";

    //Qfile
    public static final String LOGIN_QFILE_FW_LIMIT = "3.6.1";
    public static final String LOGIN_QFILE_GENERIC_FW_LIMIT = "3.8.0";
    public static final String LOGIN_QFILE_FUJITSU_FW_LIMIT = "3.8.0";

    //QManager
    public static final String LOGIN_QMANAGER_FW_LIMIT = "4.0.0";
    public static final String LOGIN_QMANAGER_GERERIC_FW_LIMIT = "3.8.0";
    public static final String LOGIN_QMANAGER_FUJITSU_FW_LIMIT = "3.8.0";

    //Qphoto
    public static final String LOGIN_QPHOTO_FW_LIMIT = "4.0.0";

    public static final String LOGIN_QPHOTOLITE_FW_LIMIT      = "3.8.0";
    public static final String QPHOTO_VERSION_CONTROL         = "4.0.0";
    public static final String QPHOTO_VERSION_CONTROL_FW4_1   = "4.1.0";
    /**
     * Third tier of the Qphoto version control thresholds: a version of "4.1.5" meets
     * QPHOTO_VERSION_CONTROL and the FW4_1 value but not this "4.2.0" one.
     */
    public static final String QPHOTO_VERSION_CONTROL_FW4_2   = "4.2.0";
    public static final String QPHOTO_DMC_SUPPORT             = "4.2.0";
    public static final String QPHOTO_VIEDO_REALTIME_TRANSCODING_SEEK_AND_SUBTITLE_SUPPORT_VERSION = "4.2.0";
}
