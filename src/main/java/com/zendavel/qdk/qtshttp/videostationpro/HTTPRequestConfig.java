/*
 * Holds string constants for a video server's HTTP API under /video/api/. Two kinds are mixed
 * here: java.util.Formatter templates with %s placeholders, and plain key names with no
 * placeholders, grouped by prefix. The endpoint bases take one leading value and end in '?', so an
 * action query such as VS_LOGOUT can be appended straight after them. Several other templates
 * carry their own base and path slots instead. Nothing here formats or sends a request, so the
 * number and order of placeholders in each template is the whole contract with the code that fills
 * it.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

/**
 * Every member is a public static final String initialised with a literal, so each is a
 * compile-time constant copied into the classes that use it; after a value changes, those classes
 * must be recompiled to see the new value.
 */
public class HTTPRequestConfig {
    /**
     * Takes two placeholders, filled in order with the user name and then the password; Formatter
     * inserts values verbatim, so an '&' or '=' inside either value would split the query unless
     * it is encoded first.
     */
    public static final String VS_LOGIN_AUTH_DATA = "a=login&u=%s&p=%s";
    /**
     * The single placeholder sits before '/video/api/', so it must hold everything up to the path
     * with no trailing slash; for example, formatting with "base" gives
     * "base/video/api/user.php?", ready for a query to be appended.
     */
    public static final String VS_USER_API = "%s/video/api/user.php?";
    public static final String VS_UTILITY_API = "%s/video/api/utility.php?";
    public static final String VS_ALBUM_LIST_API = "%s/video/api/album.php?";
    public static final String VS_VIDEO_API = "%s/video/api/video.php?";
    public static final String VS_DMC_API = "%s/video/api/dmc.php?";
    public static final String VS_LIST_API = "%s/video/api/list.php?";
    /**
     * Takes four placeholders in order: sid, f, degree and mask.
     */
    public static final String VS_TANSCODE = "a=transcode&sid=%s&f=%s&degree=%s&mask=%s";

