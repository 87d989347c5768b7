/*
 * Callback that asyncStart and asyncStartEx call once per accepted reply, on their receive thread.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

public interface QtsUdpPacketReceivedEvent {
	public abstract void fire(QtsUdpPacketReceivedEventParam param);
}
