package com.zendavel.qdk.qtshttp.photostation;

/**
 * Names the two photo station API versions: unknown and version one.
 */
public enum PhotoStationApiVersion {
    QTS_HTTP_PHOTO_STATION_API_VERSION_UNKNOW,
    QTS_HTTP_PHOTO_STATION_API_V1
}
