/*
 * Defines the integer result codes for the login and event flows, product and station identifiers,
 * minimum version strings and HTTP status values, plus helpers that check a version against a
 * minimum. validNASFWversion and validAPPversion each cut both inputs down to at most three dotted
 * numeric parts using their private extractors. They then pass the results to
 * QCL_FirmwareParserUtil.compareVersionParts. Both catch every exception, log it through DebugLog
 * and return a fallback (false or -2) instead of throwing.
 */
package com.zendavel.mobile.dj2.errorHandling;

import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

public class ErrorCode {
    ///////////////////////////////////////////////////
    ///// Local used error codes.
    ///////////////////////////////////////////////////
    public static final int EVENT_RESULT_NONE = 80;
    public static final int EVENT_RESULT_OK = 81;
    public static final int EVENT_PRECONDITION_INVALID = 82;
    public static final int EVENT_RESULT_ERROR = 83;
    public static final int EVENT_CONNECTION_TIMEOUT = 84;
    public static final int EVENT_NETWORK_DISCONNECTED = 85;
    public static final int EVENT_XML_PARSING_ERROR = 86;
    public static final int EVENT_COMMAND_EXECUTION_RESULT_NULL_WHEN_CONNECTION_SUCCESS = 87;
    public static final int EVENT_UNEXCEPTED_EXCEPTION = 88;
    public static final int EVENT_RESULT_FAILED = 89;
    public static final int EVENT_PARAMETER_INVALID = 90;
    public static final int EVENT_COMMAND_EXECUTION_RESULT_NOT_EXPECTED_WHEN_CONNECTION_SUCCESS = 91;
    public static final int EVENT_UNEXCEPTED_RESULT = 92;
    public static final int EVENT_UNSUPPORTED_ENCODING_EXCEPTION = 93;
    public static final int EVENT_RESULT_CANCEL = 94;
    public static final int EVENT_FIRMWARE_NOT_SUPPORTED = 95;
    public static final int EVENT_UNEXCEPTED_IOEXCEPTION = 96;
    public static final int EVENT_CONNECTION_FILE_NOT_FOUND = 97;
    public static final int EVENT_UNEXCEPTED_SOCKETEXCEPTION = 98;
    public static final int EVENT_UNEXCEPTED_UNSUPPORTEDENCODINGEXCEPTION = 99;
    public static final int EVENT_OUTOF_MAX_NUMBER = 100;
    public static final int EVENT_UNEXCEPTED_EOFEXCEPTION = 101;
    ///////////////////////////////////////////////////
    ///// Login Error Codes
    ///////////////////////////////////////////////////
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NO_NETWORK = 1;
    public static final int LOGIN_CONNECT_TO_SERVER_FAILED = 2;
    public static final int LOGIN_CONNECT_TO_SERVER_WRONG_USERNAME_OR_PASSWORD = 3;
    public static final int LOGIN_SETREQUEST_EOFEXCEPTION = 4;
    public static final int LOGIN_CONNECT_TO_SERVER_FAILED_TUTK_EOFEXCEPTION = 5;
    public static final int LOGIN_CANCELLED = 6;
    public static final int LOGIN_CHECK_MAC0_FAILED = 7;
    public static final int LOGIN_NAS_NOT_FOUND = 8;
    public static final int LOGIN_USER_NOT_FOUND = 9;
    public static final int LOGIN_SHOW_SELECT_DLG = 10;
    public static final int LOGIN_NAS_FW_ERROR = 11;
    public static final int LOGIN_MAC0_ERROR = 12;

    public static final int LOGIN_FILE_STATION_NOT_ENABLE_ADMIN = 13;
    public static final int LOGIN_FILE_STATION_NOT_ENABLE_NO_ADMIN = 14;
    public static final int LOGIN_FILE_STATION_NO_PERMISSION = 15;

    public static final int LOGIN_PHOTO_STATION_PERMISSION_DENY = 16;
    public static final int LOGIN_PHOTO_STATION_NOT_ENABLE_ADMIN = 17;
    public static final int LOGIN_PHOTO_STATION_NOT_ENABLE_NO_ADMIN = 18;
    public static final int LOGIN_PHOTO_STATION_NO_PERMISSION = 19;

    public static final int LOGIN_MUSIC_STATION_NOT_ENABLE_ADMIN = 20;
    public static final int LOGIN_MUSIC_STATION_NOT_ENABLE_NO_ADMIN = 21;
    public static final int LOGIN_MUSIC_STATION_NO_PERMISSION = 22;


