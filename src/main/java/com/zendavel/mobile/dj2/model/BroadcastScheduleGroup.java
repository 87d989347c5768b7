/*
 * Plain holder pairing one day's header text with that day's schedule list. Both fields stay null
 * until their setters are called, and the setter keeps the caller's list as is.
 */
package com.zendavel.mobile.dj2.model;

import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;

import java.util.ArrayList;

/**
 * One day's header and the scheduled broadcasts under it.
 */
public class BroadcastScheduleGroup {
    private String groupName;
    private ArrayList<BroadcastSchedule> broadcastScheduleList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<BroadcastSchedule> getBroadcastScheduleList() {
        return broadcastScheduleList;
    }

    public void setBroadcastScheduleList(ArrayList<BroadcastSchedule> broadcastScheduleList) {
        this.broadcastScheduleList = broadcastScheduleList;
    }
}
