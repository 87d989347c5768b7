/*
 * Gson-mapped holder for a YouTube streaming setting: a switch value, an RTMP URL and a key, each
 * kept as a plain string with a getter and setter.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

public class YouTubeModel {
    public String getYoutubeswitch() {
        return youtubeswitch;
    }

    public void setYoutubeswitch(String youtubeswitch) {
        this.youtubeswitch = youtubeswitch;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The JSON field is named switch, which is a Java keyword, so the annotation maps it onto
     * youtubeswitch.
     */
    @SerializedName("switch")
    private String youtubeswitch;
    private String rtmpurl;
    private String key;
}
