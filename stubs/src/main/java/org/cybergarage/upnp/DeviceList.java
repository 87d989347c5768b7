/*
 * Stand-in for CyberLink UPnP's DeviceList (org.cybergarage.upnp), which no registry serves.
 */
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {
}
