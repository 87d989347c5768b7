package com.zendavel.qdk.qtshttp.exception;

/**
 * Parent class for all QTS HTTP API Exceptions
 *
 */
public class QtsHttpException extends Exception {
}
