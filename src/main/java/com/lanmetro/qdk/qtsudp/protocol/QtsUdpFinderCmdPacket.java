/*
 * Pairs a decoded command header with its list of data tags.
 */
package com.lanmetro.qdk.qtsudp.protocol;

public class QtsUdpFinderCmdPacket
{
	public QtsUdpFinderCmdHeader cmdHdr;
	public QtsUdpDataTag[] TagList;
}
