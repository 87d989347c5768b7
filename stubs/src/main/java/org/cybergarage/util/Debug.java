/*
 * Stand-in for CyberLink UPnP's Debug (org.cybergarage.util), which no registry serves: the switch for
 * the stand-in's diagnostic messages.
 */
package org.cybergarage.util;

public class Debug {

    private static volatile boolean enabled = false;

    public static void on() {
        enabled = true;
    }

    public static void message(String message) {
        if (enabled)
            System.out.println("CyberGarage message : " + message);
    }
}
