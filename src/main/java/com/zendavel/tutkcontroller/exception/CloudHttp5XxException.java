/*
 * Sibling of the 4xx subtype, so callers can catch the two apart.
 */
package com.zendavel.tutkcontroller.exception;

public class CloudHttp5XxException extends CloudBaseException {
}
