/*
 * Keeps the text of the authPassed element from a SAX parse and ignores every other tag; the value
 * stays empty until that end tag is seen.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersNetworkRequest implements QCL_BaseSaxXMLParser {
    private String authPassed = "";

    public XMLGettersSettersNetworkRequest()
    {}
    
    public String getAuthPassed() {
        return authPassed;
    }

    public void setAuthPassed(String authPassed) {
        this.authPassed = authPassed;
    }
    
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {
        
    }

    /**
     * Tag names match ignoring case. A repeated authPassed element overwrites the earlier value.
     */
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        if(localName.equalsIgnoreCase("authPassed"))
        {
            setAuthPassed(elementValue);
        }
    }
    
}
