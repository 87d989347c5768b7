/*
 * Holds a key, an on/off switch and an RTMP URL read from JSON for one platform setting.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

public class PlatFormYoutube {
    private String key;
    /**
     * switch is a Java keyword, so the JSON key is mapped onto a differently named boolean; when
     * the key is absent the field stays false.
     */
    @SerializedName("switch")
    private boolean platformSwitch;
    private String rtmpurl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPlatformSwitch() {
        return platformSwitch;
    }

    public void setPlatformSwitch(boolean platformSwitch) {
        this.platformSwitch = platformSwitch;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }
}
