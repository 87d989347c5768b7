/*
 * Checked subtype of CloudBaseException that carries only its type, with no message.
 */
package com.zendavel.tutkcontroller.exception;

public class CloudHttp4XxException extends CloudBaseException {
}
