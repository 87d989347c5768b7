/*
 * Parses the whole document inside the constructor, so the receiver gets every callback before the
 * constructor returns. Text from characters() collects in one buffer. Each start tag clears it and
 * each end tag hands it over, so an element's value is the text that follows its last child.
 */
package com.lanmetro.common.library.parser;

import com.lanmetro.debugtools.DebugLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML document with SAX and hands each element to a {@link QCL_BaseSaxXMLParser}; the
 * element's text comes with its end.
 */
public class QCL_SaxXMLParser extends DefaultHandler {

    private final QCL_BaseSaxXMLParser parseData;
    /**
     * Shared by all elements, which is why each start and end resets it.
     */
    private final StringBuilder elementValue = new StringBuilder();

    public QCL_SaxXMLParser(byte[] xml, QCL_BaseSaxXMLParser parseData) {
        this.parseData = parseData;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            // A parse error is logged and stops the callbacks at that point. The receiver keeps
            // whatever it has received so far.
            parser.parse(new ByteArrayInputStream(xml), this);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public QCL_BaseSaxXMLParser getParseData() {
        return parseData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        elementValue.setLength(0);
        // Start callbacks always pass an empty value, and attributes are not handed on.
        parseData.parserStartElement(uri, localName, qName, "");
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        parseData.parserEndElement(uri, localName, qName, elementValue.toString());
        // Cleared after each end tag so that the parent's value does not include the child's text.
        elementValue.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one run of text over several calls, so the pieces are appended.
        elementValue.append(ch, start, length);
    }
}
