/*
 * Policy codes kept as strings; TransferItem uses the public code as its default user policy.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

public class BackgroundConstants {
    public static final String PRIVATE_COLLECTION_POLICY = "1";
    public static final String PUBLIC_POLICY = "0";
    public static final String QSYNC_POLICY = "2";

    public BackgroundConstants() {
    }
}
