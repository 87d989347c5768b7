/*
 * Parses an XML reply rooted at QDocRoot with SAX into one shared XMLGettersSettersLocalPlayback
 * object. The parser calls startElement, characters and endElement in document order. startElement
 * empties the text buffer and, at QDocRoot, creates a fresh result object. characters gathers
 * text, and endElement hands that text to the setter for the closed tag. The result sits in a
 * static field, so every instance and thread sees the same one, and each parse replaces it;
 * callers read it through getXMLData once the parse ends.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlhandler;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersLocalPlayback;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerLocalPlayback extends DefaultHandler {
    /**
     * Static, so it outlives the handler instance. It stays null until a QDocRoot start tag is
     * seen or setXMLData is called, and endElement stores nothing while it is null.
     */
    public static XMLGettersSettersLocalPlayback data = null;
    String elementValue = null;
    /**
     * Cleared at every start tag rather than at end tags, so at a leaf element's end it holds
     * exactly that element's text, even when the parser delivers the text in several characters
     * calls.
     */
    StringBuffer sb = new StringBuffer();

    public static XMLGettersSettersLocalPlayback getXMLData() {
        // Runs before returning so every field the response left out holds one empty string; this
        // returns null if no QDocRoot element was ever seen.
        if (data != null)
            fillEmptyString();
        return data;
    }

    /**
     * Lets a caller preset or reset the shared result; after passing null, a later parse that has
     * no QDocRoot stores nothing.
     */
    public static void setXMLData(XMLGettersSettersLocalPlayback data) {
        XMLHandlerLocalPlayback.data = data;
    }

    public XMLHandlerLocalPlayback() {
        super();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());
        // The root match is case-sensitive, unlike the tag matching in endElement.
        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersLocalPlayback();
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (data != null) {
            elementValue = sb.toString();
            // Tags match ignoring case, so status and STATUS both land here; any unlisted tag,
            // QDocRoot included, is passed over.
            if (localName.equalsIgnoreCase("status")) {
                data.setStatus(elementValue);
            } else if (localName.equalsIgnoreCase("action")) {
                data.setAction(elementValue);
            } else if (localName.equalsIgnoreCase("volume")) {
                data.setVolume(elementValue);
            } else if (localName.equalsIgnoreCase("sourcepath")) {
                data.setSourcePath(elementValue);
            } else if (localName.equalsIgnoreCase("filepath")) {
                data.setFilePath(elementValue);
            } else if (localName.equalsIgnoreCase("lastplayedtime")) {
                data.setLastPlayedTime(elementValue);
            } else if (localName.equalsIgnoreCase("checksoundenable")) {
                data.setCheckSoundEnable(elementValue);
            } else if (localName.equalsIgnoreCase("nextmusic")) {
                data.setNextMusic(elementValue);
            } else if (localName.equalsIgnoreCase("repeatmode")) {
                data.setRepeatMode(elementValue);
            } else if (localName.equalsIgnoreCase("pausetime")) {
                data.setPauseTime(elementValue);
            } else if (localName.equalsIgnoreCase("totaltime")) {
                data.setTotalTime(elementValue);
            } else if (localName.equalsIgnoreCase("errorcode")) {
                data.setErrorCode(elementValue);
            }
            elementValue = "";
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        sb.append(ch, start, length);
    }

    /**
     * Checks the same twelve fields that endElement fills, so a tag added there needs a matching
     * check here. A field counts as absent when its getter's collection has size zero, and that
     * field is then given an empty string. The caller guarantees data is non-null.
     */
    private static void fillEmptyString() {
        if (data.getStatus().size() <= 0) {
            data.setStatus("");
        }
        if (data.getAction().size() <= 0) {
            data.setAction("");
        }
        if (data.getVolume().size() <= 0) {
            data.setVolume("");
        }
        if (data.getSourcePath().size() <= 0) {
            data.setSourcePath("");
        }
        if (data.getFilePath().size() <= 0) {
            data.setFilePath("");
        }
        if (data.getLastPlayedTime().size() <= 0) {
            data.setLastPlayedTime("");
        }
        if (data.getCheckSoundEnable().size() <= 0) {
            data.setCheckSoundEnable("");
        }
        if (data.getNextMusic().size() <= 0) {
            data.setNextMusic("");
        }
        if (data.getRepeatMode().size() <= 0) {
            data.setRepeatMode("");
        }
        if (data.getPauseTime().size() <= 0) {
            data.setPauseTime("");
        }
        if (data.getTotalTime().size() <= 0) {
            data.setTotalTime("");
        }
        if (data.getErrorCode().size() <= 0) {
            data.setErrorCode("");
        }
    }
}
