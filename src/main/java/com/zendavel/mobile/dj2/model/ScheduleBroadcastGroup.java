/*
 * Groups a list of ScheduleBroadcast entries under one name.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleBroadcastGroup implements Serializable {
    private String groupName;
    /**
     * Java serialization writes this list along with its elements, so each element must itself be
     * serializable or writing the group fails.
     */
    private ArrayList<ScheduleBroadcast> scheduleBroadcasts;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<ScheduleBroadcast> getScheduleBroadcasts() {
        return scheduleBroadcasts;
    }

    public void setScheduleBroadcasts(ArrayList<ScheduleBroadcast> scheduleBroadcasts) {
        this.scheduleBroadcasts = scheduleBroadcasts;
    }
}
