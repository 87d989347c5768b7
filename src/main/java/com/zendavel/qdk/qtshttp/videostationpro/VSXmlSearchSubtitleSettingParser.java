/*
 * Reads subtitle search settings from a SAX stream into a static result created when QDocRoot
 * starts. Text between tags is buffered and, at each closing tag named status, enable, login, id,
 * pw or lang, passed to the matching setter of the result; other tags are ignored. The static
 * field is shared by all instances, so a later parse replaces the earlier result.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttpapi.photostation.XMLGettersSettersListV2;
import com.zendavel.qdk.qtshttpapi.photostation.XMLHandlerListV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlSearchSubtitleSettingParser extends DefaultHandler {
 public static  VSXmlSearchSubtitleSettingResult data = null;

	public static VSXmlSearchSubtitleSettingResult getXMLData() {
		return data;
	}

    /**
     * Writes the static field of XMLHandlerListV2, not this class's data, so getXMLData here is
     * unaffected.
     */
    public static void setXMLData(XMLGettersSettersListV2 data) {
        XMLHandlerListV2.data = data;
    }

    @Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
	    // Emptying the buffer at each start tag leaves only the current element's text for its
	    // closing tag.
	    sb.delete(0, sb.length());
		if(localName.equals("QDocRoot")){
			data = new VSXmlSearchSubtitleSettingResult();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Elements closed before QDocRoot opens are skipped, since no result exists yet.
		if (data != null) {
		    elementValue = sb.toString();
			if (localName.equalsIgnoreCase("status")) {
				data.setStatus(elementValue);
			} else if (localName.equalsIgnoreCase("enable")) {
				data.setEnable(elementValue);
			} else if (localName.equalsIgnoreCase("login")) {
				data.setLogin(elementValue);
			} else if (localName.equalsIgnoreCase("id")) {
				data.setId(elementValue);
			} else if (localName.equalsIgnoreCase("pw")) {
				data.setPw(elementValue);
			} else if (localName.equalsIgnoreCase("lang")) {
				data.setLangs(elementValue);
			}
            elementValue = "";
		}
	}

    StringBuffer sb = new StringBuffer();
    String elementValue = null;

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
    }

}
