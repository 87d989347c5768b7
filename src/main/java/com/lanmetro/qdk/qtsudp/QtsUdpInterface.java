/*
 * Declares calls to start or stop a NAS search and to classify a remote NAS.
 */
package com.lanmetro.qdk.qtsudp;

public interface QtsUdpInterface {
	public boolean startSearchNAS();
	public boolean stopSearchNAS();
	public QtsUdpRemoteNASType GetRemoteNASType(QtsUdpRemoteNAS remoteNAS);
}