    /**
     * Takes eleven placeholders and, unlike the templates below, has no host slot and starts with
     * '/'. The first %s is joined straight to 't=' with no separator, so whatever fills it must
     * end with its own '?' or '&'. The remaining ten fill t, sid, p, c, h, a, dir, d, s and sd in
     * that order.
     */
    public static final String VS_GET_VIDEO_MEDIACOUNT = "/%st=%s&sid=%s&p=%s&c=%s&h=%s&a=%s&dir=%s&d=%s&s=%s&sd=%s";
    /**
     * Takes seven placeholders: a base before '/', a path fragment joined directly to 't=' (so it
     * must end in its own separator), and then t, sid, h, a and sd.
     */
    public static final String VS_GET_PHOTO_TIMELINE_LIST = "%s/%st=%s&sid=%s&h=%s&a=%s&sd=%s";
    /**
     * Takes eight placeholders: base, path fragment, t, sid, p, c, s and sd. h is fixed at 0 in
     * the text and takes no argument.
     */
    public static final String VS_GET_ALBUM_LIST = "%s/%st=%s&sid=%s&p=%s&c=%s&h=0&s=%s&sd=%s";
    /**
     * Has no placeholders, so it can be appended to an endpoint base as is; String.format ignores
     * surplus arguments, so formatting it with any arguments returns it unchanged.
     */
    public static final String VS_LOGOUT = "a=logout";
    /**
     * Takes four placeholders in order: sid, ss, f and filename. The srt type, the from value and
     * the UTF-8 encoding are fixed in the text.
     */
    public static final String VS_DOWNLOAD_SUBTITLE = "a=caption&mode=dl&vt=srt&sid=%s&ss=%s&f=%s&filename=%s&from=gphone&e=UTF-8";
    public static final String VS_GET_DOMAIN_IP_LIST = "a=getAccessList&sid=%s&from=gphone";
    /**
     * Uses the key t= rather than the a= action key of its neighbours, and takes only sid.
     */
    public static final String VS_GET_SUMMARY = "t=summary&sid=%s";
    public static final String VS_GET_MEDIA_INFO = "a=getInfo&sid=%s&f=%s";
    /**
     * This template and the ones through VS_SET_CLASSFICATION_LABEL share one shape: sid, then f,
     * then one value, so each takes exactly three arguments in that order. The value lands last
     * and verbatim, so free text such as a title or comment must be encoded before formatting.
     */
    public static final String VS_SET_RATING = "a=setRatings&sid=%s&f=%s&rating=%s";
    public static final String VS_SET_KEYWORD = "a=setKeyword&sid=%s&f=%s&keyword=%s";
    public static final String VS_SET_TITLE = "a=setTitle&sid=%s&f=%s&title=%s";
    public static final String VS_SET_COMMENT = "a=setComment&sid=%s&f=%s&comment=%s";
    public static final String VS_SET_COLOR_LABEL = "a=setColorLabel&sid=%s&f=%s&color=%s";
    public static final String VS_SET_CLASSFICATION_LABEL = "a=setvideotype&sid=%s&f=%s&vt=%s";
    public static final String VS_GET_SUBTITLE_LIST = "a=captionexist&sid=%s&f=%s";
    /**
     * Takes eight placeholders: sid, then type, name, config, editbyo, shared, opened and expire.
     * The text supplies no defaults, so String.format throws MissingFormatArgumentException if
     * fewer than eight arguments are given.
     */
    public static final String VS_CREATE_ALBUM = "a=createAlbum&sid=%s&type=%s&name=%s&config=%s&editbyo=%s&shared=%s&opened=%s&expire=%s";
    /**
     * Takes five placeholders: base, a path fragment joined directly to 'a=', sid, album, and a
     * final raw fragment after '&' that must already be key=value pairs. For example, passing
     * "x=1&y=2" as the last argument ends the result with "&album=<album>&x=1&y=2".
     */
    public static final String VS_ADD_MEDIAS_TO_ALBUM = "%s/%sa=addToAlbum&sid=%s&album=%s&%s";
    /**
     * Has the same five-slot shape and argument order as VS_ADD_MEDIAS_TO_ALBUM; only the action
     * differs.
     */
    public static final String VS_REMOVE_MEDIAS_FROM_ALBUM = "%s/%sa=removeFromAlbum&sid=%s&album=%s&%s";
    /**
     * Takes four placeholders in order: base, path fragment, sid and f.
     */
    public static final String VS_REMOVE_ALBUM = "%s/%sa=removeAlbum&sid=%s&f=%s";
    public static final String VS_SEARCH_SUBTITLE = "a=search_caption&sid=%s&f=%s";
    public static final String VS_GET_SEARCH_SUBTITLE_SETTING = "a=get_subtitle_config&sid=%s";
    public static final String VS_DOWNLOAD_SEARCH_SUBTITLE = "a=download_caption&sid=%s&f=%s&url=%s";
    /**
     * This template and the next two share four slots: base, path fragment, sid and f.
     * VS_CLEAN_TRASH_CAN drops f and takes only three.
     */
    public static final String VS_DELETE_TO_TRASH_CAN = "%s/%sa=trash&sid=%s&f=%s";
    public static final String VS_RECOVER_TRASH_CAN = "%s/%sa=recover&sid=%s&f=%s";
    public static final String VS_REMOVE_TRASH_CAN = "%s/%sa=cleanFile&sid=%s&f=%s";
    public static final String VS_CLEAN_TRASH_CAN = "%s/%sa=cleanAll&sid=%s";
    /**
     * Takes three placeholders in order: sid, f and ss.
     */
    public static final String VS_GET_SEEK_START_TIME = "a=get_start_second&sid=%s&f=%s&ss=%s";
    /**
     * From here on the constants have no placeholders and are key names. Several hold equal
     * values; for example, "name" is used here and in the camera and face groups. Changing one
     * constant leaves its twins unchanged.
     */
    public static final String VS_FW4_GET_FOLDER_SETTING_NAME = "name";
    public static final String VS_FW4_GET_FOLDER_SETTING_STATUS = "status";
    public static final String VS_FW4_GET_FOLDER_SETTING_RIGHTS = "rights";
    public static final String VS_FW4_GET_FOLDER_SETTING_ACCESS = "access";
    public static final String VS_FW4_GET_FOLDER_SETTING_FOLDER = "folder";
    public static final String VS_FW4_GET_FOLDER_SETTING_AUTH = "auth";
    public static final String VS_FW4_GET_FOLDER_SETTING_APP_VERSION = "appVersion";
    public static final String VS_FW4_GET_FOLDER_SETTING_APP_BUILD_NUM = "appBuildNum";
    public static final String VS_FW4_GET_FOLDER_SETTING_BUILD_IN_FIRMWARE_VERSION = "builtinFirmwareVersion";
    public static final String VS_FW4_GET_FOLDER_SETTING_FACEDETECTION = "faceDetection";
    public static final String VS_FW4_GET_CAMERA_COUNT = "count";
    public static final String VS_FW4_GET_CAMERA_ENTRY = "entry";
    /**
     * These two are capitalised, unlike the "count" and "entry" above. Strings match only by exact
     * case, so "DataCount" and "count" are distinct names.
     */
    public static final String VS_FW4_GET_CAMERA_DATA_LIST = "DataList";
    public static final String VS_FW4_GET_CAMERA_DATA_COUNT = "DataCount";
    public static final String VS_FW4_GET_CAMERA_NAME = "name";
    public static final String VS_FW4_GET_CAMERA_STATUS = "status";
    /**
     * These eleven face constants share the IMAGEF_ACE prefix as written. Their "name" and
     * "status" values repeat ones from other groups, and "NameId" recurs among the album keys.
     */
    public static final String VS_FW4_GET_IMAGEF_ACE_NAME = "name";
    public static final String VS_FW4_GET_IMAGEF_ACE_PICTURE_ID = "iPictureId";
    public static final String VS_FW4_GET_IMAGEF_ACE_FACE_TAG = "face";
    public static final String VS_FW4_GET_IMAGEF_ACE_X = "X";
    public static final String VS_FW4_GET_IMAGEF_ACE_Y = "Y";
    public static final String VS_FW4_GET_IMAGEF_ACE_WIDTH = "Width";
    public static final String VS_FW4_GET_IMAGEF_ACE_HEIGHT = "Height";
    public static final String VS_FW4_GET_IMAGEF_ACE_FACE_ID = "FaceId";
    public static final String VS_FW4_GET_IMAGEF_ACE_GROUP_ID = "GroupId";
    public static final String VS_FW4_GET_IMAGEF_ACE_NAME_ID = "NameId";
    public static final String VS_FW4_GET_IMAGEF_ACE_STATUS = "status";

