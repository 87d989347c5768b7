/*
 * Collects the name of each entry in a SAX response into a list and records the status found
 * outside entries. An entry start makes data non-null, a name end stores its text, and the entry
 * end appends it and sets data back to null.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerCameraBrand extends DefaultHandler {

	StringBuffer sb = new StringBuffer();

	ArrayList<String> dataList = null;
	String data = null;
	String status = "";

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		String v = sb.toString();

		// data is null outside an entry, so only a status tag met there is recorded.
		if (data == null) {
			// root document, find here:
			if (localName.equals("status")) {
				status = v;
			}
		} else {
			// inside a data block, find here:

			if (localName.equals("entry")) {
				// An entry without a name tag adds the empty string set when it started.
				dataList.add(data);
				data = null;
			}

			if (localName.equals("name")) {
				data = v;
			}

		}

	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		sb.delete(0, sb.length());

		if (localName.equals("QDocRoot")) {
			dataList = new ArrayList<String>();
		}

		if (localName.equals("entry")) {
			data = new String();
		}
	}

}
