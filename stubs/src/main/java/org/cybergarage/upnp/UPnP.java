/*
 * Stand-in for CyberLink UPnP's UPnP (org.cybergarage.upnp), which no registry serves: the option
 * switches and the SSDP address. The SSDP address and port are the multicast group 239.255.255.250:1900
 * unless the settings (system properties) "lanmetro.ssdp.address" / "lanmetro.ssdp.port" point them
 * elsewhere (127.0.0.1 and the stand-in NAS's port in runs and tests).
 */
package org.cybergarage.upnp;

public class UPnP {

    private static volatile int options = 0;

    public static void setEnable(int option) {
        options |= option;
    }

    public static boolean isEnabled(int option) {
        return (options & option) == option;
    }

    public static String getSSDPAddress() {
        return System.getProperty("lanmetro.ssdp.address", "239.255.255.250");
    }

    public static int getSSDPPort() {
        return Integer.parseInt(System.getProperty("lanmetro.ssdp.port", "1900"));
    }
}
