/*
 * Stand-in for CyberLink UPnP's NotifyListener (org.cybergarage.upnp.device), which no registry serves:
 * receives the SSDP NOTIFY (and M-SEARCH) packets the control point hears.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.ssdp.SSDPPacket;

public interface NotifyListener {
    void deviceNotifyReceived(SSDPPacket ssdpPacket);
}
