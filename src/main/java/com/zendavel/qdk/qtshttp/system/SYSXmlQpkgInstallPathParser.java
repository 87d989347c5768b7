/*
 * SAX handler that builds a SYSXmlQpkgInstallPath, starting a fresh result at each plugins element
 * and ignoring end tags before one. Text is gathered in a buffer that is cleared at each start tag
 * and read at each end tag. An internalName end tag opens a new item, recording its name and a
 * default volume selection. The name, version and volumeSelect tags that follow fill in that item.
 * Each location is stored under the latest internalName and platformID.
 */
package com.zendavel.qdk.qtshttp.system;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SYSXmlQpkgInstallPathParser extends DefaultHandler
{
	String elementValue = null;
	StringBuffer sb = new StringBuffer();
	/**
	 * These carry over between items and are never reset, so a location after a new internalName
	 * but before any new platformID reuses the previous item's platform.
	 */
	private String mCurrentStation = "", mCurrentPlatform = "";

	public SYSXmlQpkgInstallPath data = null;

	public SYSXmlQpkgInstallPath getXMLData()
	{
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException
	{
		// Clears text left from the previous element so a leaf's end tag reads only its own
		// content.
		sb.delete(0, sb.length());
		if (localName.equals("plugins"))
		{
			// A second plugins element would discard everything collected so far.
			data = new SYSXmlQpkgInstallPath();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException
	{
		if (data != null)
		{
			elementValue = sb.toString();
			if (localName.equalsIgnoreCase("internalName"))
			{
				mCurrentStation = elementValue;
				data.setQpkgname(elementValue);
				data.increaseItemCount();

				// Default volume selection, replaced if a volumeSelect element follows.
				data.setVolumeSelect("0");
			}
			else if (localName.equalsIgnoreCase("platformID"))
			{
				mCurrentPlatform = elementValue;
			}
			else if (localName.equalsIgnoreCase("name"))
			{
				data.setDisplayName(elementValue);
			}
			else if (localName.equalsIgnoreCase("version"))
			{
				data.setVersion(elementValue);
			}
			else if (localName.equalsIgnoreCase("volumeSelect"))
			{
				// The last entry is the "0" placeholder only when this volumeSelect follows its
				// item's internalName.
				data.removeVolumeSelect();
				data.setVolumeSelect(elementValue);
			}
			else if (localName.equalsIgnoreCase("location") && !mCurrentStation.equals("") && !mCurrentPlatform.equals(""))
			{
				SYSXmlQpkgInstallInfo installInfo = new SYSXmlQpkgInstallInfo();
				installInfo.setPlatformID(mCurrentPlatform);
				installInfo.setLocation(elementValue);
				data.setInstallInfo(mCurrentStation, installInfo);
			}
			elementValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// A SAX parser may split one text node over several calls, so the chunks are appended
		// rather than assigned.
		sb.append(ch, start, length);
	}
}
