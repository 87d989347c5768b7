/*
 * Lists the API versions, with the unknown value first so its ordinal is 0.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public enum QAirPlayApiVersion{
	QTS_HTTP_QAIRPLAY_API_VERSION_UNKNOW,
	QTS_HTTP_QAIRPLAY_API_V1,
}
