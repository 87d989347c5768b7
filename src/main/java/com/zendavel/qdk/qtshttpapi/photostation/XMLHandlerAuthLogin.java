/*
 * Parses an authentication login response with SAX into a static XMLGettersSettersAuthLogin shared
 * by all handler instances and created afresh when QDocRoot starts. Each end tag hands the text
 * gathered since the latest start tag to the setter picked by its name, compared without regard to
 * case; other tags are dropped. Unlike the album handler, getXMLData returns the data with no
 * padding.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * use http SAX handler to handle AuthLogin http response 
 */
public class XMLHandlerAuthLogin extends DefaultHandler {
    // AuthLogin data object
    public static XMLGettersSettersAuthLogin data = null;
    String elementValue = null;
    StringBuffer sb = new StringBuffer();

    /**
     * Gets AuthLogin data
     * @return return AuthLoginData
     */
    public static XMLGettersSettersAuthLogin getXMLData() {
        return data;
    }

    /**
     * Sets AuthLogin data 
     * @param dataset
     */
    public static void setXMLData(XMLGettersSettersAuthLogin dataset) {
        data = dataset;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Clearing here means an end tag sees only the text that followed the latest start tag.
        sb.delete(0, sb.length());
        if (localName.equals( "QDocRoot")) {
            data = new XMLGettersSettersAuthLogin();
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Without a QDocRoot start or an earlier setXMLData, data is null and every tag is
        // skipped.
        if ( data != null ) {
            this.elementValue = sb.toString();
            // Tag and setter names differ in places: "version" goes to setFwVersion and "authSid"
            // to setSid, so match on these strings when adding tags.
            if ((localName.equalsIgnoreCase("version"))) {
                data.setFwVersion(this.elementValue);
            } else if ((localName.equalsIgnoreCase("isAdmin"))) {
                data.setIsAdmin(this.elementValue);
            } else if (localName.equalsIgnoreCase("auth")) {
                data.setAuth(this.elementValue);
            } else if ((localName.equalsIgnoreCase("authSid"))) {
                data.setSid(this.elementValue);
            } else if (localName.equalsIgnoreCase("modelName")) {
                data.setModelName(this.elementValue);
            } else if (localName.equalsIgnoreCase("displayModelName")) {
                data.setDisplayModelName(this.elementValue);
            } else if (localName.equalsIgnoreCase("hostname")) {
                data.setHostname(this.elementValue);
            }
            this.elementValue = "";
        }
    }
    
    public void characters( char ch[], int start, int length ) throws SAXException
    {
        sb.append( ch, start, length );        
    }
}
