/*
 * Lists seven station kinds as constants; ordinals follow declaration order, so inserting one
 * shifts every later ordinal.
 */
package com.zendavel.qdk.qtshttp;

public enum QtsHttpStationType {
    QTS_HTTP_STATION_TYPE_SYSTEM,
    QTS_HTTP_STATION_TYPE_FILE_STATION,
    QTS_HTTP_STATION_TYPE_VIDEO_STATION,
    QTS_HTTP_STATION_TYPE_PHOTO_STATION,
    QTS_HTTP_STATION_TYPE_QAIRPLAY,
    QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION,
    QTS_HTTP_STATION_TYPE_MAIL_STATION,
}
