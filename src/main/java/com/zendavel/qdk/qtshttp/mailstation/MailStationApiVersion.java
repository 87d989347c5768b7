package com.zendavel.qdk.qtshttp.mailstation;

/**
 * Names the two mail station API versions: unknown and version one.
 */
public enum MailStationApiVersion {
    QTS_HTTP_MAIL_STATION_API_VERSION_UNKNOW,
    QTS_HTTP_MAIL_STATION_API_V1
}
