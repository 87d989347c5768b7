package com.zendavel.mobile.dj2.model;

/**
 * One stream configuration of a channel (an entry of the "program" array the stream server's
 * configuration read answers with): the picture size a viewer can pick.
 */
public class StreamConfigurationModel {
    /**
     * Gson matches these by field name, so the keys must be "width" and "height"; a missing key
     * reads as 0.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
