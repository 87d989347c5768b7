/*
 * Stand-in for CyberLink UPnP's SSDPPacket (org.cybergarage.upnp.ssdp), which no registry serves: one
 * SSDP datagram (NOTIFY, M-SEARCH or a search answer) with its HTTP-style header lines.
 */
package org.cybergarage.upnp.ssdp;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Decodes the datagram as UTF-8, keeps its first line as the request or status line, and stores
 * each later line with a colon as an upper-cased header, where a repeated name keeps its last
 * value and an absent header reads as an empty string.
 */
public class SSDPPacket {

    private final String text;
    private final String firstLine;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final String remoteAddress;

    public SSDPPacket(byte[] data, int length, String remoteAddress) {
        this.text = new String(data, 0, length, Charset.forName("UTF-8"));
        this.remoteAddress = remoteAddress;
        String[] lines = text.split("\r?\n");
        firstLine = lines.length > 0 ? lines[0].trim() : "";
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0)
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.US), lines[i].substring(colon + 1).trim());
        }
    }

    public String getHeaderValue(String name) {
        String value = headers.get(name.toUpperCase(Locale.US));
        return value == null ? "" : value;
    }

    public boolean isNotifyRequest() {
        return firstLine.toUpperCase(Locale.US).startsWith("NOTIFY");
    }

    public boolean isSearchResponse() {
        return firstLine.toUpperCase(Locale.US).startsWith("HTTP/") && firstLine.contains(" 200");
    }

    public boolean isDiscover() {
        return firstLine.toUpperCase(Locale.US).startsWith("M-SEARCH") && getHeaderValue("MAN").contains("ssdp:discover");
    }

    public boolean isAlive() {
        return isNotifyRequest() && getHeaderValue("NTS").contains("ssdp:alive");
    }

    public boolean isByeBye() {
        return isNotifyRequest() && getHeaderValue("NTS").contains("ssdp:byebye");
    }

    public String getST() {
        return getHeaderValue("ST");
    }

    public String getNT() {
        return getHeaderValue("NT");
    }

    public String getUSN() {
        return getHeaderValue("USN");
    }

    public String getLocation() {
        return getHeaderValue("LOCATION");
    }

    public String getServer() {
        return getHeaderValue("SERVER");
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String toString() {
        return text;
    }
}
