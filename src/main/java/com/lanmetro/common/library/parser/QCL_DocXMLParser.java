package com.lanmetro.common.library.parser;

import com.lanmetro.debugtools.DebugLog;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML document into a DOM tree and gives the text of its elements by tag name.
 */
public class QCL_DocXMLParser {

    private Document document;

    /**
     * Parsing happens here. On failure document stays null and every getter returns null.
     */
    public QCL_DocXMLParser(byte[] xml) {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /** The text of the first element named tagName, or null when there is none. */
    public String getTagValue(String tagName) {
        if (document == null)
            return null;
        NodeList nodes = document.getElementsByTagName(tagName);
        if (nodes.getLength() == 0)
            return null;
        // The first match in document order; getTextContent joins the text of all its descendants.
        return nodes.item(0).getTextContent();
    }

    public String parser(String tagName) {
        return getTagValue(tagName);
    }
}
