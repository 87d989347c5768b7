/*
 * Standard HTTP status codes as named ints, in success (2xx), client error (4xx) and server error
 * (5xx) groups, plus 0 for no status.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_HttpStatus {
	/**
	 * 0 lies outside every HTTP status class, so it cannot be mistaken for a code returned by a
	 * server.
	 */
	public static final int HTTP_STATUS_CODE_NONE						= 0;
	
	public static final int HTTP_STATUS_CODE_SUCCESS_OK					= 200;
	public static final int HTTP_STATUS_CODE_SUCCESS_CREATED			= 201;
	public static final int HTTP_STATUS_CODE_SUCCESS_ACCEPTED			= 202;
	public static final int HTTP_STATUS_CODE_SUCCESS_PARTIAL_INFORMATION= 203;
	public static final int HTTP_STATUS_CODE_SUCCESS_NO_RESPONSE		= 204;
	
	/**
	 * The named 4xx and 5xx codes cover only part of each range; an unnamed code a server sends
	 * still falls in its range by value.
	 */
	public static final int HTTP_STATUS_CODE_ERROR_BAD_REQUEST			= 400;
	public static final int HTTP_STATUS_CODE_ERROR_UNAUTHORIZED			= 401;
	public static final int HTTP_STATUS_CODE_ERROR_PAYMENTREQUIRED		= 402;
	public static final int HTTP_STATUS_CODE_ERROR_FORBIDDEN			= 403;
	public static final int HTTP_STATUS_CODE_ERROR_NOT_FOUND			= 404;
	
	public static final int HTTP_STATUS_CODE_ERROR_INTERNAL_ERROR		= 500;	
	public static final int HTTP_STATUS_CODE_ERROR_NOT_IMPLEMENTED		= 501;
	public static final int HTTP_STATUS_CODE_ERROR_SERVICE_TEMPORARILY_OVERLOADED		= 502;
	public static final int HTTP_STATUS_CODE_ERROR_GATEWAY_TIMEOUT		= 503;
}
