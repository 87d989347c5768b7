/*
 * Parses an XML login reply rooted at QDocRoot with SAX into a shared static
 * XMLGettersSettersLogin object. startElement empties the text buffer and makes a fresh object at
 * QDocRoot, characters gathers text, and endElement passes the text to the setter for the closed
 * tag. Unlike the other two handlers, getXMLData returns the object as parsed, with no
 * empty-string padding of absent fields.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlhandler;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersLogin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerLogin extends DefaultHandler {
    /**
     * Shared by all instances, so parses on different threads write into one object, and each
     * parse that reaches QDocRoot replaces it.
     */
    public static XMLGettersSettersLogin data = null;
    String elementValue = null;
    StringBuffer sb = new StringBuffer();

    public static XMLGettersSettersLogin getXMLData() {
        return data;
    }

    public static void setXMLData(XMLGettersSettersLogin data) {
        XMLHandlerLogin.data = data;
    }

    public XMLHandlerLogin() {
        super();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Emptying here means a leaf element's end tag sees only its own text.
        sb.delete(0, sb.length());
        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersLogin();
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (data != null) {
            elementValue = sb.toString();
            // Every tag is matched ignoring case, so MSVersion further down also matches
            // msversion; unlisted tags are dropped.
            if (localName.equalsIgnoreCase("status")) {
                data.setStatus(elementValue);
            } else if (localName.equalsIgnoreCase("is_admin")) {
                data.setIsAdmin(elementValue);
            } else if (localName.equalsIgnoreCase("usr_id")) {
                data.setUserId(elementValue);
            } else if (localName.equalsIgnoreCase("sid")) {
                data.setSID(elementValue);
            } else if (localName.equalsIgnoreCase("upnp")) {
                data.setUPNP(elementValue);
            } else if (localName.equalsIgnoreCase("localplayback")) {
                data.setLocalPlayback(elementValue);
            } else if (localName.equalsIgnoreCase("internetradio")) {
                data.setInternetRadio(elementValue);
            } else if (localName.equalsIgnoreCase("id3tageditor")) {
                data.setID3TagEditor(elementValue);
            } else if (localName.equalsIgnoreCase("playlistmanager")) {
                data.setPlaylistManager(elementValue);
            } else if (localName.equalsIgnoreCase("usedsystemaccount")) {
                data.setUsedSystemAccount(elementValue);
            } else if (localName.equalsIgnoreCase("MSVersion")) {
                data.setMSVersion(elementValue);
            } else if (localName.equalsIgnoreCase("builtinFirmwareVersion")) {
                data.setBuiltinFirmwareVersion(elementValue);
            } else if (localName.equalsIgnoreCase("appVersion")) {
                data.setAppVersion(elementValue);
            } else if (localName.equalsIgnoreCase("auth")) {
                data.setAuth(elementValue);
            } else if (localName.equalsIgnoreCase("account")) {
                data.setAccount(elementValue);
            } else if (localName.equalsIgnoreCase("data")) {
                data.increaseDataCount();
            }
            elementValue = "";
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        sb.append(ch, start, length);
    }

}
