/*
 * Collects one authPassed value from parsed XML. The end-element callback copies the text of an
 * element named authPassed, in any letter case, and ignores every other element.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersAPPRequest implements QCL_BaseSaxXMLParser
{
    private String authPassed ="";
    public String getAuthPassed()
    {
        return authPassed;
    }

    public void setAuthPassed(String authPassed)
    {
        this.authPassed = authPassed;
    }

    /**
     * Does nothing, because the value is taken only when the element closes.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {
    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        if(localName.equalsIgnoreCase("authPassed"))
        {
            setAuthPassed(elementValue);
        }
    }
}
