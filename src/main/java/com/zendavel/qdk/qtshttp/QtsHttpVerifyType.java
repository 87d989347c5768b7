/*
 * Three verification kinds as plain constants with no fields or behavior.
 */
package com.zendavel.qdk.qtshttp;

public enum QtsHttpVerifyType {
    QTS_HTTP_VERIFY_TYPE_ANSWER,
    QTS_HTTP_VERIFY_TYPE_CODE,
    QTS_HTTP_VERIFY_TYPE_NORMAL,
}
