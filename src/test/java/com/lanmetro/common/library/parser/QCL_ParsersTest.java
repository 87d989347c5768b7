/*
 * Exercises three parsers on one fixed XML document and one JSON string. The SAX parser calls back
 * a handler on each element start and end. The DOM-style parser returns the first text found for a
 * tag. The JSON parser returns a field as text or as an array. A missing tag and input that does
 * not parse both give null instead of an exception.
 */
package com.lanmetro.common.library.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_ParsersTest {

    /**
     * authPassed holds its value as CDATA, and two service elements each hold an id, so both
     * first-match lookup and repeated elements can be seen.
     */
    private static final String XML = "<QDocRoot><authPassed><![CDATA[1]]></authPassed>"
            + "<func><name>qpkg</name><service><id>DJ2</id></service><service><id>Music</id></service></func></QDocRoot>";

    @Test
    public void saxParserHandsEachElementsTextToTheHandlerOnItsEnd() {
        final ArrayList<String> events = new ArrayList<>();
        QCL_BaseSaxXMLParser handler = new QCL_BaseSaxXMLParser() {
            // Every start is recorded whatever its name, so the expected list also fixes the
            // document order of elements.
            public void parserStartElement(String uri, String localName, String qName, String elementValue) {
                events.add("<" + localName);
            }

            public void parserEndElement(String uri, String localName, String qName, String elementValue) {
                // Only id ends are recorded, with the text handed over at the end; the expected
                // list shows each value arriving after that element's start.
                if (localName.equals("id"))
                    events.add(localName + "=" + elementValue);
            }
        };
        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(XML.getBytes(), handler);

        // getParseData returns the very handler given to the constructor.
        assertEquals(handler, parser.getParseData());
        assertEquals("[<QDocRoot, <authPassed, <func, <name, <service, <id, id=DJ2, <service, <id, id=Music]", events.toString());
    }

    @Test
    public void docAndJsonParsersGiveTagValuesOrNullWhenMissing() throws Exception {
        QCL_DocXMLParser doc = new QCL_DocXMLParser(XML.getBytes());
        assertEquals("1", doc.getTagValue("authPassed"));
        // Of the two id elements, the first in document order, DJ2, is returned.
        assertEquals("DJ2", doc.parser("id"));
        assertNull(doc.getTagValue("macAddress"));
        // Text that is not XML does not throw at construction; the later lookup just gives null.
        assertNull(new QCL_DocXMLParser("not xml".getBytes()).getTagValue("authPassed"));

        QCL_JsonParser json = new QCL_JsonParser("{\"status\":1,\"MAC0\":\"00:08:9B:01:02:03\",\"datas\":[{\"id\":7}]}");
        // A numeric JSON field comes back in text form, so 1 becomes "1".
        assertEquals("1", json.getTagValue("status"));
        assertEquals("00:08:9B:01:02:03", json.getTagValue("MAC0"));
        assertEquals(7, json.getJsonArray("datas").getJSONObject(0).getInt("id"));
        assertNull(json.getTagValue("total"));
        // Text that is not JSON behaves like a missing key.
        assertNull(new QCL_JsonParser("<html>").getTagValue("status"));
    }
}
