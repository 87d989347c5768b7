package com.zendavel.qdk.qtshttp.downloadstation;

/**
 * Enum to track the version
 */
public enum DownloadStationApiVersion {
    /**
     * Default used when the server's API version has not been determined.
     */
    QTS_HTTP_DOWNLOAD_STATION_API_VERSION_UNKNOW,
    QTS_HTTP_DOWNLOAD_STATION_API_V1
}
