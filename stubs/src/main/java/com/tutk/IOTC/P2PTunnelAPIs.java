/*
 * Stand-in for the P2P tunnel SDK (com.tutk.IOTC): the tunnel agent. The SDK's native library
 * can't be had here, so isLoadLibrarySuccess() is false and every call answers the SDK's
 * "not initialized" error; callers then take their no-tunnel path. Only the members
 * TutkTunnelWrapper uses.
 */
package com.tutk.IOTC;

public class P2PTunnelAPIs {
    public static final int TUNNEL_ER_NOT_INITIALIZED = -30000;

    /**
     * Drops listener; the SDK reports tunnel status to it.
     */
    public P2PTunnelAPIs(ITunnelStatus listener) {
    }

    public static boolean isLoadLibrarySuccess() {
        return false;
    }

    public int P2PTunnelAgentInitialize(int maxSessions) {
        return TUNNEL_ER_NOT_INITIALIZED;
    }

    public int P2PTunnelAgentDeInitialize() {
        return TUNNEL_ER_NOT_INITIALIZED;
    }

    public int P2PTunnelAgent_Connect(String uid, byte[] authData, int authDataLength, int[] errFromDevice) {
        errFromDevice[0] = 0;
        return TUNNEL_ER_NOT_INITIALIZED;
    }

    public int P2PTunnelAgent_Disconnect(int sid) {
        return TUNNEL_ER_NOT_INITIALIZED;
    }

    public int P2PTunnelAgent_PortMapping(int sid, int localPort, int remotePort) {
        return TUNNEL_ER_NOT_INITIALIZED;
    }

    public int P2PTunnelAgent_StopPortMapping(int index) {
        return TUNNEL_ER_NOT_INITIALIZED;
    }
}