    public static final int LOGIN_WEB_SERVER_NOT_ENABLE_ADMIN = 23;
    public static final int LOGIN_WEB_SERVER_NOT_ENABLE_NO_ADMIN = 24;

    public static final int LOGIN_NOT_SUPPORT_MAX_APPVERSION = 25;


    /**
     * Values 26 to 31 are not assigned in this class; the video station codes resume at 32.
     */
    public static final int LOGIN_VIDEO_STATION_NOT_ENABLE_ADMIN = 32;
    public static final int LOGIN_VIDEO_STATION_NOT_ENABLE_NO_ADMIN = 33;
    public static final int LOGIN_VIDEO_STATION_NO_PERMISSION = 34;

    public static final int LOGIN_VIDEO_STATION_NOT_INSTALL = 35;
    public static final int LOGIN_PHOTO_STATION_NOT_INSTALL = 36;


    public static final int LOGIN_MUSIC_STATION_NOT_INSTALL = 37;
    public static final int LOGIN_STATION_NOT_ENABLE = 38;
    ///////////////////////////////////////////////////
    ///// Login Error Codes - End
    ///////////////////////////////////////////////////


    ///////////////////////////////////////////////////
    ///// Product/Station identifier
    ///////////////////////////////////////////////////
    public static final int PRODUCT_QFILE = 0x01000000;
    public static final int PRODUCT_QMANAGER = 0x02000000;
    public static final int PRODUCT_QMOBILE = 0x03000000;
    public static final int PRODUCT_QMUSIC = 0x04000000;
    public static final int PRODUCT_QPHOTO = 0x05000000;

    public static final int STATION_PHOTO = 0x00010000;
    public static final int STATION_VIDEO = 0x00020000;
    public static final int STATION_MUSIC = 0x00030000;
    public static final int STATION_FILE  = 0x00040000;

    /**
     * Minimum versions are written as dotted integers so the extractors below keep them as they
     * are, e.g. "4.0.3" stays "4.0.3".
     */
    public static final String LOGIN_QPHOTO_FW_LIMIT = "4.0.3";
    public static final String LOGIN_QMUSIC_FW_LIMIT = "3.8.1";
    public static final String LOGIN_QMUSIC_APPVERSION_MAX_LIMIT = "6.0";
    public static final String LOGIN_QFILE_PREMISSION = "3.8.0";
    public static final String LOGIN_QPHOTOLITE_FW_LIMIT = "3.8.0";
    public static final String LOGIN_QFILE_FW_LIMIT = "3.6.1";
    public static final String LOGIN_TUTK_FW_LIMIT = "4.0.0";

    public static final String LOGIN_STATION_USE_SYSTEM_PORT_FW_LIMIT = "4.0.0";

    public static final String FILE_STATION_VIDEO_STREAMING_LIMIT = "3.8.0";
    public static final String FILE_STATION_SEARCH_FW_LIMIT = "4.0.0";


    public static final String SHARE_LINK_MULTIPLE_FILE_SUPPORT_FW_LIMIT = "4.1.0";

    public static final String VIDEO_TRANSCODE_MULTI_RESOLUTION_FW_LIMIT = "4.0.2";
    public static final String VIDEO_REALTIME_TRANSCODE_MULTI_RESOLUTION_FW_LIMIT = "4.1.1";
    public static final String VIDEO_TRANSCODE_MORE_MULTI_RESOLUTION_FW_LIMIT = "4.1.0";

    public static final String VIDEO_TRANSCODE_NORMAL_USER_SHARE_LINK_FW_LIMIT = "4.1.0";

    public static final String QPHOTO_VERSION_CONTROL = "4.0.0";
    public static final String QPHOTO_VERSION_CONTROL_FW4_1 = "4.1.0";

    public static final String QMUSIC_AIRPLAY_DLNA_SUPPORT_LIMIT = "4.2.0";

