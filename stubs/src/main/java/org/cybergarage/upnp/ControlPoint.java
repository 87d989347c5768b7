/*
 * Stand-in for CyberLink UPnP's ControlPoint (org.cybergarage.upnp), which no registry serves: the
 * members QCL_UPNPControllPoint and QCL_SearchController call. start() opens a UDP socket for search
 * answers (and, when the SSDP address is a multicast group, joins it to hear NOTIFY packets); search()
 * sends an SSDP M-SEARCH to the SSDP address (see UPnP); each answer or ssdp:alive names a description
 * document (LOCATION) that is fetched over HTTP, and its root device joins getDeviceList().
 */
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Discovers UPnP root devices: daemon threads read SSDP datagrams from the search socket and, when
 * the SSDP address is multicast, from the notify socket, then fetch each announced description
 * document and keep one device per UDN, replacing an entry whose UDN repeats; getDeviceList hands
 * out a copy taken under the list's lock.
 */
public class ControlPoint {

    private final List<NotifyListener> notifyListeners = new ArrayList<>();
    private final List<SearchResponseListener> searchResponseListeners = new ArrayList<>();
    private final List<EventListener> eventListeners = new ArrayList<>();
    private final DeviceList deviceList = new DeviceList();
    private DatagramSocket searchSocket;
    private MulticastSocket notifySocket;

    public void addNotifyListener(NotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void addSearchResponseListener(SearchResponseListener listener) {
        searchResponseListeners.add(listener);
    }

    /**
     * Event listeners are stored but never called in this stub, unlike CyberLink, whose control
     * point runs an HTTP server and passes GENA event notifications to them.
     */
    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Only opens the sockets and starts the receivers; unlike CyberLink's start(), which also
     * sends an M-SEARCH, nothing is found here until search() is called.
     */
    public synchronized boolean start() {
        stop();
        try {
            searchSocket = new DatagramSocket();
            receive(searchSocket);
            InetAddress group = InetAddress.getByName(UPnP.getSSDPAddress());
            if (group.isMulticastAddress()) {
                notifySocket = new MulticastSocket(UPnP.getSSDPPort());
                notifySocket.joinGroup(group);
                receive(notifySocket);
            }
            return true;
        } catch (Exception e) {
            Debug.message("ControlPoint.start: " + e);
            return false;
        }
    }

    public synchronized boolean search() {
        if (searchSocket == null)
            return false;
        try {
            String host = UPnP.getSSDPAddress() + ":" + UPnP.getSSDPPort();
            String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + host + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\n"
                    + "ST: upnp:rootdevice\r\n\r\n";
            byte[] data = request.getBytes(Charset.forName("UTF-8"));
            searchSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(UPnP.getSSDPAddress()), UPnP.getSSDPPort()));
            return true;
        } catch (Exception e) {
            Debug.message("ControlPoint.search: " + e);
            return false;
        }
    }

    public synchronized boolean stop() {
        if (searchSocket != null)
            searchSocket.close();
        if (notifySocket != null)
            notifySocket.close();
        searchSocket = null;
        notifySocket = null;
        return true;
    }

    public DeviceList getDeviceList() {
        synchronized (deviceList) {
            DeviceList copy = new DeviceList();
            copy.addAll(deviceList);
            return copy;
        }
    }

    public void finalize() {
        stop();
    }

    private void receive(final DatagramSocket socket) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket datagram = new DatagramPacket(buf, buf.length);
                        socket.receive(datagram);
                        SSDPPacket packet = new SSDPPacket(datagram.getData(), datagram.getLength(), datagram.getAddress().getHostAddress());
                        if (packet.isSearchResponse()) {
                            for (SearchResponseListener listener : searchResponseListeners)
                                listener.deviceSearchResponseReceived(packet);
                            addDevice(packet.getLocation());
                        } else if (packet.isNotifyRequest() || packet.isDiscover()) {
                            for (NotifyListener listener : notifyListeners)
                                listener.deviceNotifyReceived(packet);
                            if (packet.isAlive())
                                addDevice(packet.getLocation());
                            else if (packet.isByeBye())
                                removeDevice(packet.getUSN());
                        }
                    } catch (Exception e) {
                        if (!socket.isClosed())
                            Debug.message("ControlPoint.receive: " + e);
                    }
                }
            }
        }, "SSDP receiver");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the description document at location and keeps its root device (once per UDN). */
    private void addDevice(String location) {
        if (location == null || location.isEmpty())
            return;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream in = connection.getInputStream();
            Document doc;
            try {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
            String udn = text(doc, "UDN");
            Device device = new Device(location, udn, text(doc, "friendlyName"), text(doc, "manufacturer"));
            synchronized (deviceList) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getUDN().equals(udn)) {
                        deviceList.set(i, device);
                        return;
                    }
                }
                deviceList.add(device);
            }
        } catch (Exception e) {
            Debug.message("ControlPoint.addDevice " + location + ": " + e);
        }
    }

    private void removeDevice(String usn) {
        synchronized (deviceList) {
            for (int i = deviceList.size() - 1; i >= 0; i--) {
                String udn = deviceList.get(i).getUDN();
                if (!udn.isEmpty() && usn.startsWith(udn))
                    deviceList.remove(i);
            }
        }
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
