/*
 * Parses a Photo Station timeline response with SAX into a static XMLGettersSettersTimelineList of
 * month entries, each holding per-day items. The nesting is rebuilt from tag order alone. A
 * closing YearMonth adds a new month entry, and later Year, Month and Count tags fill the newest
 * one. A closing d adds a day item to the newest month, and a following c sets that day's count.
 * So a month's YearMonth must close before its other fields, and each d before its c.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerTimelineList extends DefaultHandler {
    public static XMLGettersSettersTimelineList data = null;

    String elementValue = null;

    StringBuffer sb = new StringBuffer();

    /**
     * Pads the last timeline entry before returning. Returns null if no QDocRoot was parsed and
     * nothing was set.
     */
    public static XMLGettersSettersTimelineList getXMLData() {
        if (data != null)
            fillEmptyString();

        return data;
    }

    public static void setXMLData(XMLGettersSettersTimelineList setter) {
        data = setter;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        sb.delete(0, sb.length());

        if (localName.equals("QDocRoot")) {
            data = new XMLGettersSettersTimelineList();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // A fresh, cleaned item is built on every end tag, but it is stored only when YearMonth or
        // d closes.
        XMLDateItem dateItem = new XMLDateItem();
        XMLTimelineItem timelineItem = new XMLTimelineItem();

        timelineItem.clean();
        dateItem.clean();

        if (data != null) {
            elementValue = "";
            elementValue = sb.toString();
            if (localName.equalsIgnoreCase("status")) {
                data.setStatus(elementValue);
            } else if (localName.equalsIgnoreCase("YearMonth")) {
                data.increaseTimelineCount();
                data.ResetDateCount();

                timelineItem.clean();
                data.addTimeline(timelineItem);

                // With two earlier months the count becomes 3, and the text goes to index 2, the
                // entry just added.
                data.setTimelineYearMonth(data.getTimelineCount() - 1,
                        elementValue);

            } else if (localName.equalsIgnoreCase("Year")) {
                data.setTimelineYear(data.getTimelineCount() - 1, elementValue);

            } else if (localName.equalsIgnoreCase("Month")) {
                data.setTimelineMonth(data.getTimelineCount() - 1, elementValue);

            } else if (localName.equalsIgnoreCase("Count")) {
                data.setTimelineCount(data.getTimelineCount() - 1, elementValue);

            } else if (localName.equalsIgnoreCase("d")) {
                data.increaseDateCount();

                dateItem.clean();
                data.setTimelineDateItem(data.getTimelineCount() - 1, dateItem);
                // The day index is getDateCount() - 1, the day just counted, inside the newest
                // month.
                data.setTimelineDateItemDate(data.getTimelineCount() - 1,
                        data.getDateCount() - 1, elementValue);

            } else if (localName.equalsIgnoreCase("c")) {
                data.setTimelineDateItemCount(data.getTimelineCount() - 1,
                        data.getDateCount() - 1, elementValue);

            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
    }

    /**
     * Acts only when fewer month entries exist than the timeline count, and then only on the last
     * index; for example, count 4 with 3 entries calls cleanTimelineltem(3).
     */
    private static void fillEmptyString() {
        int count = data.getTimelineCount();

        if (data.getTimelinelist().size() < count) {
            data.cleanTimelineltem(count - 1);
        }
    }
}
