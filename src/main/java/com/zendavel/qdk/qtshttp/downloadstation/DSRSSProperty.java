/*
 * Serializable settings pair: an RSS on/off flag, false by default, and a check-update time, 12 by
 * default, both freely settable.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.io.Serializable;

public class DSRSSProperty  implements Serializable {

    private boolean rssEnable = false;
    private int checkUpdateTime = 12;

    /**
     * Repeats the field defaults, so a new instance is disabled with a value of 12.
     */
    public DSRSSProperty(){
        rssEnable = false;
        checkUpdateTime = 12;
    }

    public boolean isRSSEnable() {
        return rssEnable;
    }

    public void setRSSEnable(boolean rssEnable) {
        this.rssEnable = rssEnable;
    }

    public int getCheckUpdateTime() {
        return checkUpdateTime;
    }

    public void setCheckUpdateTime(int checkUpdateTime) {
        this.checkUpdateTime = checkUpdateTime;
    }
}
