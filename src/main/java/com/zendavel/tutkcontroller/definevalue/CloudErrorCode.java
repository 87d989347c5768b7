/*
 * Integer result codes for cloud API calls, kept as constants to compare against codes that are
 * returned.
 */
package com.zendavel.tutkcontroller.definevalue;

public class CloudErrorCode {
    /**
     * 0 is the no-result value; every other code is a seven-digit number matched by equality, and
     * the declaration order is not numeric.
     */
    public static final int  CLOUDAPI_RESULT_NONE                                   = 0;
    public static final int  CLOUDAPI_RESULT_UNKNOWN_API                            = 1000002;
    public static final int  CLOUDAPI_RESULT_SERVER_ERROR                           = 1000001;
    public static final int  CLOUDAPI_RESULT_PARAMETER_VALIDATED_ERROR              = 1000003;
    public static final int  CLOUDAPI_RESULT_PARSING_JSON_FAILED                    = 1000004;
    public static final int  CLOUDAPI_RESULT_ENCODE_DECODE_PARAMETERS_FAILED        = 1000005;
    public static final int  CLOUDAPI_RESULT_AUTHORIZATION_HEADER_FAILED            = 1019999;
    public static final int  CLOUDAPI_RESULT_STATUS_5xx_CONNECT_SERVER_FAILED       = 9000002;
    /**
     * The two codes starting with 9 name HTTP status classes, unlike the codes starting with 10.
     */
    public static final int  CLOUDAPI_RESULT_STATUS_4xx_INVALID_ACCESS_TOKEN        = 9000001;
    public static final int  CLOUDAPI_RESULT_PERMISSION_DENIED                      = 1013002;
    public static final int  CLOUDAPI_RESULT_INVALID_ACCESS_TOKEN                   = 1013001;

}
