/*
 * Stand-in for CyberLink UPnP's QueryListener (org.cybergarage.upnp.control), which no registry serves.
 */
package org.cybergarage.upnp.control;

import org.cybergarage.upnp.StateVariable;

public interface QueryListener {
    boolean queryControlReceived(StateVariable stateVar);
}
