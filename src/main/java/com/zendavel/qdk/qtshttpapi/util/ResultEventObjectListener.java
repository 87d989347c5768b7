/*
 * Callback with one method receiving an int event type and an untyped result.
 */
package com.zendavel.qdk.qtshttpapi.util;

public interface ResultEventObjectListener {
    void executeFinished(int eventType, Object resultObject);
}
