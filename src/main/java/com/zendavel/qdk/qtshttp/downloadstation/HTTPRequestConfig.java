/*
 * Builds the download-station endpoint strings from shared base templates by compile-time
 * concatenation. Every absolute command therefore starts with "://%s:%s/" and expects host and
 * port as its first two arguments, followed by the command's own placeholders in order. The scheme
 * is not included and must be put in front before the result is a complete URL.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class HTTPRequestConfig {
    /**
     * A fixed multipart boundary for form bodies; because it is used as-is, it must not occur
     * inside any part's content.
     */
    public static final String DS_MULTIPART_BOUNDARY = "------WebKitFormBoundarygiDSO8qQfJyuOPMm";
    /**
     * Each base holds two %s slots for host and port and ends with a slash, so the command names
     * appended to it join without a separator.
     */
    public static final String DS_ACCOUNT_BASE = "://%s:%s/downloadstation/V4/Account/";
    public static final String DS_RSS_BASE = "://%s:%s/downloadstation/V4/Rss/";
    public static final String DS_MISC_BASE = "://%s:%s/downloadstation/V4/Misc/";
    public static final String DS_ADDON_BASE = "://%s:%s/downloadstation/V4/Addon/";
    public static final String DS_CONFIG_BASE = "://%s:%s/downloadstation/V4/Config/";
    public static final String DS_TASK_BASE = "://%s:%s/downloadstation/V4/Task/";
    public static final String FS_QSYNC_PREPARE = "://%s:%s/cgi-bin/filemanager/";


    public static final String COMMAND_GET_DS_INFO = DS_MISC_BASE + "Env";
    /**
     * Format-style substitution does no URL escaping. User names, passwords, paths, keywords and
     * titles must be encoded before substitution, or characters such as & or spaces will break the
     * query.
     */
    public static final String COMMAND_LOGIN = DS_MISC_BASE + "Login?user=%s&pass=%s";
    public static final String COMMAND_GET_DOMAIN_LIST = DS_MISC_BASE + "Env?sid=%s";
    /**
     * This command uses the file manager CGI base rather than the download-station base, and it
     * takes a user but no sid.
     */
    public static final String COMMAND_GET_MAC0 = FS_QSYNC_PREPARE + "qsyncPrepare.cgi?user=%s";
    public static final String COMMAND_GET_FOLDER_LIST = DS_MISC_BASE + "Dir?sid=%s&path=%s";

    public static final String COMMAND_GET_ADDON_LIST = DS_ADDON_BASE + "Query?sid=%s&force=%s";
    public static final String COMMAND_SEARCH_BT_RESULT = DS_ADDON_BASE + "Search?sid=%s&addon=%s&keyword=%s&category=%s&limit=%s";
    public static final String COMMAND_GET_CONFIG = DS_CONFIG_BASE+"Get?sid=%s";



    public static final String COMMAND_GET_ACCOUNT_LIST = DS_ACCOUNT_BASE+"Query?sid=%s";
    public static final String COMMAND_ADD_ACCOUNT = DS_ACCOUNT_BASE+"Add?sid=%s&name=%s&username=%s&password=%s&enable=%s";
    public static final String COMMAND_UPDATE_ACCOUNT = DS_ACCOUNT_BASE+"Update?sid=%s&hash=%s&name=%s&username=%s&password=%s&enable=%s";
    public static final String COMMAND_REMOVE_ACCOUNT = DS_ACCOUNT_BASE+"Remove?sid=%s&hash=%s";

    public static final String COMMAND_GET_RSS_LIST = DS_RSS_BASE+"Query?sid=%s";
    public static final String COMMAND_ADD_RSS = DS_RSS_BASE+"Add?sid=%s&temp=%s&move=%s&title=%s&url=%s";
    public static final String COMMAND_UPDATE_RSS = DS_RSS_BASE+"Update?sid=%s&temp=%s&move=%s&title=%s&url=%s&hash=%s";
    public static final String COMMAND_REMOVE_RSS = DS_RSS_BASE+"Remove?sid=%s&hash=%s";
    public static final String COMMAND_UPDATE_RSS_FEED = DS_RSS_BASE+"UpdateFeed?sid=%s&hash=%s";

    public static final String COMMAND_GET_RSS_JOB_LIST = DS_RSS_BASE+"QueryJob?sid=%s&hash=%s";
    /**
     * quality, enable and interval use %d, so they must be passed as integer types; a String there
     * makes String.format throw IllegalFormatConversionException. The update form below adds a
     * trailing job slot.
     */
    public static final String COMMAND_ADD_RSS_JOB = DS_RSS_BASE+"AddJob?sid=%s&hash=%s&title=%s&inclusion=%s&exclusion=%s&quality=%d&episode=%s&enable=%d&interval=%d";
    public static final String COMMAND_UPDATE_RSS_JOB = DS_RSS_BASE+"UpdateJob?sid=%s&hash=%s&title=%s&inclusion=%s&exclusion=%s&quality=%d&episode=%s&enable=%d&interval=%d&job=%s";
    public static final String COMMAND_REMOVE_RSS_JOB = DS_RSS_BASE+"RemoveJob?sid=%s&hash=%s&job=%s";
    public static final String COMMAND_GET_RSS_FEED_LIST = DS_RSS_BASE+"QueryFeed?sid=%s";

    public static final String COMMAND_START_TASK = DS_TASK_BASE+"Start?sid=%s&hash=%s";
    public static final String COMMAND_PAUSE_TASK = DS_TASK_BASE+"Pause?sid=%s&hash=%s&time=%s";
    public static final String COMMAND_STOP_TASK = DS_TASK_BASE+"Stop?sid=%s&hash=%s";
    public static final String COMMAND_REMOVE_TASK = DS_TASK_BASE+"Remove?sid=%s&hash=%s&completed=%s&clean=%s";
    public static final String COMMAND_PRIORITY_TASK = DS_TASK_BASE+"Priority?sid=%s&hash=%s&priority=%s";
    public static final String COMMAND_GET_TASK_STATUS = DS_TASK_BASE+"Status?sid=%s";
    // Relative paths, without scheme, host and port
    public static final String COMMAND_ADD_TASK = "downloadstation/V4/Task/AddUrl";
    /**
     * Unlike the other relative paths, this one ends with "?", so a query string is expected to
     * follow it directly.
     */
    public static final String COMMAND_ADD_TORRENT_TASK = "downloadstation/V4/Task/AddTorrent?";
    public static final String COMMAND_SET_CONFIG = "downloadstation/V4/Config/Set";
    public static final String COMMAND_QUERY_TASK = "downloadstation/V4/Task/Query";


    /**
     * A charset name; "UTF-8" is accepted wherever Java takes a charset name, such as
     * URLEncoder.encode or String.getBytes.
     */
    public static final String ENC = "UTF-8";

    /**
     * These error codes lie between 8196 and 24588 and are listed out of numeric order. They do
     * not overlap the small RESULT_* values in DownloadStationDefineValue.
     */
    public static final int ERR_CODE_URL_FORMAT_NOT_SUPPORTED = 12288;
    public static final int ERR_CODE_TEMP_FOLDER_IS_NOT_FOLDER = 20482;
    public static final int ERR_CODE_DEST_FOLDER_IS_NOT_FOLDER = 20483;
    public static final int ERR_CODE_TEMP_URL_CAN_NOT_BE_PARSED = 24588;
    public static final int ERR_CODE_TASK_ALREADY_EXISTS =  8196;
}
