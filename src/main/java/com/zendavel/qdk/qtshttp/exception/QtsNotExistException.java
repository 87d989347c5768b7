/*
 * Empty QtsHttpException subclass that serves as the common parent of the mail not-found
 * exceptions.
 */
package com.zendavel.qdk.qtshttp.exception;

public class QtsNotExistException extends QtsHttpException {
}