    /**
     * The double underscore is part of the constant's name and must be referenced as written. Its
     * value, "GetList", appears nowhere else here.
     */
    public static final String VS_GET__LIST = "GetList";
    /**
     * These subtitle keys reuse "status" and "type" from other groups, and the search-subtitle
     * keys below reuse "type" again.
     */
    public static final String VS_SUBTITLE_RETURNKEY_STATUS = "status";
    public static final String VS_SUBTITLE_RETURNKEY_CAPTION = "caption";
    public static final String VS_SUBTITLE_RETURNKEY_FILE_NAME = "file_name";
    public static final String VS_SUBTITLE_RETURNKEY_TYPE = "type";
    public static final String VS_SEARCH_SUBTITLE_RETURNKEY_URL = "url";
    public static final String VS_SEARCH_SUBTITLE_RETURNKEY_LANGUAGE = "language";
    public static final String VS_SEARCH_SUBTITLE_RETURNKEY_MOVIE_NAME = "movie_name";
    public static final String VS_SEARCH_SUBTITLE_RETURNKEY_TYPE = "type";
    public static final String VS_SEARCH_SUBTITLE_RETURNKEY_STIES = "sites";
    public static final String VS_SEARCH_SUBTITLE_SETTINGS_RETURNKEY_ENABLE = "enable";
    public static final String VS_SEARCH_SUBTITLE_SETTINGS_RETURNKEY_LANG = "lang";
    public static final String VS_SEARCH_SUBTITLE_SETTINGS_RETURNKEY_LOGIN = "login";
    public static final String VS_SEARCH_SUBTITLE_SETTINGS_RETURNKEY_PW = "pw";
    public static final String VS_SEARCH_SUBTITLE_SETTINGS_RETURNKEY_ID = "id";
    /**
     * In the list keys, "DataCount" equals VS_FW4_GET_CAMERA_DATA_COUNT. The photo, video and
     * folder count keys start in lower case, while VS_GET_LIST_RETURNKEY_COUNT is "Count".
     */
    public static final String VS_GET_LIST_TIMELINE_ITEM = "Timeline";
    public static final String VS_GET_LIST_RETURNKEY_YEAR_MONTH = "YearMonth";
    public static final String VS_GET_LIST_RETURNKEY_DATA_COUNTS = "DataCount";
    public static final String VS_GET_LIST_RETURNKEY_PHOTO_COUNTS = "photoCount";
    public static final String VS_GET_LIST_RETURNKEY_VIDEO_COUNTS = "videoCount";
    public static final String VS_GET_LIST_RETURNKEY_FOLDER_COUNTS = "folderCount";
    public static final String VS_GET_LIST_RETURNKEY_COUNT = "Count";
    public static final String VS_GET_LIST_RETURNKEY_FILEITEM = "FileItem";
    public static final String VS_GET_LIST_RETURNKEY_ID = "id";
    public static final String VS_GET_LIST_RETURNKEY_REALPATH = "realpath";
    public static final String VS_GET_LIST_RETURNKEY_DATE_MODIFIED = "DateModified";
    public static final String VS_GET_LIST_RETURNKEY_DATE_CREATE = "DateCreated";
    public static final String VS_GET_LIST_RETURNKEY_FILE_NAME = "cFileName";
    public static final String VS_GET_LIST_RETURNKEY_FILE_SIZE = "iFileSize";
    public static final String VS_GET_LIST_RETURNKEY_WIDTH = "iWidth";
    public static final String VS_GET_LIST_RETURNKEY_HEIGHT = "iHeight";
    public static final String VS_GET_LIST_RETURNKEY_DATE = "date";
    public static final String VS_GET_LIST_RETURNKEY_DATE_TIME = "dateTime";
    public static final String VS_GET_LIST_RETURNKEY_MEDIATYPE = "MediaType";
    public static final String VS_GET_LIST_RETURNKEY_PICTURE_TITLE = "cPictureTitle";
    public static final String VS_GET_LIST_RETURNKEY_COMMENT = "comment";
    public static final String VS_GET_LIST_RETURNKEY_KEYWORDS = "keywords";
    public static final String VS_GET_LIST_RETURNKEY_COLOR_LEVEL = "ColorLevel";
    public static final String VS_GET_LIST_RETURNKEY_LOCATION = "location";
    public static final String VS_GET_LIST_RETURNKEY_LATITUTDE = "latitude";
    public static final String VS_GET_LIST_RETURNKEY_LONGITUDE = "longitude";
    public static final String VS_GET_LIST_RETURNKEY_DURATION = "Duration";
    /**
     * These five resolution keys are each the letter V, a line height and P, rising from 240 to
     * 1080.
     */
    public static final String VS_GET_LIST_RETURNKEY_V240P = "V240P";
    public static final String VS_GET_LIST_RETURNKEY_V360P = "V360P";
    public static final String VS_GET_LIST_RETURNKEY_V480P = "V480P";
    public static final String VS_GET_LIST_RETURNKEY_V720P = "V720P";
    public static final String VS_GET_LIST_RETURNKEY_V1080P = "V1080P";
    public static final String VS_GET_LIST_RETURNKEY_PROTECTION_STATUS = "ProtectionStatus";
    public static final String VS_GET_LIST_RETURNKEY_MAKER = "Maker";
    public static final String VS_GET_LIST_RETURNKEY_MODEL = "Model";
    public static final String VS_GET_LIST_RETURNKEY_MASK = "mask";
    public static final String VS_GET_LIST_RETURNKEY_EXPOSURE = "Exposure";
    public static final String VS_GET_LIST_RETURNKEY_FOCAL_LENGTH = "FocalLength";
    public static final String VS_GET_LIST_RETURNKEY_WHITE_BALANCE = "WhiteBalance";
    public static final String VS_GET_LIST_RETURNKEY_METERING_MODE = "MeteringMode";
    public static final String VS_GET_LIST_RETURNKEY_APERTURE = "Aperture";
    public static final String VS_GET_LIST_RETURNKEY_ISO = "ISO";
    public static final String VS_GET_LIST_RETURNKEY_FLASH_FIRING = "FlashFiring";
    public static final String VS_GET_LIST_RETURNKEY_LENS_INFO = "lensInfo";
    public static final String VS_GET_LIST_RETURNKEY_RATING = "rating";
    public static final String VS_GET_LIST_RETURNKEY_ORIENTATION = "Orientation";
    public static final String VS_GET_LIST_RETURNKEY_STATUS = "status";
    public static final String VS_GET_LIST_RETURNKEY_YEAR_MONTH_DAY = "YearMonthDay";
    public static final String VS_GET_LIST_RETURNKEY_MONTH = "Month";
    public static final String VS_GET_LIST_RETURNKEY_YEAR = "Year";
    public static final String VS_GET_LIST_RETURNKEY_IMPORT_YEARMONTHDAY = "ImportYearMonthDay";
    public static final String VS_GET_LIST_RETURNKEY_NEW = "new";
    public static final String VS_GET_LIST_RETURNKEY_PREFIX = "prefix";
    public static final String VS_GET_LIST_RETURNKEY_MIME = "mime";
    public static final String VS_GET_LIST_RETURNKEY_UID = "uid";
    public static final String VS_GET_LIST_RETURNKEY_ADDTODBTIME = "AddToDbTime";

