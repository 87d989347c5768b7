/*
 * Parses a Photo Station login response with SAX into one XMLGettersSettersLogin kept in the
 * static field data, shared by all handler instances. A QDocRoot start tag creates a fresh result,
 * and characters buffers text. Each end tag passes that text to the setter matching the tag name,
 * compared ignoring case, and getXMLData then returns the result without further processing.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerLogin extends DefaultHandler {
    /**
     * Null until a QDocRoot start tag is seen or setXMLData is called; a later QDocRoot replaces
     * any earlier result.
     */
    public static XMLGettersSettersLogin data = null;

    String elementValue = null;

    StringBuffer sb = new StringBuffer();

    public static XMLGettersSettersLogin getXMLData() {
        return data;
    }

    public static void setXMLData(XMLGettersSettersLogin setter) {
        data = setter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Cleared on every start tag, so each end tag reads only the text since the latest start
        // tag.
        sb.delete(0, sb.length());

        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersLogin();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // Tags that close before any result exists are ignored.
        if(data == null)
        {
            return;
        }
        elementValue = sb.toString();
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
        } else if (localName.equalsIgnoreCase("data")) {
            // A data element stores no text; each one that closes only raises the data count, so
            // three data elements raise it by three.
            data.increaseDataCount();
        }

        elementValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
    }
}
