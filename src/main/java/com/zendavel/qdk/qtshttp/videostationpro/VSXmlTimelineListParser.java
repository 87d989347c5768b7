/*
 * Builds a timeline from a SAX stream into a static result created at QDocRoot. A YearMonth
 * closing tag opens a new timeline entry and restarts the date counter; Year, Month and Count then
 * fill that newest entry, and each d tag adds a date under it that the next c tag gives a count.
 * Entries are addressed by the running counters minus one, so the tags must arrive in that order.
 * getXMLData runs a final check before returning the shared result.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlTimelineListParser extends DefaultHandler {
	public static VSXmlTimelineListResult data = null;

    StringBuffer sb = new StringBuffer();
    String elementValue = null;

    public static VSXmlTimelineListResult getXMLData() {
        fillEmptyString();
        return data;
    }

    public static void setXMLData(VSXmlTimelineListResult data) {
        VSXmlTimelineListParser.data = data;
    }

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());
        if(localName.equals("QDocRoot")){
            data = new VSXmlTimelineListResult();
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A new timeline item and date item are made on every closing tag; only the YearMonth and
		// d branches pass one to the result, and the rest are dropped.
		VSXmlDateItem dateItem = new VSXmlDateItem();
		VSXmlTimelineItem timelineItem = new VSXmlTimelineItem();
		
		timelineItem.clean();
		dateItem.clean();
		
		if (data != null) {
			
			elementValue= "";
		    elementValue = sb.toString();
			
			if (localName.equalsIgnoreCase("status")) {
				data.setStatus(elementValue);
			} else if (localName.equalsIgnoreCase("YearMonth")) {
				// Counter goes up before the item is added and filled, so getTimelineCount() - 1
				// is the new entry: the second YearMonth gives count 2 and index 1.
				data.increaseTimelineCount();
				data.ResetDateCount();
				timelineItem.clean();
				data.addTimeline(timelineItem);
				data.setTimelineYearMonth(data.getTimelineCount() - 1, elementValue);
			} else if (localName.equalsIgnoreCase("Year")) {
				data.setTimelineYear(data.getTimelineCount() - 1, elementValue);
			} else if (localName.equalsIgnoreCase("Month")) {
				data.setTimelineMonth(data.getTimelineCount() - 1,
						elementValue);
			} else if (localName.equalsIgnoreCase("Count")) {
				data.setTimelineCount(data.getTimelineCount() - 1,
						elementValue);
			} else if (localName.equalsIgnoreCase("d")) {
				// Date index is getDateCount() - 1 within the newest timeline; since YearMonth
				// resets the count, the first d under each entry uses index 0.
				data.increaseDateCount();
				dateItem.clean();
				data.setTimelineDateItem(data.getTimelineCount() - 1, dateItem);
				data.setTimelineDateItemDate(data.getTimelineCount() - 1, data.getDateCount() - 1, elementValue);
			} else if (localName.equalsIgnoreCase("c")) {
				// Precondition: a d tag must already have closed in the same entry, since the
				// count goes to the latest date index.
				data.setTimelineDateItemCount(data.getTimelineCount() - 1,
						data.getDateCount() - 1, elementValue);
			}
		}
	}

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
    }

	private static void fillEmptyString() {
        // Returns on null so getXMLData can be called before any parse.
        if (data == null) return;
        int mTimelineCount = data.getTimelineCount();
        // Acts only when the timeline list is shorter than the counter, passing the last index to
        // cleanTimelineltem.
        if (data.getTimelinelist().size()<mTimelineCount) {
            data.cleanTimelineltem(mTimelineCount-1);
        }
    }

}
