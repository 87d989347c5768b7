/*
 * Parses an XML authentication reply rooted at QDocRoot with SAX into a shared static
 * XMLGettersSettersSystemAuthLogin object. startElement clears the text buffer and creates a new
 * result at QDocRoot, characters gathers text, and endElement routes the text to the setter for
 * the closed tag. getXMLData pads any field the reply left out before returning the shared object,
 * so callers must read it after the parse finishes.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlhandler;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersSystemAuthLogin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerSystemAuthLogin extends DefaultHandler {
    /**
     * Static and shared by every instance. It stays null, and nothing is recorded, until QDocRoot
     * starts or setXMLData supplies an object.
     */
    public static XMLGettersSettersSystemAuthLogin data = null;
    String elementValue = null;
    StringBuffer sb = new StringBuffer();

    public static XMLGettersSettersSystemAuthLogin getXMLData() {
        // Pads absent fields with an empty string so callers can read the first entry of each
        // without a size check; returns null if no QDocRoot was parsed.
        if (data != null)
            fillEmptyString();
        return data;
    }

    public static void setXMLData(XMLGettersSettersSystemAuthLogin data) {
        XMLHandlerSystemAuthLogin.data = data;
    }

    public XMLHandlerSystemAuthLogin() {
        super();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Cleared at each start tag, so a leaf element's end sees only its own text, however many
        // characters calls it took.
        sb.delete(0, sb.length());
        // The root name must match exactly, while endElement ignores case.
        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersSystemAuthLogin();
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (data != null) {
            elementValue = sb.toString();
            // Matching ignores case, and a tag not listed here leaves the result unchanged.
            if (localName.equalsIgnoreCase("version")) {
                data.setVersion(elementValue);
            } else if (localName.equalsIgnoreCase("build")) {
                data.setBuild(elementValue);
            } else if (localName.equalsIgnoreCase("QWebPort")) {
                data.setWebPort(elementValue);
            } else if (localName.equalsIgnoreCase("QWebSSLPort")) {
                data.setWebSSLPort(elementValue);
            } else if (localName.equalsIgnoreCase("webAccessPort")) {
                // The pairing does not follow the names: webAccessPort goes to setSystemPort and
                // stunnelPort to setSystemSSLPort, so renaming either side must keep this mapping.
                data.setSystemPort(elementValue);
            } else if (localName.equalsIgnoreCase("stunnelPort")) {
                data.setSystemSSLPort(elementValue);
            } else if (localName.equalsIgnoreCase("MSV2WebEnabled")) {
                data.setMSV2WebEnabled(elementValue);
            } else if (localName.equalsIgnoreCase("QWebSSLEnabled")) {
                // QWebSSLEnabled feeds setMSV2WebSSLEnabled, not a QWeb-named setter.
                data.setMSV2WebSSLEnabled(elementValue);
            } else if (localName.equalsIgnoreCase("QMultimediaEnabled")) {
                data.setMultimediaEnabled(elementValue);
            } else if (localName.equalsIgnoreCase("authPassed")) {
                data.setAuthPassed(elementValue);
            } else if (localName.equalsIgnoreCase("authSid")) {
                data.setAuthSid(elementValue);
            } else if (localName.equalsIgnoreCase("isAdmin")) {
                data.setIsAdmin(elementValue);
            } else if (localName.equalsIgnoreCase("errorValue")) {
                data.setErrorValue(elementValue);
            } else if (localName.equalsIgnoreCase("QWebEnabled")) {
                // Likewise QWebEnabled goes to setWebEnable and QMusicsEnabled to
                // setMusicStationEnable.
                data.setWebEnable(elementValue);
            } else if (localName.equalsIgnoreCase("QMusicsEnabled")) {
                data.setMusicStationEnable(elementValue);
            }
            elementValue = "";
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        sb.append(ch, start, length);
    }

    /**
     * Checks the same fifteen fields endElement fills, one check per setter, so a tag added there
     * needs a check here too. A field whose getter collection is empty gets an empty string. The
     * caller has already made sure data is non-null.
     */
    private static void fillEmptyString() {
        if (data.getVersion().size() <= 0) {
            data.setVersion("");
        }
        if (data.getBuild().size() <= 0) {
            data.setBuild("");
        }
        if (data.getWebPort().size() <= 0) {
            data.setWebPort("");
        }
        if (data.getWebSSLPort().size() <= 0) {
            data.setWebSSLPort("");
        }
        if (data.getSystemPort().size() <= 0) {
            data.setSystemPort("");
        }
        if (data.getSystemSSLPort().size() <= 0) {
            data.setSystemSSLPort("");
        }
        if (data.getMSV2WebEnabled().size() <= 0) {
            data.setMSV2WebEnabled("");
        }
        if (data.getMSV2WebSSLEnabled().size() <= 0) {
            data.setMSV2WebSSLEnabled("");
        }
        if (data.getMultimediaEnabled().size() <= 0) {
            data.setMultimediaEnabled("");
        }
        if (data.getAuthPassed().size() <= 0) {
            data.setAuthPassed("");
        }
        if (data.getAuthSid().size() <= 0) {
            data.setAuthSid("");
        }
        if (data.getIsAdmin().size() <= 0) {
            data.setIsAdmin("");
        }
        if (data.getErrorValue().size() <= 0) {
            data.setErrorValue("");
        }
        if (data.getWebEnable().size() <= 0) {
            data.setWebEnable("");
        }
        if (data.getMusicStationEnable().size() <= 0) {
            data.setMusicStationEnable("");
        }

    }
}
