package com.lanmetro.qdk.qtsudp;

/**
 * Lists three type values a remote NAS can be classed as, including unknown.
 */
public enum QtsUdpRemoteNASType {
	QTS_UDP_NAS_TYPE_UNKNOWN,
	QTS_UDP_NAS_TYPE_NAS,
	QTS_UDP_NAS_TYPE_QGENIE,
}
