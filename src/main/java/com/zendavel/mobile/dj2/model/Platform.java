/*
 * Wraps the YouTube settings object under a single youtube property.
 */
package com.zendavel.mobile.dj2.model;

public class Platform {
    private PlatFormYoutube youtube;

    public PlatFormYoutube getYoutube() {
        return youtube;
    }

    public void setYoutube(PlatFormYoutube youtube) {
        this.youtube = youtube;
    }
}
