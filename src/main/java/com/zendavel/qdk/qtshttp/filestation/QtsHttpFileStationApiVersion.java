/*
 * Enum with two values; UNKNOW is declared first, so its ordinal is 0.
 */
package com.zendavel.qdk.qtshttp.filestation;

public enum QtsHttpFileStationApiVersion {
    QTS_HTTP_FILE_STATION_API_VERSION_UNKNOW,
    QTS_HTTP_FILE_STATION_API_V1;
}
