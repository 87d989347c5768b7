/*
 * Parses a subtitle list reply over SAX into a static result made at QDocRoot, collecting a file
 * name and type per caption. Each closing tag stores the buffered text by tag name; closing a
 * caption raises the item count and pads the two lists toward it. getXMLData pads once more before
 * returning the shared result.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttpapi.photostation.XMLGettersSettersListV2;
import com.zendavel.qdk.qtshttpapi.photostation.XMLHandlerListV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlSubtitleInfoListParser extends DefaultHandler {
	public static VSXmlSubtitleInfoListResult data = null;

	public static VSXmlSubtitleInfoListResult getXMLData() {
        // Pads before returning; returns null if no QDocRoot was seen.
        if (data != null)
            fillEmptyString();

		return data;
	}

    /**
     * Sets XMLHandlerListV2.data, leaving this parser's data field as it was.
     */
    public static void setXMLData(XMLGettersSettersListV2 data) {
        XMLHandlerListV2.data = data;
    }

    @Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());
		if(localName.equals("QDocRoot")){
			data = new VSXmlSubtitleInfoListResult();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (data != null) {
			elementValue = sb.toString();
			if (localName.equalsIgnoreCase("status")) {
				data.setStatus(elementValue);
			} else if (localName.equalsIgnoreCase("caption")&& data!=null) {
				// Example: a caption with a file_name but no type ends with count 1, one file name
				// and no types, so one empty string is added to the type list.
				data.increaseItemCount();
				fillEmptyString();
			} else if (localName.equalsIgnoreCase("file_name")) {
				data.setFileName(elementValue);
			} else if (localName.equalsIgnoreCase("type")) {
				data.setType(elementValue);
			}
            elementValue = "";
		}

	}

	StringBuffer sb = new StringBuffer();
	String elementValue = null;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	// Pads every field list up to the item count so the lists stay aligned.
	private static void fillEmptyString() {
        int mItemCount = data.getItemCount();
        // Each list gains at most one empty string per call.
        if (data.getFileName().size()<mItemCount)
            data.setFileName("");

        if (data.getType().size()<mItemCount)
            data.setType("");

    }


}
