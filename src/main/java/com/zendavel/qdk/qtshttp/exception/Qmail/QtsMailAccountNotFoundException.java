/*
 * Empty subclass of QtsNotExistException, so catching that or QtsHttpException also catches this.
 */
package com.zendavel.qdk.qtshttp.exception.Qmail;

import com.zendavel.qdk.qtshttp.exception.QtsNotExistException;

public class QtsMailAccountNotFoundException extends QtsNotExistException {
}
