/*
 * Serializable wrapper that carries a list of ChannelPrivacy entries as one object. The list is
 * stored and returned by reference and may be null.
 */
package com.zendavel.mobile.dj2.model;

import com.zendavel.mobile.dj2.apimodels.ChannelPrivacy;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastPrivacy implements Serializable
{
    ArrayList<ChannelPrivacy> channelPrivacies;

    public ArrayList<ChannelPrivacy> getChannelPrivacies() {
        return channelPrivacies;
    }

    public void setChannelPrivacies(ArrayList<ChannelPrivacy> channelPrivacies) {
        this.channelPrivacies = channelPrivacies;
    }
}
