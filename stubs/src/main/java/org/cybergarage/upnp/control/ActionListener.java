/*
 * Stand-in for CyberLink UPnP's ActionListener (org.cybergarage.upnp.control), which no registry serves.
 */
package org.cybergarage.upnp.control;

import org.cybergarage.upnp.Action;

public interface ActionListener {
    boolean actionControlReceived(Action action);
}