    /**
     * In the album keys, "Name" is capitalised, unlike the "name" keys above. "DateCreated",
     * "DateModified", "ProtectionStatus" and "NameId" repeat values from the list and face groups.
     */
    public static final String VS_GET_ALBUM_RETURNKEY = "album";
    public static final String VS_GET_ALBUM_RETURNKEY_PRIVATE = "palbum";
    public static final String VS_GET_ALBUM_RETURNKEY_PUBLIC = "public";
    public static final String VS_GET_ALBUM_RETURNKEY_QTS = "qts";
    public static final String VS_GET_ALBUM_RETURNKEY_SLIDESHOW = "slideshow";
    public static final String VS_GET_ALBUM_RETURNKEY_SHARED = "shared";
    public static final String VS_GET_ALBUM_RETURNKEY_EDITBYO = "editbyo";
    public static final String VS_GET_ALBUM_RETURNKEY_EXPIRATION = "expiration";
    public static final String VS_GET_ALBUM_RETURNKEY_NAME = "Name";
    public static final String VS_GET_ALBUM_RETURNKEY_VIDEOALBUMID = "iVideoAlbumId";
    public static final String VS_GET_ALBUM_RETURNKEY_DATECREATED = "DateCreated";
    public static final String VS_GET_ALBUM_RETURNKEY_DATEMODIFIED = "DateModified";
    public static final String VS_GET_ALBUM_RETURNKEY_COVERCODE = "coverCode";
    public static final String VS_GET_ALBUM_RETURNKEY_ALBUMTYPE = "albumType";
    public static final String VS_GET_ALBUM_RETURNKEY_ALBUMCOVER = "iAlbumCover";
    public static final String VS_GET_ALBUM_RETURNKEY_ALBUMTITLE = "cAlbumTitle";
    public static final String VS_GET_ALBUM_RETURNKEY_PROTECTIONSTATUS = "ProtectionStatus";
    public static final String VS_GET_ALBUM_RETURNKEY_INVALIDFLAG = "InvalidFlag";
    public static final String VS_GET_ALBUM_RETURNKEY_PHOTOCOUNT = "PhotoCount";
    public static final String VS_GET_ALBUM_RETURNKEY_VIDEOCOUNT = "VideoCount";
    public static final String VS_GET_ALBUM_RETURNKEY_COVERTYPE = "coverType";
    public static final String VS_GET_ALBUM_RETURNKEY_COVERWIDTH = "coverWidth";
    public static final String VS_GET_ALBUM_RETURNKEY_COVERHEIGHT = "coverHeight";
    public static final String VS_GET_ALBUM_RETURNKEY_NAME_ID = "NameId";
    public static final String VS_GET_ALBUM_RETURNKEY_CONFIG = "Config";
    public static final String VS_GET_ALBUM_RETURNKEY_OWNER = "owner";


