/*
 * Lazily builds one process-wide QBW_ServerController behind a synchronized getter. Every caller
 * shares the same instance, and only the first call's Context is used to construct it.
 */
package com.zendavel.mobile.dj2.login.common;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;

public class ServerControlManager {
    private static QBW_ServerController sServerController = null;

    public static synchronized QBW_ServerController getInstance(Context context) {
        if (sServerController == null) {
            sServerController = new QBW_ServerController(context);
        }
        return sServerController;
    }
}
