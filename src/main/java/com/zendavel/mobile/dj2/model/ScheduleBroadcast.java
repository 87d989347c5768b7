package com.zendavel.mobile.dj2.model;

import java.io.Serializable;

/**
 * A scheduled broadcast as listed in a BroadcastScheduleListResponse.
 */
public class ScheduleBroadcast implements Serializable {
    /**
     * Serializable, so it can be put in an Intent or Bundle extra as is.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