    /**
     * VS_DMC_GET_RENDER_LIST_RETURNKEY_PLAYERSTATUS and VS_DMC_GET_PLAYERSTATUS_TAG both equal
     * "playerStatus", and "deviceName" and "status" appear in both DMC groups.
     */
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICES_TAG = "devices";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICE_ELEMENT = "device";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICES_COUNTS = "deviceCount";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_STATUS = "status";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_ACTIVE_FLAG = "active";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICE_ID = "deviceId";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_IP = "ip";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_MAC = "mac";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICE_NAME = "deviceName";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_TYPE = "type";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_DEVICE_TYPE = "deviceType";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_MAX_VOLUME = "maxVolume";
    public static final String VS_DMC_GET_RENDER_LIST_RETURNKEY_PLAYERSTATUS = "playerStatus";
    public static final String VS_DMC_GET_PLAYERSTATUS_TAG = "playerStatus";
    public static final String VS_DMC_GET_PLAYERSTATUS_STATUS = "status";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAYER_TYPE = "playerType";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAYLIST_OWNER = "playlistOwner";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAYLIST_TAG = "playlistTag";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAYER_STATE = "playerState";
    public static final String VS_DMC_GET_PLAYERSTATUS_CURRENT_TRACK_NUMBER = "currTrack";
    public static final String VS_DMC_GET_PLAYERSTATUS_CURRENT_PLAY_TIME = "currTime";
    public static final String VS_DMC_GET_PLAYERSTATUS_TOTAL_TRAK_NUMBER = "totalTracks";
    public static final String VS_DMC_GET_PLAYERSTATUS_TOTAL_PLAY_TIME = "totalTime";
    public static final String VS_DMC_GET_PLAYERSTATUS_MUTE = "mute";
    public static final String VS_DMC_GET_PLAYERSTATUS_VOLUME = "volume";
    public static final String VS_DMC_GET_PLAYERSTATUS_APP_TYPE = "appType";
    public static final String VS_DMC_GET_PLAYERSTATUS_TRACK_CONTENT_TYPE = "trackContentType";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAYLIST_TITLE = "playlistTitle";
    public static final String VS_DMC_GET_PLAYERSTATUS_PLAY_MODE = "playMode";
    public static final String VS_DMC_GET_PLAYERSTATUS_DEVICE_NAME = "deviceName";
    public static final String VS_DMC_GET_PLAYERSTATUS_TRACK_CONTENT = "trackContent";
    public static final String VS_DMC_GET_PLAYERSTATUS_TRACK_TYPE = "trackType";

