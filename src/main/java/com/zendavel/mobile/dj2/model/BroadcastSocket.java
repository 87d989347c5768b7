/*
 * Carries one broadcast event as four numbers: an event type, a watcher count, a broadcast id and
 * a channel id. All fields are primitives, so a new object reads zero for each until set. The
 * watcher count is a long, while the ids are ints.
 */
package com.zendavel.mobile.dj2.model;

public class BroadcastSocket {

    private int eventType;
    private long watchers;
    private int broadcastID;
    private int channelID;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getWatchers() {
        return watchers;
    }

    public void setWatchers(long watchers) {
        this.watchers = watchers;
    }

    public int getBroadcastID() {
        return broadcastID;
    }

    public void setBroadcastID(int broadcastID) {
        this.broadcastID = broadcastID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
}
