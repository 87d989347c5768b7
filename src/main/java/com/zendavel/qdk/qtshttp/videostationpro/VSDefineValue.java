/*
 * Gathers int codes as public static final constants grouped by name prefix, with no methods and
 * no instance state. In most groups the values count up from 0, but the subtitle group starts at
 * -1, months start at 1, the collection-id pair is negative, and the transcode-resolution group
 * uses single bits. Equal numbers recur across groups, so a code has meaning only together with
 * its prefix.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSDefineValue {
    public static final int MEDIA_TYPE_DATA = 0x0;
    public static final int MEDIA_TYPE_FOLDER = 0x1;
    public static final int MEDIA_TYPE_VIDEO = 0x2;

    /**
     * Sequential codes 0 to 5 that match TRANSCODE_RESOLUTION_TYPE only for 240P and 360P; 480P,
     * for example, is 3 here but 4 there, so the two groups cannot be swapped.
     */
    public static final int VIDEO_TYPE_ORIGINAL = 0x0;
    public static final int VIDEO_TYPE_240P = 0x1;
    public static final int VIDEO_TYPE_360P = 0x2;
    public static final int VIDEO_TYPE_480P = 0x3;
    public static final int VIDEO_TYPE_720P = 0x4;
    public static final int VIDEO_TYPE_1080P = 0x5;

    /**
     * -0x1 is -1, one below the sequence that starts at 0 with SAME_FOLDER.
     */
    public static final int SUBTITILE_TYPE_UNKNOWN = -0x1;
    public static final int SUBTITILE_TYPE_SAME_FOLDER = 0x0;
    public static final int SUBTITILE_TYPE_DOWNLOAD = 0x1;
    public static final int SUBTITILE_TYPE_IMPORT = 0x2;

    public static final int ROTATION_DEGREE_0 = 0x0;
    public static final int ROTATION_DEGREE_90 = 0x1;
    public static final int ROTATION_DEGREE_180 = 0x2;
    public static final int ROTATION_DEGREE_270 = 0x3;

    public static final int THUMBNAIL_SIZE_LARGE = 0x0;
    public static final int THUMBNAIL_SIZE_MEDIUM = 0x1;
    public static final int THUMBNAIL_SIZE_SMALL = 0x2;

    public static final int SORT_TYPE_TIME = 0x0;
    public static final int SORT_TYPE_NAME = 0x1;
    public static final int SORT_TYPE_DBTIME = 0x2;
    public static final int SORT_TYPE_CREATE = 0x3;
    public static final int SORT_TYPE_MODIFY = 0x4;
    public static final int SORT_TYPE_COLOR = 0x5;
    public static final int SORT_TYPE_RATING = 0x6;
    public static final int SORT_TYPE_TIMELINE = 0x7;
    public static final int SORT_TYPE_FILESIZE = 0x8;
    public static final int SORT_TYPE_FILETYPE = 0x9;
    public static final int SORT_TYPE_CUSTOM = 0xa;

    public static final int SORT_DIRECTION_ASCENDANT = 0x0;
    public static final int SORT_DIRECTION_DESCENDANT = 0x1;

    public static final int FILTER_TYPE_NONE = 0x0;
    public static final int FILTER_TYPE_TITLE = 0x1;
    public static final int FILTER_TYPE_DATE = 0x2;
    public static final int FILTER_TYPE_TAG = 0x3;
    public static final int FILTER_TYPE_RATING = 0x4;
    public static final int FILTER_TYPE_COLOR = 0x5;

    public static final int CLASSIFICATION_TYPE_UNCATEGORIZED = 0x0;
    public static final int CLASSIFICATION_TYPE_MOVIES = 0x1;
    public static final int CLASSIFICATION_TYPE_TVSHOWS = 0x2;
    public static final int CLASSIFICATION_TYPE_MUSICVIDEOS = 0x3;
    public static final int CLASSIFICATION_TYPE_HOMEVIDEOS = 0x4;

    /**
     * COLLECTION_TYPE and LIST_COLLECTION_TYPE both use 0 for plain collections and 1 for smart
     * ones.
     */
    public static final int COLLECTION_TYPE_COLLECTION = 0x0;
    public static final int COLLECTION_TYPE_SMART_COLLECTION = 0x1;

    public static final int SYSTEM_COLLECTION_TYPE_PUBLIC = 0x0;
    public static final int SYSTEM_COLLECTION_TYPE_PRIVATE = 0x1;
    public static final int SYSTEM_COLLECTION_TYPE_QSYNC = 0x2;


    public static final int LIST_COLLECTION_TYPE_VIDEO_COLLECTION = 0x0;
    public static final int LIST_COLLECTION_TYPE_SMART_COLLECTION = 0x1;

    /**
     * Each value is a distinct bit, so several can be OR-ed into one mask without overlap; 240P |
     * 720P is 0x1 | 0x8 = 0x9, and a single bit is tested with (mask &
     * TRANSCODE_RESOLUTION_TYPE_720P) != 0.
     */
    public static final int TRANSCODE_RESOLUTION_TYPE_240P = 0x1;
    public static final int TRANSCODE_RESOLUTION_TYPE_360P = 0x2;
    public static final int TRANSCODE_RESOLUTION_TYPE_480P = 0x4;
    public static final int TRANSCODE_RESOLUTION_TYPE_720P = 0x8;
    public static final int TRANSCODE_RESOLUTION_TYPE_1080P = 0x10;

    /**
     * Months are 1-based, from January = 1 to December = 12, one more than the 0-based month
     * fields of java.util.Calendar.
     */
    public static final int MONTH_JANUARY = 0x1;
    public static final int MONTH_FEBRUARY = 0x2;
    public static final int MONTH_MARCH = 0x3;
    public static final int MONTH_APRIL = 0x4;
    public static final int MONTH_MAY = 0x5;
    public static final int MONTH_JUNE = 0x6;
    public static final int MONTH_JULY = 0x7;
    public static final int MONTH_AUGUST = 0x8;
    public static final int MONTH_SEPTEMBER = 0x9;
    public static final int MONTH_OCTOBER = 10;
    public static final int MONTH_NOVEMBER = 11;
    public static final int MONTH_DECEMBER = 12;

    public static final int DMC_PLAYER_STATE_PLAY = 0;
    public static final int DMC_PLAYER_STATE_STOP = 1;
    public static final int DMC_PLAYER_STATE_PAUSE = 2;

    public static final int PLAY_MODE_NORMAL = 0;
    public static final int PLAY_MODE_REPEAT = 1;

    /**
     * These ids are negative ints, so they must be turned into text, as String.valueOf(-2) gives
     * "-2", before being compared with the String id in VSCollectionEntry.
     */
    public static final int COLLECTIONID_FOR_RECENTLY_IMPORTED = -2;
    public static final int COLLECTIONID_FOR_RECENTLY_TAKEN = -3;
}
