/*
 * Empty checked QtsHttpException subclass; callers can tell it apart only by type.
 */
package com.zendavel.qdk.qtshttp.exception;

public class QtsHttp2StepMailFailedServiceDisabledException extends QtsHttpException {
}
