/*
 * Stand-in for the P2P tunnel SDK (com.tutk.IOTC): the session info a tunnel agent reports.
 * Only the members TutkTunnelWrapper uses.
 */
package com.tutk.IOTC;

/**
 * Holds fixed defaults; the SDK fills these in.
 */
public class sP2PTunnelSessionInfo {
    private int sid = -1;
    private int mode = -1;
    private int natType = 0;
    private int version = 0;
    private int authDataLen = 0;
    private String remoteIP = "";

    public int getSID() {
        return sid;
    }

    public int getMode() {
        return mode;
    }

    public int getNatType() {
        return natType;
    }

    public int getVersion() {
        return version;
    }

    public int getAuthDataLen() {
        return authDataLen;
    }

    public String getRemoteIP() {
        return remoteIP;
    }
}
