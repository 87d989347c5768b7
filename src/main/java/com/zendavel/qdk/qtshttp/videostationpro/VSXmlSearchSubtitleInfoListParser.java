/*
 * Builds a subtitle search result from a SAX stream: text is buffered between tags, and on each
 * closing tag the buffered text is stored in the field named by the tag. A caption closing tag
 * marks the end of one entry, raising the item count and padding any field list that fell behind
 * with an empty string. The result sits in a static field shared by every instance, created on
 * QDocRoot and read through getXMLData.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlSearchSubtitleInfoListParser extends DefaultHandler {
	public static VSXmlSearchSubtitleInfoListResult data = null;

	public static VSXmlSearchSubtitleInfoListResult getXMLData() {
        // Pads the last item before handing out the result; returns null if no QDocRoot element
        // was parsed.
        if (data != null)
            fillEmptyString();
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing on every start tag means that at a leaf element's end tag the buffer holds just
		// that element's text.
		sb.delete(0, sb.length());
		if (localName.equals("QDocRoot")) {
			data = new VSXmlSearchSubtitleInfoListResult();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Elements closed before QDocRoot opens are skipped, since no result exists yet.
		if (data != null) {
			elementValue = sb.toString();
			if (localName.equalsIgnoreCase("status")) {
				data.setStatus(elementValue);
			} else if (localName.equalsIgnoreCase("caption")&& data!=null) {
				// Count rises first so padding compares against the entry just closed: a caption
				// holding only a url gives count 1 and an empty string appended to each of the
				// other four lists.
				data.increaseItemCount();
				fillEmptyString();
			} else if (localName.equalsIgnoreCase("movie_name")) {
				data.setMovieName(elementValue);
			} else if (localName.equalsIgnoreCase("type")) {
				data.setType(elementValue);
			} else if (localName.equalsIgnoreCase("language")) {
				data.setLanguage(elementValue);
			} else if (localName.equalsIgnoreCase("sites")) {
				data.setSites(elementValue);
			} else if (localName.equalsIgnoreCase("url")) {
				data.setUrl(elementValue);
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
        // Appends at most one empty string per list per call, so a list two or more behind stays
        // short.
        if (data.getMovieName().size()<mItemCount)
            data.setMovieName("");

        if (data.getType().size()<mItemCount)
            data.setType("");

        if (data.getLanguage().size()<mItemCount)
            data.setLanguage("");

        if (data.getSites().size()<mItemCount)
            data.setSites("");

        if (data.getUrl().size()<mItemCount)
            data.setUrl("");
    }

}
