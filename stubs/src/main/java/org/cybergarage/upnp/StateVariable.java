/*
 * Stand-in for CyberLink UPnP's StateVariable (org.cybergarage.upnp), which no registry serves: a named
 * service state variable.
 */
package org.cybergarage.upnp;

public class StateVariable {

    private final String name;

    public StateVariable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
