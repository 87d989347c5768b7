/*
 * Stand-in for the P2P tunnel SDK (com.tutk.IOTC): the session state IOTC_Session_Check fills
 * (Mode: 0 P2P, 1 relay, 2 LAN). Only the members TutkTunnelWrapper uses.
 */
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode = -1;
}
