package com.zendavel.qdk.qtshttp.videostationpro;

/**
 * The Enum lists the video station API version.
 */
public enum VideoStationApiVersion {
    /**
     * Comes first, so its ordinal is 0, ahead of the real version.
     */
    QTS_HTTP_VIDEO_STATION_API_VERSION_UNKNOW,
    /** The qts http video station API version 1. */
    QTS_HTTP_VIDEO_STATION_API_V1;
}
