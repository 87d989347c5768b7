/*
 * Stand-in for the P2P tunnel SDK (com.tutk.IOTC, a device SDK with native code that can't be had here):
 * the callback a tunnel agent reports to. Only the members TutkTunnelWrapper uses.
 */
package com.tutk.IOTC;

public interface ITunnelStatus {
    void onTunnelStatus(int nErrCode, int nSID);

    void onTunnelSessionInfo(sP2PTunnelSessionInfo sSessionInfo);
}
