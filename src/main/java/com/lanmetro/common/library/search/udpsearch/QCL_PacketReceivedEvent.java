/*
 * Callback through which a packet receiver hands each received packet to a listener.
 */
package com.lanmetro.common.library.search.udpsearch;

public interface QCL_PacketReceivedEvent
{
	public void fire(QCL_PacketReceivedEventParam param);
}
