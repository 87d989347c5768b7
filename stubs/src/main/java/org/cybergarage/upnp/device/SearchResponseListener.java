/*
 * Stand-in for CyberLink UPnP's SearchResponseListener (org.cybergarage.upnp.device), which no registry
 * serves: receives the answers to the control point's M-SEARCH.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.ssdp.SSDPPacket;

public interface SearchResponseListener {
    void deviceSearchResponseReceived(SSDPPacket ssdpPacket);
}
