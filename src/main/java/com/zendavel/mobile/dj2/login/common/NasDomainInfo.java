/*
 * Wraps one VSNasInfo, created up front so getNasInfo returns a non-null value until setNasInfo
 * replaces it.
 */
package com.zendavel.mobile.dj2.login.common;

import com.zendavel.qdk.qtshttp.videostationpro.VSNasInfo;

public class NasDomainInfo {
    private VSNasInfo nasInfo = new VSNasInfo();

    public NasDomainInfo() {
    }

    public VSNasInfo getNasInfo() {
        return nasInfo;
    }

    public void setNasInfo(VSNasInfo nasInfo) {
        this.nasInfo = nasInfo;
    }
}
