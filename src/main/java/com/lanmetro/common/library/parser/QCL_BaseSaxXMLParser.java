package com.lanmetro.common.library.parser;

/**
 * Receives the elements of a document read by {@link QCL_SaxXMLParser}: the start of each element,
 * and its end together with the text the element holds.
 */
public interface QCL_BaseSaxXMLParser {

    /**
     * elementValue is always "" here.
     */
    void parserStartElement(String uri, String localName, String qName, String elementValue);

    /**
     * elementValue holds the text seen since the last start or end of any element.
     */
    void parserEndElement(String uri, String localName, String qName, String elementValue);
}
