/*
 * Holds two strings, rx and tx, each starting empty and stored as given without parsing.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

public class BandwidthInfo {
    private String rx = "";
    private String tx = "";

    public void setRx(String rx) { this.rx = rx; }
    public void setTx(String tx) { this.tx = tx; }
    public String getRx() { return rx; }
    public String getTx() { return tx; }
}
