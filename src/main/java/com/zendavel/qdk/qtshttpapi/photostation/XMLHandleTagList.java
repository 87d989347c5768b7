/*
 * Buffers character data between tags: each start tag empties the buffer and each end tag reads
 * it, so a leaf element's value is exactly its own text.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the photo keyword list: the top-level status and one TagItem per keyword
 * element.
 */
public class XMLHandleTagList extends DefaultHandler {

	public static class TagItem {
		private String keyword;

		public TagItem(String keyword) {
			this.keyword = keyword;
		}

		public String getKeyword() {
			return keyword;
		}
	}

	private StringBuffer sb = new StringBuffer();
	private ArrayList<TagItem> tagList = new ArrayList<TagItem>();
	private String status = "";

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		sb.delete(0, sb.length());
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text node over several calls, so text is appended rather than
		// assigned.
		sb.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Without namespace awareness localName is empty, so the qualified name is used instead;
		// matching is case-sensitive.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("status")) {
			status = sb.toString();
		} else if (name.equals("keyword")) {
			// Duplicate and empty keywords each become their own TagItem, while a later status
			// overwrites an earlier one.
			tagList.add(new TagItem(sb.toString()));
		}
	}

	public String getStatus() {
		return status;
	}

	public ArrayList<TagItem> getTagList() {
		return tagList;
	}
}
