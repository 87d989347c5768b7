/*
 * Declares the integer result codes, 0 through 15, that operations report to say how they ended:
 * no result, success, cancellation, or a failure kind such as timeout, disconnection, XML parse
 * error, invalid parameter or unsupported firmware. Each value is distinct, so callers can switch
 * on them.
 */
package com.lanmetro.common.library.util;

/**
 * Interface for all of the result event types.<br>
 *
 */
@SuppressWarnings("WeakerAccess")
public interface QCL_ResultEvent {

    /**
     * Interface fields are implicitly public, static and final. These are compile-time constants
     * that get inlined into the classes using them, so renumbering one needs those classes
     * recompiled.
     */
    public static final int EVENT_RESULT_NONE       = 0;
    public static final int EVENT_RESULT_OK         = 1;
    public static final int EVENT_PRECONDITION_INVALID      = 2;
    public static final int EVENT_RESULT_ERROR              = 3;
    public static final int EVENT_CONNECTION_TIMEOUT        = 4;
    public static final int EVENT_NETWORK_DISCONNECTED      = 5;
    public static final int EVENT_XML_PARSING_ERROR         = 6;
    public static final int EVENT_COMMAND_EXECUTION_RESULT_NULL_WHEN_CONNECTION_SUCCESS   = 7;
    public static final int EVENT_UNEXCEPTED_EXCEPTION                                    = 8;
    public static final int EVENT_STATUS_FAILED             = 9;
    public static final int EVENT_PARAMETER_INVALID         = 10;
    public static final int EVENT_COMMAND_EXECUTION_RESULT_NOT_EXPECTED_WHEN_CONNECTION_SUCCESS = 11;
    public static final int EVENT_UNEXCEPTED_RESULT         = 12;
    public static final int EVENT_UNSUPPORTED_ENCODING_EXCEPTION         = 13;
    public static final int EVENT_RESULT_CANCEL             = 14;
    public static final int EVENT_FIRMWARE_NOT_SUPPORTED    = 15;
}
