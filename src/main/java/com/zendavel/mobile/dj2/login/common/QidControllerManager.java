/*
 * Lazily builds one process-wide QBW_QidController. The getter is synchronized, so concurrent
 * first calls create only one instance, and the Context passed on later calls is ignored.
 */
package com.zendavel.mobile.dj2.login.common;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;

public class QidControllerManager {
    private static QBW_QidController sQidController = null;

    public static synchronized QBW_QidController getInstance(Context context) {
        if (sQidController == null) {
            sQidController = new QBW_QidController(context);
        }
        return sQidController;
    }
}
