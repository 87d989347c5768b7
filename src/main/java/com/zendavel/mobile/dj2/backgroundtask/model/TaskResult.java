/*
 * Carries the outcome of a background task: a return code, an optional extra payload and any
 * exception caught. A new result starts as UNKNOWN with every reference null, so the code reads
 * UNKNOWN until a caller sets it. getError and setError read and write the return code despite
 * their names.
 */
package com.zendavel.mobile.dj2.backgroundtask.model;

public class TaskResult {
	private ReturnCode mReturnCode;
	private Object mExtraInfo;
	private Exception mException;
	/**
	 * Public and without accessors; callers read and assign it directly.
	 */
	public TransferItem mFileItem;

	public TaskResult() {
		mFileItem = null;
		mReturnCode = ReturnCode.UNKNOWN;
		mExtraInfo = null;
		mException = null;
	}
	
    public ReturnCode getError() {
		return mReturnCode;
	}

	public void setError(ReturnCode errorCode) {
		this.mReturnCode = errorCode;
	}

	public Object getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(Object extraInfo) {
		this.mExtraInfo = extraInfo;
	}

	public Exception getException() {
		return mException;
	}

	public void setException(Exception exception) {
		this.mException = exception;
	}

	public enum ReturnCode {
        SUCCESS,
		UNKNOWN,
		FAILED,
		CANCELED,
		SKIPPED,
		INVALIDPARAM,
		AUTHFAILED,
		CONNECTFAILED,
		EXCEPTIONTHROWN,
		INSUFFICIENTSPACE,
		FAILED_WIFI_ONLY,
		FAILED_PERMISSION_DENIED,
		FAILED_SSLCERTIFICATE,
		FAILED_USER_IS_NOT_EXIST
	}
}
