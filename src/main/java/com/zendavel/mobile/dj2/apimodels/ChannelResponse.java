/*
 * Gson model of the channel list. getChannels returns null if the answer has no "channels" key.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The station's list of channels.
 */
public class ChannelResponse {
    @SerializedName("channels")
    private ArrayList<Channel> channels;

    public ArrayList<Channel> getChannels() {
        return channels;
    }
}
