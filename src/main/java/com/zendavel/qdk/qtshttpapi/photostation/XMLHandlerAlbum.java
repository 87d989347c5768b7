/*
 * Parses an album list response with SAX, writing into a static XMLGettersSettersAlbum that all
 * handler instances share and that a QDocRoot start tag replaces. Text is gathered between a start
 * tag and its end tag, then endElement routes it by tag name to the matching setter. Each FileItem
 * end bumps the item count and pads lagging field lists with "", so a field a file item leaves out
 * still gets an empty slot at that item's index; getXMLData pads once more before returning the
 * data.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * use http SAX handler to handle Album http response
 */
public class XMLHandlerAlbum extends DefaultHandler {
    // Album data object
    public static XMLGettersSettersAlbum data = null;
    /**
     * Holds the buffered text only while endElement dispatches it.
     */
    String elementValue = null;
    /**
     * Cleared at every start tag, so at an end tag it holds only the text since the latest start
     * tag, which for a leaf element is its own value.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Gets Album data object
     * @return return AlbumData
     */
    public static XMLGettersSettersAlbum getXMLData() {
        // Pads again before handing the data out; a list already level with the count is left
        // unchanged, because each check adds only when the list is shorter.
        if (data != null) {
            fillEmptyString();
        }
        return data;
    }

    /**
     * Sets Album data
     * @param dataset
     */
    public static void setXMLData(XMLGettersSettersAlbum dataset) {
        data = dataset;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        sb.delete(0, sb.length());
        // Matching uses localName, which SAX fills in only when the parser is namespace-aware; a
        // new root replaces whatever a previous parse or setXMLData left.
        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersAlbum();
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Tags seen before any QDocRoot, with no data supplied through setXMLData, are ignored.
        if ( data != null ) {
            this.elementValue = sb.toString();
            if (localName.equalsIgnoreCase("status")) {
                data.setStatus(elementValue);
            } else if (localName.equalsIgnoreCase("FileItem")) {
                // The count goes up before padding so the target includes the item just closed:
                // with the second item closing, dataCount becomes 2 and a list still holding one
                // value gets "" appended.
                data.increaseDataCount();
                fillEmptyString();
            } else if (localName.equalsIgnoreCase("iPhotoAlbumId")) {
                data.setiPhotoAlbumId(elementValue);
            } else if (localName.equalsIgnoreCase("cAlbumTitle")) {
                data.setcAlbumTitle(elementValue);                
            } else if (localName.equalsIgnoreCase("DateCreated")) {
                data.setDateCreated(elementValue);                
            } else if (localName.equalsIgnoreCase("DateModified")) {
                data.setDateModified(elementValue);                
            } else if (localName.equalsIgnoreCase("albumType")) {
                data.setAlbumType(elementValue);                
            } else if (localName.equalsIgnoreCase("iAlbumCover")) {
                data.setiAlbumCover(elementValue);                
            } else if (localName.equalsIgnoreCase("Config")) {
                data.setConfig(elementValue);                
            } else if (localName.equalsIgnoreCase("InvalidFlag")) {
                data.setInvalidFlag(elementValue);                
            } else if (localName.equalsIgnoreCase("ProtectionStatus")) {
                data.setProtectionStatus(elementValue);                
            } else if (localName.equalsIgnoreCase("owner")) {
                data.setOwner(elementValue);                
            } else if (localName.equalsIgnoreCase("expiration")) {
                data.setExpiration(elementValue);                
            } else if (localName.equalsIgnoreCase("PhotoCount")) {
                data.setPhotoCount(elementValue);                
            } else if (localName.equalsIgnoreCase("VideoCount")) {
                data.setVideoCount(elementValue);                
            } else if (localName.equalsIgnoreCase("coverType")) {
                data.setCoverType(elementValue);                
            } else if (localName.equalsIgnoreCase("Name")) {
                // The Name and NameId lists are filled here but are not among the lists
                // fillEmptyString pads, so their sizes can differ from the item count.
                data.setName(elementValue);                
            } else if (localName.equalsIgnoreCase("NameId")) {
                data.setNameId(elementValue);                
            }
            this.elementValue = "";
        }
        
    }

    /**
     * SAX may hand one element's text over in several calls, so the chunks are appended and read
     * as a whole in endElement.
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        sb.append(ch, start, length);
    }

    // Pads each field list with "" up to the current item count.
    private static void fillEmptyString() {
        // Each check appends at most one "", so lists stay level only when this runs after every
        // FileItem; a list two behind the count would still be one short afterwards.
        int dataCount = data.getDataCount();
        
        if (data.getiPhotoAlbumId().size() < dataCount) {
            // Example: dataCount 3 and an id list of size 2 gets one "" appended at index 2,
            // matching the third item.
            data.setiPhotoAlbumId("");
        }
        
        if (data.getcAlbumTitle().size() < dataCount) {
            data.setcAlbumTitle("");
        }
        
        if (data.getDateCreated().size() < dataCount) {
            data.setDateCreated("");
        }
        
        if (data.getDateModified().size() < dataCount) {
            data.setDateModified("");
        }
        
        if (data.getAlbumType() .size() < dataCount) {
            data.setAlbumType("");
        }
        
        if (data.getiAlbumCover() .size() < dataCount) {
            data.setiAlbumCover("");
        }
        
        if (data.getConfig() .size() < dataCount) {
            data.setConfig("");
        }
        
        if (data.getInvalidFlag() .size() < dataCount) {
            data.setInvalidFlag("");
        }
        
        if (data.getProtectionStatus() .size() < dataCount) {
            data.setProtectionStatus("");
        }
        
        if (data.getOwner() .size() < dataCount) {
            data.setOwner("");
        }
        
        if (data.getExpiration() .size() < dataCount) {
            data.setExpiration("");
        }
        
        if (data.getPhotoCount() .size() < dataCount) {
            data.setPhotoCount("");
        }
        
        if (data.getVideoCount() .size() < dataCount) {
            data.setVideoCount("");
        }
        
        if (data.getCoverType() .size() < dataCount) {
            data.setCoverType("");
        }
    }
}
