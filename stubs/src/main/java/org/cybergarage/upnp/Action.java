/*
 * Stand-in for CyberLink UPnP's Action (org.cybergarage.upnp), which no registry serves: a named
 * service action.
 */
package org.cybergarage.upnp;

public class Action {

    private final String name;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
