/*
 * Extends Exception directly, so a catch of QtsHttpException does not catch it.
 */
package com.zendavel.qdk.qtshttp.exception;

public class QtsHttpTaskFailedException extends Exception {
    public QtsHttpTaskFailedException() {
        super();
    }

    public QtsHttpTaskFailedException(String msg) {
        super(msg);
    }

}
