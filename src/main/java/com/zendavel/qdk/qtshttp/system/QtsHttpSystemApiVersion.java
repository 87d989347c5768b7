/*
 * Lists the system API versions, with the unknown value first so its ordinal is 0.
 */
package com.zendavel.qdk.qtshttp.system;

public enum QtsHttpSystemApiVersion{
	QTS_HTTP_SYSTEM_API_VERSION_UNKNOW,
	QTS_HTTP_SYSTEM_API_V1,
}
