/*
 * Shared constants for intent action names, key names, query-string parameter names and values,
 * menu item type codes and overwrite policy codes. Callers compare against or pass these values,
 * so changing a value changes the behaviour of every caller that uses that constant.
 */
package com.zendavel.mobile.dj2.common;

public class DefineValue {
    /**
     * Intent action strings; only the last one has a value that differs from its name.
     */
    public static final String INTENT_ACTION_SETTINGS = "action_settings";
    public static final String INTENT_ACTION_SERVER_SEARCH = "action_server_search";
    public static final String INTENT_ACTION_EDIT_SERVER = "action_edit_server";
    public static final String INTENT_ACTION_FROM_NAVIGATION_DRAWER = "download_folder_from_navigation";

    /**
     * Key names for values passed between components; use the constants rather than literals,
     * because a value can differ from its name, e.g. FILE_DETAIL_DATA is "file_data".
     */
    public static final String KEY_VALUE_SERVER = "server";
    public static final String KEY_VALUE_SESSION = "session";
    public static final String KEY_VALUE_FILEITEM = "fileitem";
    public static final String KEY_VALUE_FILE_DETAIL_DATA = "file_data";
    public static final String KEY_VALUE_POSITION = "position";
    public static final String KEY_VALUE_ISFOLDER = "isfolder";

    /**
     * Integer id for logout, outside both the 0 to 11 range and the -1 of the menu item types
     * below.
     */
    public static final int ID_LOGOUT = 1000;

    /**
     * Parameter names and fixed values for request query strings.
     */
    public static class QueryString {

        public static final String ACTION = "action";
        public static final String SUBFUNC = "subfunc";
        public static final String ITEM_NAME = "item_name";
        public static final String DESTINATION_FOLDER_PATH = "dest_path";
        public static final String APPLY = "apply";
        public static final String GET_STATUS = "getstatus";
        public static final String DESTITION_FOLDER_NAME = "dest_folder";
        public static final String FUNC_EXTRA_GET = "extra_get";
        public static final String CREATE_FOLDER = "createdir";
        public static final String STORE = "store";
        public static final String IS_ZIP = "isZip";
        public static final String QNAME = "qname";
        public static final String LOCAL_VOL_INFO = "localVolumeInfo";
        /**
         * VOL_ID and VOL_ID_VALUE hold the same string "volumeID", while NAS_VOL_ID is "vol_id".
         */
        public static final String VOL_ID = "volumeID";
        public static final String FUNC = "func";
        public static final String SID = "sid";
        public static final String NAS_VOL_ID = "vol_id";
        public static final String VOL_ID_VALUE = "volumeID";
        public static final String VOL_INFO = "Volume_Info";
        /**
         * VOL_INFO_VALUE "1" and QPKG_LIST_VALUE "2" are strings, not ints, each paired with the
         * name declared just above it.
         */
        public static final String VOL_INFO_VALUE = "1";
        public static final String QPKG_LIST = "qpkg_list";
        public static final String QPKG_LIST_VALUE = "2";

    }

    /**
     * Menu item type codes: -1 for unknown, then 0 through 11 with no gaps, so a known type lies
     * in 0 to 11.
     */
    public static final int MENU_ITEM_TYPE_UNKNOWN = -1;
    public static final int MENU_ITEM_TYPE_HOME = 0;
    public static final int MENU_ITEM_TYPE_HOME_LEAF = 1;
    public static final int MENU_ITEM_TYPE_NOW_PLAYING = 2;
    public static final int MENU_ITEM_TYPE_PRIVATE_COLLECTION = 3;
    public static final int MENU_ITEM_TYPE_QSYNC = 4;
    public static final int MENU_ITEM_TYPE_PLAYLIST = 5;
    public static final int MENU_ITEM_TYPE_MY_FAVORITE = 6;
    public static final int MENU_ITEM_TYPE_RECENTLY_ADDED = 7;
    public static final int MENU_ITEM_TYPE_FREQUENTELY_PLAY = 8;
    public static final int MENU_ITEM_TYPE_TRASH_CAN = 9;
    public static final int MENU_ITEM_TYPE_DOWNLOAD_FOLDER = 10;
    public static final int MENU_ITEM_TYPE_SERVER_ROOT = 11;

    /**
     * Overwrite policy codes: 0 selects upload and 1 selects download.
     */
    public static final int UPDATE_OVERWRITE_POLICY_UPLOAD = 0;
    public static final int UPDATE_OVERWRITE_POLICY_DOWNLOAD = 1;
}
