/*
 * Integer status codes for download tasks, numbered 110 to 113, separate from TransferItem's own
 * status constants.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

public class TaskStatus {
	public static final int STATUS_DOWNLOADING = 110;
	public static final int STATUS_DOWNLOADED = 111;
	public static final int STATUS_FAILED = 112;
	public static final int STATUS_STOPPED = 113;
}
