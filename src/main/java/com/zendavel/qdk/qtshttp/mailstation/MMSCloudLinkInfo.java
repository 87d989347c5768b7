/*
 * Mutable holder of cloud-link settings: an enabled flag, a per-file cap in megabytes that
 * defaults to 10, a host list, and an account flag. Only the cap setter and the host-list setter
 * check their input; the two flags are stored as given.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import java.util.ArrayList;

public class MMSCloudLinkInfo {
    private boolean isCloudlinkEnabled = false;
    private int maxFileSizeMB = 10;// unit : mb
    private ArrayList<String> hostList = null; // for Cloudlink host IP
    private boolean hasGoogleAccout = false;

    public boolean isCloudlinkEnabled() {
        return isCloudlinkEnabled;
    }

    public void setCloudlinkEnabled(boolean cloudlinkEnabled) {
        isCloudlinkEnabled = cloudlinkEnabled;
    }

    public int getMaxFileSizeMB() {
        return maxFileSizeMB;
    }

    public void setMaxFileSizeMB(int maxFileSizeMB) {
        // Negative values are ignored and the previous value is kept, while 0 is accepted; for
        // example, passing -5 on a new instance leaves 10.
        if (maxFileSizeMB >= 0) {
            this.maxFileSizeMB = maxFileSizeMB;
        }
    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    /**
     * Copies into this object's own list, so later changes to the argument do not show here.
     * Passing null leaves an empty list, but the getter returns null until this setter is first
     * called.
     */
    public void setHostList(ArrayList<String> hostList) {
        if (this.hostList == null) {
            this.hostList = new ArrayList<String>();
        } else {
            this.hostList.clear();
        }
        if (hostList != null) {
            this.hostList.addAll(hostList);
        }
    }

    public boolean isHasGoogleAccout() {
        return hasGoogleAccout;
    }

    public void setHasGoogleAccout(boolean hasGoogleAccout) {
        this.hasGoogleAccout = hasGoogleAccout;
    }
}
