/*
 * SAX handler that builds a SYSXmlQpkgStatus, creating it when a QDocRoot element starts and
 * ignoring end tags before that. Child values wait in fields until a qItem end tag, which appends
 * all six at once and then resets them to empty strings. A missing child therefore yields an empty
 * entry rather than shifting the lists. A platform end tag sets the single platform value.
 */
package com.zendavel.qdk.qtshttp.system;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SYSXmlQpkgStatusParser extends DefaultHandler
{
	String elementValue = null;
	StringBuffer sb = new StringBuffer();
	/**
	 * Per-item scratch values that persist across end tags until the enclosing qItem closes.
	 */
	String name = "", displayName = "", installPath = "", enabled = "", installed = "", status = "";

	public SYSXmlQpkgStatus data = null;

	public SYSXmlQpkgStatus getXMLData()
	{
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException
	{
		// Clears text left from the previous element so a leaf's end tag reads only its own
		// content.
		sb.delete(0, sb.length());
		if (localName.equals("QDocRoot"))
		{
			data = new SYSXmlQpkgStatus();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException
	{
		if (data != null)
		{
			elementValue = sb.toString();
			if (localName.equalsIgnoreCase("platform"))
				data.setPlatform(elementValue);
			if (localName.equalsIgnoreCase("qItem"))
			{
				data.increaseItemCount();
				data.setName(name);
				data.setDisplayName(displayName);
				data.setInstallPath(installPath);
				data.setEnable(enabled);
				data.setInstalled(installed);
				data.setStatus(status);
				// Resets the fields so values cannot leak between items: if item 1 has enable "1"
				// and item 2 has no enable tag, item 2 records "" rather than "1".
				fillEmptyString();
			}
			else if (localName.equalsIgnoreCase("name"))
				name = elementValue;
			else if (localName.equalsIgnoreCase("displayName"))
				displayName = elementValue;
			else if (localName.equalsIgnoreCase("installPath"))
				installPath = elementValue;
			else if (localName.equalsIgnoreCase("enable"))
				enabled = elementValue;
			else if (localName.equalsIgnoreCase("installed"))
				installed = elementValue;
			else if (localName.equalsIgnoreCase("status"))
				status = elementValue;
			elementValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Chunks are appended because one text node may arrive over several calls.
		sb.append(ch, start, length);
	}

	private void fillEmptyString()
	{
		name = "";
		displayName = "";
		installPath = "";
		enabled = "";
		installed = "";
		status = "";
	}
}
