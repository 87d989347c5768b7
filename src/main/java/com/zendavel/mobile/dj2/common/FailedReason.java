package com.zendavel.mobile.dj2.common;

/**
 * Why an item's processing failed, as ItemProcessListenerInterface.onProcessingFailed reports it.
 */
public class FailedReason {
}
