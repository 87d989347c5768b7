/*
 * SAX handler that fills a SYSXmlVolumeInfo, created when a QDocRoot element starts; end tags
 * before that are ignored. The vol_no, vol_label and vol_status end tags each append their text,
 * and each row end tag adds one to the count.
 */
package com.zendavel.qdk.qtshttp.system;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SYSXmlVolumeInfoParser extends DefaultHandler
{
	String elementValue = null;
	StringBuffer sb = new StringBuffer();

	public SYSXmlVolumeInfo data = null;

	public SYSXmlVolumeInfo getXMLData()
	{
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)throws SAXException
	{
		// Clears text left from the previous element so each leaf's end tag reads only its own
		// content.
		sb.delete(0, sb.length());
		if (localName.equals("QDocRoot"))
		{
			data = new SYSXmlVolumeInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException
	{
		if (data != null)
		{
			elementValue = sb.toString();
			if (localName.equalsIgnoreCase("row"))
			{
				data.increaseItemCount();
			}
			else if (localName.equalsIgnoreCase("vol_label"))
			{
				data.setVolumeLabel(elementValue);
			}
			else if (localName.equalsIgnoreCase("vol_no"))
			{
				data.setVolumeNo(elementValue);
			}
			else if (localName.equalsIgnoreCase("vol_status"))
			{
				data.setVolumeStatus(elementValue);
			}
			elementValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Chunks are appended because one text node may arrive over several calls.
		sb.append(ch, start, length);
	}
}
