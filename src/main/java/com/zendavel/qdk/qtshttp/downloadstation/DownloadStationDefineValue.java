/*
 * Groups the integer codes shared across the download-station client: task categories, proxy
 * modes, two separate task-state schemes, task-type and task-state filters, priority moves, RSS
 * quality filters, schedule types and days, refresh intervals and result codes. The groups reuse
 * the same small numbers, so an int alone does not say which group it belongs to; the field or
 * parameter that carries it decides.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DownloadStationDefineValue {

    /**
     * These two values fit the int category held by DSTaskEntry.
     */
    public static final int TASK_CATEGORY_URL = 0;
    public static final int TASK_CATEGORY_BT = 1;

    /**
     * Only 0 and 2 are defined for proxy mode; no constant here has the value 1.
     */
    public static final int PROXY_DISABLE = 0;
    public static final int PROXY_SOCKS5 = 2;

    /**
     * Feed states use two ranges, -1 through 5 and 100 through 105, so a test such as state >= 100
     * separates the second set from the first. The numbering differs from TASK_STATE_* below: 2 is
     * STOPPED here but DOWNLOADING there.
     */
    public static final int FEED_TASK_STATE_NONE=-1;
    public static final int FEED_TASK_STATE_QUEUING=0;
    public static final int FEED_TASK_STATE_PAUSING=1;
    public static final int FEED_TASK_STATE_STOPPED=2;
    public static final int FEED_TASK_STATE_MOVE_TO_DEST=3;
    public static final int FEED_TASK_STATE_FAILED=4;
    public static final int FEED_TASK_STATE_FINISHED=5;
    public static final int FEED_TASK_STATE_FINISHED_AND_SHARING = 100;
    public static final int FEED_TASK_STATE_QUEUE_AND_CHECK = 101;
    public static final int FEED_TASK_STATE_CHECKING=102;
    public static final int FEED_TASK_STATE_DOWNLOADING_FROM_MAGNET_LINK=103;
    public static final int FEED_TASK_STATE_DOWNLOADING=104;
    public static final int FEED_TASK_STATE_ALLOCATE_SPACE = 105;


    /**
     * TASK_TYPE_* and TASK_STATE_* both use 0 for "all". By name they fit the int taskType and
     * taskState parameters of getTaskList and getTaskCount, but nothing enforces the range.
     */
    public static final int TASK_TYPE_ALL = 0;
    public static final int TASK_TYPE_BT = 1;
    public static final int TASK_TYPE_FTP = 2;
    public static final int TASK_TYPE_HTTP = 3;
    public static final int TASK_TYPE_QQDL = 4;
    public static final int TASK_TYPE_THUNDER = 5;
    public static final int TASK_TYPE_FLASHGET = 6;

    public static final int TASK_STATE_ALL = 0;
    public static final int TASK_STATE_WAITING = 1;
    public static final int TASK_STATE_DOWNLOADING = 2;
    public static final int TASK_STATE_PAUSED = 3;
    public static final int TASK_STATE_STOPPED = 4;
    public static final int TASK_STATE_COMPLETED = 5;
    public static final int TASK_STATE_ACTIVED = 6;
    public static final int TASK_STATE_INACTIVED = 7;

    /**
     * These values fit setTaskPriority's int priority argument and name moves (top, up, down)
     * rather than absolute levels.
     */
    public static final int SET_TASK_PRIORITY_TOP = 0;
    public static final int SET_TASK_PRIORITY_UP = 1;
    public static final int SET_TASK_PRIORITY_DOWN = 2;

    /**
     * Qualities run from 0 to 16, with 0 as the catch-all. Ints like these fit the %d quality
     * placeholder in the RSS job command templates.
     */
    public static final int QUALITY_ALL = 0;
    public static final int QUALITY_DSRIP = 1;
    public static final int QUALITY_DVBRIP = 2;
    public static final int QUALITY_DVDR = 3;
    public static final int QUALITY_DVDRIP = 4;
    public static final int QUALITY_DVDSCR = 5;
    public static final int QUALITY_HDTV = 6;
    public static final int QUALITY_HRHDTV = 7;
    public static final int QUALITY_HRPDTV = 8;
    public static final int QUALITY_PDTV = 9;
    public static final int QUALITY_SATRIP = 10;
    public static final int QUALITY_SVCD = 11;
    public static final int QUALITY_TVRIP = 12;
    public static final int QUALITY_WEBRIP = 13;
    public static final int QUALITY_720P = 14;
    public static final int QUALITY_1080I = 15;
    public static final int QUALITY_1080P = 16;


    public static final int SCHEDULE_TYPE_DISABLE_DOWNLOAD = 0;
    public static final int SCHEDULE_TYPE_FULL_SPEED = 1;
    public static final int SCHEDULE_TYPE_LIMIT_SPEED = 2;

    /**
     * Days are numbered from 0 for Sunday to 6 for Saturday.
     */
    public static final int SCHEDULE_SUNDAY = 0;
    public static final int SCHEDULE_MONDAY = 1;
    public static final int SCHEDULE_TUSDAY = 2;
    public static final int SCHEDULE_WEDNESDAY = 3;
    public static final int SCHEDULE_THURSDAY = 4;
    public static final int SCHEDULE_FRIDAY = 5;
    public static final int SCHEDULE_SATURDAY = 6;

    /**
     * Intervals are counted in hours: a day is 24, a week is 7 × 24 = 168, and the month value 720
     * equals 30 × 24.
     */
    public static final int INTERVAL_12_HOUR = 12;
    public static final int INTERVAL_1_DAY = 24;
    public static final int INTERVAL_2_DAY = 48;
    public static final int INTERVAL_3_DAY = 72;
    public static final int INTERVAL_4_DAY = 96;
    public static final int INTERVAL_1_WEEK = 168;
    public static final int INTERVAL_2_WEEK = 336;
    public static final int INTERVAL_3_WEEK = 504;
    public static final int INTERVAL_1_MONTH = 720;

    /**
     * Success is 0 and the two negative values sit apart from the positive failure codes 4 and 6,
     * so result < 0 picks out exactly the first two.
     */
    public static final int RESULT_CANNOT_CONNECT_SERVICE = -1;
    public static final int RESULT_DOWNLOAD_STATION_MAY_NOT_INSTALL = -2;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 4;
    public static final int RESULT_APPLICATION_PRIVILEGE_DENIED = 6;
}
