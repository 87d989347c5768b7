/*
 * Empty checked QtsHttpException subclass; callers can tell it apart only by type.
 */
package com.zendavel.qdk.qtshttp.exception.Qget;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;

public class QtsNoTaskAvailableException extends QtsHttpException {
}
