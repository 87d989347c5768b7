/*
 * Checked exception base for cloud errors; it carries no message or cause.
 */
package com.zendavel.tutkcontroller.exception;

public class CloudBaseException extends Exception {
}
