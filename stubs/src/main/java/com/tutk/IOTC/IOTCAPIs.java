/*
 * Stand-in for the P2P tunnel SDK (com.tutk.IOTC): its session calls. The SDK's native library
 * can't be had here, so no session ever exists: checks answer the SDK's "not initialized" error.
 * Only the members TutkTunnelWrapper uses.
 */
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NOT_INITIALIZED = -12;

    /**
     * Writes 0, not the SDK version.
     */
    public static void IOTC_Get_Version(long[] version) {
        version[0] = 0;
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return IOTC_ER_NOT_INITIALIZED;
    }
}
