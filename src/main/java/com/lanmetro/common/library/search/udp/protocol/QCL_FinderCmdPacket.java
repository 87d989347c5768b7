/*
 * Pairs a decoded command header with the tags that follow it.
 */
package com.lanmetro.common.library.search.udp.protocol;

public class QCL_FinderCmdPacket {

	public QCL_FinderCmdHeader cmdHdr;
	public QCL_DataTag[] TagList;

}
