/*
 * Declares NAS system operations: MAC and firmware queries, station checks, package status,
 * install and enable, volume info, and the list of available apps. Every method takes a
 * QtsHttpCancelController and declares throws Exception.
 */
package com.zendavel.qdk.qtshttp.system;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import java.util.ArrayList;

public interface IQtsHttpSystem {
	public String getNASMac0Info(QtsHttpCancelController mCancelController) throws Exception;
	public String getFWVersion(QtsHttpCancelController mCancelController) throws Exception;
    public boolean isStationEnable(String station, QtsHttpCancelController mCancelController) throws Exception;
    /**
     * Takes an entry and returns an entry. The parameter shares its name with its type
     * SYSAppCenterQPKGEntry.
     */
    public SYSAppCenterQPKGEntry getQPKGStatus( SYSAppCenterQPKGEntry SYSAppCenterQPKGEntry, QtsHttpCancelController mCancelController) throws Exception;
    public boolean installQPKG( SYSAppCenterQPKGEntry targetQPKG, String qpkgUrl, QtsHttpCancelController mCancelController) throws Exception;
    /**
     * enableQPKG and enableQpkg differ only in letter case. Java treats them as separate methods:
     * this one takes an entry, and the other takes a bare package name.
     */
    public boolean enableQPKG( SYSAppCenterQPKGEntry targetQpkg, QtsHttpCancelController mCancelController) throws Exception;
    public ArrayList<SYSVolumeInfo> getVolumeInfo( QtsHttpCancelController mCancelController) throws Exception;
    public boolean enableQpkg( String qpkgName, QtsHttpCancelController mCancelController) throws Exception;
    public ArrayList<SYSAvailableAppEntry> getAvailableAppsList(QtsHttpCancelController mCancelController) throws Exception;
}