    /**
     * The PLAYLSIT spelling is part of four constant names and must be referenced as written.
     * "fileitem" is lower case, unlike the list group's "FileItem", so the two do not match.
     */
    public static final String VS_DMC_GET_PLAYLIST_FILEITEM_TAG = "fileitem";
    public static final String VS_DMC_GET_PLAYLIST_ID = "playlistID";
    public static final String VS_DMC_GET_PLAYLIST_ITEM_TAG = "item";
    public static final String VS_DMC_GET_PLAYLIST_ORDER_NUM = "orderNum";
    public static final String VS_DMC_GET_PLAYLSIT_UPNP_ID = "upnpID";
    public static final String VS_DMC_GET_PLAYLSIT_CONTENT = "content";
    public static final String VS_DMC_GET_PLAYLSIT_CONTENT_TYPE = "contentType";
    public static final String VS_DMC_GET_PLAYLSIT_UUID = "uuid";
    public static final String VS_DMC_GET_GET_PLAYLIST_MEDIA_TYPE = "mediaType";

    //HTTP REQUEST VALUES
    public static final String ENC ="UTF-8";
    /**
     * Takes three placeholders: the first two are joined with no separator, and a colon comes
     * before the third; for example, "a", "b", "c" gives "ab:c".
     */
    public static final String HOSTNAME_PORT ="%s%s:%s";
    /**
     * Begins at "://", so the scheme is added outside this template. The two placeholders fill
     * host and port, and the result ends in '/', ready for a script name.
     */
    public static final String FS_QSYNC_PREPARE ="://%s:%s/cgi-bin/filemanager/";
    /**
     * Has the same host and port slots as FS_QSYNC_PREPARE, plus a third for user; the user value
     * is inserted verbatim after "user=".
     */
    public static final String FS_GET_MACADDRESS_0 ="://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s";
}
