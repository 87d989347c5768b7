/*
 * Stand-in for CyberLink UPnP's EventListener (org.cybergarage.upnp.event), which no registry serves.
 */
package org.cybergarage.upnp.event;

public interface EventListener {
    void eventNotifyReceived(String uuid, long seq, String varName, String value);
}
