/*
 * Holds a broadcast schedule reply: a result string, a channel id and the list of
 * ScheduleBroadcast entries. Nothing is checked, so any field may be null. Serializing a non-empty
 * schedule also needs ScheduleBroadcast to be serializable.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastScheduleListResponse implements Serializable
{
    private String result;
    private String ch_id;
    private ArrayList<ScheduleBroadcast> schedule;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<ScheduleBroadcast> getSchedule() {
        return schedule;
    }

    public void setSchedule(ArrayList<ScheduleBroadcast> schedule) {
        this.schedule = schedule;
    }

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }
}
