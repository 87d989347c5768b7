/*
 * SAX callback that records whether the parsed XML's authPassed element was "1". Only end events
 * act, and each one is logged. When the local name matches authPassed, ignoring case, the flag
 * becomes true for exactly "1" and false for anything else, so the last such element decides.
 * Start events are ignored.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

public class XMLGettersSettersBackgroundTaskControl implements QCL_BaseSaxXMLParser
{	
	boolean authpassed=false;

	@Override
	public void parserStartElement(String uri, String localName,String qName, String elementValue) 
	{
		
	}
	
	@Override
	public void parserEndElement(String uri, String localName,String qName, String elementValue) 
	{
		DebugLog.log("XMLGettersSettersBackgroundTaskControl uri = "+uri);
		DebugLog.log("XMLGettersSettersBackgroundTaskControl localName = "+localName);
		DebugLog.log("XMLGettersSettersBackgroundTaskControl elementValue = "+elementValue);
        // A null name or value leaves the flag as it was.
        if(elementValue != null && localName != null)
        {
        	if(localName.equalsIgnoreCase("authPassed"))
        	{
        		if(elementValue.equals("1"))
        			authpassed=true;
        		else
        			authpassed=false;
        	}
        }
	}

	public boolean isAuthpassed() {
		return authpassed;
	}

	public void setAuthpassed(boolean authpassed) {
		this.authpassed = authpassed;
	}

	
}
