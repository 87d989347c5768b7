package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Sends Wake-on-LAN magic packets (6 x 0xFF, then the MAC 16 times) to the broadcast address,
 * which the setting "lanmetro.udp.broadcast" may point elsewhere (127.0.0.1 in tests).
 */
public class QCL_WakeOnLan {

    private static final int WOL_PORT = 9;

    public void wakeUp(ArrayList<byte[]> macList) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(System.getProperty("lanmetro.udp.broadcast", "255.255.255.255"));
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            for (byte[] mac : macList) {
                if (mac == null || mac.length != 6)
                    continue;
                byte[] packet = new byte[6 + 16 * mac.length];
                for (int i = 0; i < 6; i++)
                    packet[i] = (byte) 0xff;
                for (int i = 6; i < packet.length; i += mac.length)
                    System.arraycopy(mac, 0, packet, i, mac.length);
                socket.send(new DatagramPacket(packet, packet.length, address, WOL_PORT));
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            if (socket != null)
                socket.close();
        }
    }
}
