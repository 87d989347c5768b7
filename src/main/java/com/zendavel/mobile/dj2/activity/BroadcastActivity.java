package com.zendavel.mobile.dj2.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's live-broadcast screens (Broadcast2Activity): whether this app is on air now.
 */
public abstract class BroadcastActivity extends AppCompatActivity {

    /**
     * True while this app publishes a live broadcast; the main screen then ignores the station's
     * "broadcast started" event of its own broadcast.
     */
    public static boolean isAppBroadcasting = false;
}
