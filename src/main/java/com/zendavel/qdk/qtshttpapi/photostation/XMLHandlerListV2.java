/*
 * Parses a Photo Station list response with SAX into one shared XMLGettersSettersListV2 held in
 * the static field data, where each per-item value goes into its own column rather than into item
 * objects. startElement clears the text buffer and, on QDocRoot, starts a fresh result. characters
 * accumulates text, and endElement passes that text to the setter matched by tag name, compared
 * ignoring case. When a FileItem closes, the item count is raised and fillEmptyString pads every
 * column that got no value for that item, so index i in any column refers to the i-th item.
 * Callers read the result through getXMLData after parsing, which pads once more.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerListV2 extends DefaultHandler {
    /**
     * Static, so it is shared by every handler instance and kept between parses. It stays null
     * until a QDocRoot start tag is seen or setXMLData is called, and each new QDocRoot replaces
     * it with an empty result.
     */
    public static XMLGettersSettersListV2 data = null;

    String elementValue = null;

    /**
     * Holds the text seen since the most recent start tag. Because it is cleared on every start
     * tag, the end of a parent element such as FileItem reads only the text after its last child,
     * not its children's values.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Pads every per-item list up to the item count before handing it out, so a caller can index
     * all lists with the same item position. Returns null if no QDocRoot has been parsed and
     * nothing was set.
     */
    public static XMLGettersSettersListV2 getXMLData() {
        if (data != null)
            fillEmptyString();

        return data;
    }

    /**
     * Replaces the shared result directly; a later QDocRoot start tag still overwrites whatever
     * was set here.
     */
    public static void setXMLData(XMLGettersSettersListV2 setter) {
        data = setter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing here rather than in endElement means a leaf element's end tag sees exactly its
        // own text, even when the parser delivers that text in several characters calls.
        sb.delete(0, sb.length());

        // Only the exact, case-sensitive name QDocRoot starts a new result, while endElement
        // matches tag names ignoring case.
        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersListV2();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // With no result yet the tag is dropped; this covers elements that end before QDocRoot
        // when setXMLData was never called.
        if(data == null)
        {
            return;
        }
        elementValue = sb.toString();
        if (localName.equalsIgnoreCase("status")) {
            // Whichever status tag closes while getStatus() returns "-1" becomes the document
            // status, and later ones go to setItmeStatus. If the document status text is itself
            // "-1", the next status tag, for example one inside an item, overwrites it instead of
            // being stored for the item.
            if (data.getStatus().equals("-1")) {
                data.setStatus(elementValue);
            } else {
                data.setItmeStatus(elementValue);
            }
        } else if (localName.equalsIgnoreCase("folderCount")) {
            data.setFolderCount(elementValue);
        } else if (localName.equalsIgnoreCase("photoCount")) {
            data.setPhotoCount(elementValue);
        } else if (localName.equalsIgnoreCase("videoCount")) {
            data.setVideoCount(elementValue);
        } else if (localName.equalsIgnoreCase("DataCount")) {
            data.setDataCount(elementValue);
        } else if (localName.equalsIgnoreCase("FileItem")) {
            // The item's child tags have all closed and been stored by now, so raising the count
            // and then padding brings any column that got no value for this item up to the new
            // count. For example, with 2 items done and a third lacking comment, the count becomes
            // 3 and the comment column grows from 2 to 3 entries with an empty string.
            data.increaseItemCount();
            fillEmptyString();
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
            data.setV1080P(elementValue);
        } else if (localName.equalsIgnoreCase("V720P")) {
            data.setV720P(elementValue);
        } else if (localName.equalsIgnoreCase("V480P")) {
            data.setV480P(elementValue);
        } else if (localName.equalsIgnoreCase("V360P")) {
            data.setV360P(elementValue);
        } else if (localName.equalsIgnoreCase("V240P")) {
            data.setV240P(elementValue);
        } else if (localName.equalsIgnoreCase("ScannedFlag")) {
            data.setScanned(elementValue);
        } else if (localName.equalsIgnoreCase("Dimension")) {
            data.setDimension(elementValue);
        } else if (localName.equalsIgnoreCase("realpath")) {
            data.setRealPath(elementValue);
        }

        elementValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one element's text over several calls, so text is appended rather than
        // assigned.
        sb.append(ch, start, length);
    }

    /**
     * Needs data to be non-null, which both callers check or guarantee. Each check adds at most
     * one entry, so a column catches up only when it is at most one behind the count, and running
     * this after every FileItem keeps that true. Columns already at or above the count are left as
     * they are, so a tag repeated inside one item makes that column run one entry ahead of the
     * item index.
     */
    private static void fillEmptyString() {
        int count = data.getItemCount();

        // With count 3 and an id column holding 2 entries, one empty id is stored, so id index 2
        // lines up with the third item.
        if (data.getId().size() < count)
            data.setId("");
        if (data.getFileName().size() < count)
            data.setFileName("");
        if (data.getPictureTitle().size() < count)
            data.setPictureTitle("");
        if (data.getComment().size() < count)
            data.setComment("");
        if (data.getMime().size() < count)
            data.setMime("");
        if (data.getFileSize().size() < count)
            data.setFileSize("");
        if (data.getWidth().size() < count)
            data.setWidth("");
        if (data.getHeight().size() < count)
            data.setHeight("");
        if (data.getDuration().size() < count)
            data.setDuration("");
        if (data.getYearMonth().size() < count)
            data.setYearMonth("");
        if (data.getYearMonthDay().size() < count)
            data.setYearMonthDay("");
        if (data.getDateTime().size() < count)
            data.setDateTime("");
        if (data.getDateCreated().size() < count)
            data.setDateCreated("");
        if (data.getDateModified().size() < count)
            data.setDateModified("");
        if (data.getAddToDbTime().size() < count)
            data.setAddToDbTime("");
        if (data.getColorLevel().size() < count)
            data.setColorLevel("");
        if (data.getLongitude().size() < count)
            data.setLongitude("");
        if (data.getLatitude().size() < count)
            data.setLatitude("");
        if (data.getLocation().size() < count)
            data.setLocation("");
        if (data.getOrientation().size() < count)
            data.setOrientation("");
        if (data.getProtectionStatus().size() < count)
            data.setProtectionStatus("");
        if (data.getLensInfo().size() < count)
            data.setLensInfo("");
        if (data.getAperture().size() < count)
            data.setAperture("");
        if (data.getExposure().size() < count)
            data.setExposure("");
        if (data.getISO().size() < count)
            data.setISO("");
        if (data.getMaker().size() < count)
            data.setMaker("");
        if (data.getModel().size() < count)
            data.setModel("");
        if (data.getFocalLength().size() < count)
            data.setFocalLength("");
        if (data.getWhiteBalance().size() < count)
            data.setWhiteBalance("");
        if (data.getFlashFiring().size() < count)
            data.setFlashFiring("");
        if (data.getMeteringMode().size() < count)
            data.setMeteringMode("");
        if (data.getPrefix().size() < count)
            data.setPrefix("");
        if (data.getKeywords().size() < count)
            data.setKeywords("");
        if (data.getRating().size() < count)
            data.setRating("");
        if (data.getMediaType().size() < count)
            data.setMediaType("");
        if (data.getUid().size() < count)
            data.setUid("");
        if (data.getImportYearMonthDay().size() < count)
            data.setImportYearMonthDay("");
        if (data.getNew().size() < count)
            data.setNew("");
        // Resolution flags are padded with "0" instead of an empty string, so an item without a
        // V240P through V1080P tag reads as "0" in those columns.
        if (data.getV240P().size() < count)
            data.setV240P("0");
        if (data.getV360P().size() < count)
            data.setV360P("0");
        if (data.getV480P().size() < count)
            data.setV480P("0");
        if (data.getV720P().size() < count)
            data.setV720P("0");
        if (data.getV1080P().size() < count)
            data.setV1080P("0");
        // A missing ScannedFlag is padded with "1", unlike every other column.
        if (data.getScanned().size() < count)
            data.setScanned("1");
        if (data.getDimension().size() < count)
            data.setDimension("");
        if (data.getRealPath().size() < count)
            data.setRealPath("");
    }
}
