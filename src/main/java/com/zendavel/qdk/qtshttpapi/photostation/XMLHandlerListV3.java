/*
 * Parses a Photo Station list response with SAX into per-instance state. Document-level status and
 * counts are kept in string fields, and each FileItem becomes its own XMLFileItem collected in
 * xmlDataList. startElement clears the text buffer and creates the list on QDocRoot or a new item
 * on FileItem. endElement stores the buffered text in the document fields or in the open item,
 * depending on whether an item is open. Status and counts are not reset on QDocRoot, so values
 * from an earlier document on the same instance stay unless the new one supplies them.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerListV3 extends DefaultHandler {
    String elementValue = null;

    StringBuffer sb = new StringBuffer();

    /**
     * Stays "" and the counts stay "0" unless the matching tag closes outside any FileItem.
     */
    String status = "";

    String FolderCount = "0";

    String PhotoCount = "0";

    String VideoCount = "0";

    String DataCount = "0";

    /**
     * Null until a QDocRoot start tag is seen; each closed FileItem is then added in document
     * order.
     */
    ArrayList<XMLFileItem> xmlDataList = null;

    /**
     * The item currently being filled. It is non-null only between a FileItem start tag and its
     * end tag, and endElement uses this null check to decide whether a tag belongs to the document
     * or to an item.
     */
    XMLFileItem data = null;

    /**
     * Returns null when no QDocRoot start tag was seen; the handler's own list is returned, so
     * later parsing on this instance changes it.
     */
    public ArrayList<XMLFileItem> getXMLFilelist() {
        return xmlDataList;
    }

    public String getFolderCount() {
        return FolderCount;
    }

    public String getPhotoCount() {
        return PhotoCount;
    }

    public String getVideoCount() {
        return VideoCount;
    }

    public String getDataCount() {
        return DataCount;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());
        // Only exact-case QDocRoot and FileItem start tags create objects; end tags are matched
        // ignoring case.
        if (localName.equals("QDocRoot")) {
            xmlDataList = new ArrayList<XMLFileItem>();
        } else if (localName.equals("FileItem")) {
            // A FileItem that opens before the previous one closes replaces it, and the earlier
            // item is never added.
            data = new XMLFileItem();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        elementValue = sb.toString();

        // Outside an item only the five document-level tags are kept, and any other tag there is
        // dropped. Inside an item the same five names fall to the item branch, which has no case
        // for them, so an item-level status or count is ignored.
        if (data == null) {
            if (localName.equalsIgnoreCase("status")) {
                status = elementValue;
            } else if (localName.equalsIgnoreCase("folderCount")) {
                FolderCount = elementValue;
            } else if (localName.equalsIgnoreCase("photoCount")) {
                PhotoCount = elementValue;
            } else if (localName.equalsIgnoreCase("videoCount")) {
                VideoCount = elementValue;
            } else if (localName.equalsIgnoreCase("DataCount")) {
                DataCount = elementValue;
            }
        } else {

            // Adding the item and clearing data ends item mode, so tags after this go back to the
            // document branch. xmlDataList must already exist, which holds when QDocRoot opened
            // before this FileItem.
            if (localName.equalsIgnoreCase("FileItem")) {
                xmlDataList.add(data);
                data = null;
            } else if (localName.equalsIgnoreCase("id")) {
                data.setId(elementValue);
            } else if (localName.equalsIgnoreCase("cFileName")) {
                data.setFileName(elementValue);
            } else if (localName.equalsIgnoreCase("cPictureTitle")) {
                data.setPictureTitle(elementValue);
            } else if (localName.equalsIgnoreCase("comment")) {
                data.setComment(elementValue);
            } else if (localName.equalsIgnoreCase("mime")) {
                data.setMime(elementValue);
            } else if (localName.equalsIgnoreCase("iFileSize")) {
                data.setFileSize(elementValue);
            } else if (localName.equalsIgnoreCase("iWidth")) {
                data.setWidth(elementValue);
            } else if (localName.equalsIgnoreCase("iHeight")) {
                data.setHeight(elementValue);
            } else if (localName.equalsIgnoreCase("Duration")) {
                data.setDuration(elementValue);
            } else if (localName.equalsIgnoreCase("YearMonth")) {
                data.setYearMonth(elementValue);
            } else if (localName.equalsIgnoreCase("YearMonthDay")) {
                data.setYearMonthDay(elementValue);
            } else if (localName.equalsIgnoreCase("dateTime")) {
                data.setDateTime(elementValue);
            } else if (localName.equalsIgnoreCase("DateCreated")) {
                data.setDateCreated(elementValue);
            } else if (localName.equalsIgnoreCase("DateModified")) {
                data.setDateModified(elementValue);
            } else if (localName.equalsIgnoreCase("AddToDbTime")) {
                data.setAddToDbTime(elementValue);
            } else if (localName.equalsIgnoreCase("ColorLevel")) {
                data.setColorLevel(elementValue);
            } else if (localName.equalsIgnoreCase("longitude")) {
                data.setLongitude(elementValue);
            } else if (localName.equalsIgnoreCase("latitude")) {
                data.setLatitude(elementValue);
            } else if (localName.equalsIgnoreCase("location")) {
                data.setLocation(elementValue);
            } else if (localName.equalsIgnoreCase("Orientation")) {
                data.setOrientation(elementValue);
            } else if (localName.equalsIgnoreCase("ProtectionStatus")) {
                data.setProtectionStatus(elementValue);
            } else if (localName.equalsIgnoreCase("lensInfo")) {
                data.setLensInfo(elementValue);
            } else if (localName.equalsIgnoreCase("Aperture")) {
                data.setAperture(elementValue);
            } else if (localName.equalsIgnoreCase("Exposure")) {
                data.setExposure(elementValue);
            } else if (localName.equalsIgnoreCase("ISO")) {
                data.setISO(elementValue);
            } else if (localName.equalsIgnoreCase("Maker")) {
                data.setMaker(elementValue);
            } else if (localName.equalsIgnoreCase("Model")) {
                data.setModel(elementValue);
            } else if (localName.equalsIgnoreCase("FocalLength")) {
                data.setFocalLength(elementValue);
            } else if (localName.equalsIgnoreCase("WhiteBalance")) {
                data.setWhiteBalance(elementValue);
            } else if (localName.equalsIgnoreCase("FlashFiring")) {
                data.setFlashFiring(elementValue);
            } else if (localName.equalsIgnoreCase("MeteringMode")) {
                data.setMeteringMode(elementValue);
            } else if (localName.equalsIgnoreCase("prefix")) {
                data.setPrefix(elementValue);
            } else if (localName.equalsIgnoreCase("keyword")) {
                data.setKeywords(elementValue);
            } else if (localName.equalsIgnoreCase("rating")) {
                data.setRating(elementValue);
            } else if (localName.equalsIgnoreCase("MediaType")) {
                data.setMediaType(elementValue);
            } else if (localName.equalsIgnoreCase("uid")) {
                data.setUid(elementValue);
            } else if (localName.equalsIgnoreCase("ImportYearMonthDay")) {
                data.setImportYearMonthDay(elementValue);
            } else if (localName.equalsIgnoreCase("new")) {
                data.setNew(elementValue);
            } else if (localName.equalsIgnoreCase("V1080P")) {
                // Resolution flags are stored as booleans: only the exact text "1" gives true, so
                // "", "0", "true" or "1" with surrounding whitespace all give false.
                data.setV1080P(getBoolean(elementValue));
            } else if (localName.equalsIgnoreCase("V720P")) {
                data.setV720P(getBoolean(elementValue));
            } else if (localName.equalsIgnoreCase("V480P")) {
                data.setV480P((getBoolean(elementValue)));
            } else if (localName.equalsIgnoreCase("V360P")) {
                data.setV360P((getBoolean(elementValue)));
            } else if (localName.equalsIgnoreCase("V240P")) {
                data.setV240P((getBoolean(elementValue)));
            }
        }
        elementValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
    }

    /**
     * Exact comparison with "1"; for example "1" gives true and " 1" gives false. The input comes
     * from the buffer's toString, so it is never null here.
     */
    private boolean getBoolean(String input) {
        if (input.equals("1")) {
            return true;
        } else {
            return false;
        }
    }
}