    public static final int HTTP_STATUS_CODE_SUCCESS_OK = 200;
    public static final int HTTP_STATUS_CODE_SUCCESS_CREATED = 201;
    public static final int HTTP_STATUS_CODE_SUCCESS_ACCEPTED = 202;
    public static final int HTTP_STATUS_CODE_SUCCESS_PARTIAL_INFORMATION = 203;
    public static final int HTTP_STATUS_CODE_SUCCESS_NO_RESPONSE = 204;
    public static final int HTTP_STATUS_CODE_ERROR_BAD_REQUEST = 400;
    public static final int HTTP_STATUS_CODE_ERROR_UNAUTHORIZED = 401;
    public static final int HTTP_STATUS_CODE_ERROR_PAYMENTREQUIRED = 402;
    public static final int HTTP_STATUS_CODE_ERROR_FORBIDDEN = 403;
    public static final int HTTP_STATUS_CODE_ERROR_NOT_FOUND = 404;
    public static final int HTTP_STATUS_CODE_ERROR_INTERNAL_ERROR = 500;
    public static final int HTTP_STATUS_CODE_ERROR_NOT_IMPLEMENTED = 501;
    public static final int HTTP_STATUS_CODE_ERROR_SERVICE_TEMPORARILY_OVERLOADED = 502;
    public static final int HTTP_STATUS_CODE_ERROR_GATEWAY_TIMEOUT = 503;
    /**
     * 0 lies outside the 100 to 599 range that HTTP status codes use, so it cannot match the
     * status of a real response.
     */
    public static final int HTTP_STATUS_CODE_NONE = 0;




    /**
     * Returns true only when the NAS firmware is at least checkVersion, e.g. "4.1.0" passes
     * against "4.0.3" as the parts are compared in order. Any parse failure or empty extraction
     * yields false rather than throwing.
     */
    public static boolean validNASFWversion(String checkVersion, String currentNasVersion)
    {
        // Stays false unless both versions extract to a non-empty string and the comparison result
        // is at least zero.
        boolean ret = false;
        try
        {
            String extractedCheckVersion = extractNumericNASFirmwareVersion(checkVersion);
            String extractedNASVersion = extractNumericNASFirmwareVersion(currentNasVersion);
            DebugLog.log("extractedCheckFW: "+extractedCheckVersion);
            DebugLog.log("extractedNasFW: "+extractedNASVersion);
            // An empty extraction skips the comparison. For example, "V4.0" extracts to "" because
            // its first part is not an integer.
            if(!extractedCheckVersion.equals("") && !extractedNASVersion.equals(""))
            {
                // Versions are compared part by part as integers, a missing part counting as zero;
                // a part too large for an int throws, and the catch below turns that into false.
                if(QCL_FirmwareParserUtil.compareVersionParts(extractedNASVersion, extractedCheckVersion) >= 0)
                    ret = true;
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return ret;
    }
    private static String extractNumericNASFirmwareVersion(String fwVersion)
    {
        String retVersion = "";
        // A null fwVersion throws NullPointerException here, before the try, so it reaches
        // validNASFWversion, whose catch turns it into false.
        String[] strArray = fwVersion.split("\\.");
        try
        {
            for(int i=0;i<3;i++)
            {
                if(i<strArray.length && Integer.valueOf(strArray[i])>-1)
                {
                    retVersion += strArray[i];
                    if(i<2)
                        retVersion += ".";
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return retVersion;
    }
    public static int validAPPversion(String checkVersion, String currentAppVersion)
    {
        // -2 is returned when either version extracts to an empty string or an exception is
        // caught. Otherwise the result of compareVersionParts is returned unchanged.
        int ret = -2;
        try
        {
            String extractedCheckVersion = extractNumericToThreeVersion(checkVersion);
            String extractedAppVersion = extractNumericToThreeVersion(currentAppVersion);
            DebugLog.log("extracted Check APP version: "+extractedCheckVersion);
            DebugLog.log("extracted current APP version: "+extractedAppVersion);
            if(!extractedCheckVersion.equals("") && !extractedAppVersion.equals(""))
            {
                // Versions are compared part by part as integers, e.g. "6.0" padded to "6.0.0";
                // a missing part counts as zero.
                ret = QCL_FirmwareParserUtil.compareVersionParts(extractedAppVersion, extractedCheckVersion);
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return ret;
    }


    /**
     * Unlike extractNumericNASFirmwareVersion, returns "" for null or empty input instead of
     * throwing, and fills a missing third part with "0". A part that is not an integer ends the
     * loop early with the partial string, as in the NAS variant.
     */
    private static String extractNumericToThreeVersion(String fwVersion)
    {
        String retVersion = "";
        if (fwVersion == null || fwVersion.equals(""))
            return retVersion;

        String[] strArray = fwVersion.split("\\.");
        try
        {
            for(int i=0;i<3;i++)
            {
                if(i<strArray.length )
                {
                    // A negative part is dropped without a replacement zero, e.g. "1.-1.2" gives
                    // "1.2".
                    if(Integer.valueOf(strArray[i])>-1){
                        retVersion += strArray[i];
                        if(i<2)
                            retVersion += ".";
                    }

                }else{
                    // Missing parts are padded with zero
                    retVersion += "0";
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return retVersion;
    }

}
