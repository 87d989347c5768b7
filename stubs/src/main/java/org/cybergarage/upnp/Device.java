/*
 * Stand-in for CyberLink UPnP's Device (org.cybergarage.upnp), which no registry serves: a root device
 * found by the control point, read from its description document at getLocation().
 */
package org.cybergarage.upnp;

public class Device {

    private final String location;
    private final String udn;
    private final String friendlyName;
    private final String manufacture;

    public Device(String location, String udn, String friendlyName, String manufacture) {
        this.location = location;
        this.udn = udn;
        this.friendlyName = friendlyName;
        this.manufacture = manufacture;
    }

    public String getLocation() {
        return location;
    }

    public String getUDN() {
        return udn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacture() {
        return manufacture;
    }
}
