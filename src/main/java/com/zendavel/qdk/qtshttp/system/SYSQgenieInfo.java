/*
 * Stores a device's web port, battery level, charging flag and MAC address. All four have setters
 * only, so nothing can be read back through this class.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSQgenieInfo {
    private int webPort;
    private int battery;
    private boolean charging;
    private String macAddress = "";

    public void setWebPort(int webPort) { this.webPort = webPort; }
    public void setBattery(int battery) { this.battery = battery; }
    public void setCharging(boolean charging) { this.charging = charging; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
}
