/*
 * Gathers element text from a SAX parse into one XmlSystemInfo. Character chunks pile up in sb,
 * startElement clears sb, and endElement copies sb into the setter of data that matches the tag.
 * Nothing is stored until a QDocRoot element starts and creates data, so getXMLData returns null
 * before that.
 */
package com.zendavel.qdk.qtshttp.system;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerSysytemInfo extends DefaultHandler {
	String elementValue = null;
	/**
	 * Holds the text received since the most recent start tag. For an element with children it
	 * therefore holds the last child's text plus whatever followed it, not the element's own text.
	 */
	StringBuffer sb = new StringBuffer();
	public XmlSystemInfo data = null;

	public XmlSystemInfo getXMLData() {
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing here, not in endElement, is what separates the text of one element from the
		// next. Characters may arrive in several chunks, so the text is read only at the end tag.
		sb.delete(0, sb.length());
		// Unlike the end-tag checks, this name match is case-sensitive. A second QDocRoot replaces
		// data with a fresh object and drops the earlier values.
		if (localName.equals("QDocRoot")) {
			data = new XmlSystemInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		// Otherwise it is empty and no setter runs.
		if (this.data != null) {
			elementValue = sb.toString();
			// Names are compared ignoring case, and a tag with no branch leaves data unchanged.
			if (localName.equalsIgnoreCase("is_booting")) {
				this.data.setBooting(elementValue);
			} else if (localName.equalsIgnoreCase("SMBFW")) {
				this.data.setSMBFrameWork(elementValue);
			} else if (localName.equalsIgnoreCase("platform")) {
				this.data.setPlatform(elementValue);
			} else if (localName.equalsIgnoreCase("version")) {
				this.data.setFirmwareVersion(elementValue);
			} else if (localName.equalsIgnoreCase("build")) {
				this.data.setFirmwareBuild(elementValue);
			} else if (localName.equalsIgnoreCase("buildTime")) {
				this.data.setFirmwareBuildTime(elementValue);
			} else if (localName.equalsIgnoreCase("patch")) {
				this.data.setFirmwarePatch(elementValue);
			} else if (localName.equalsIgnoreCase("QWebPort")) {
				this.data.setWebPort(elementValue);
			} else if (localName.equalsIgnoreCase("QWebSSLPort")) {
				this.data.setSecureWebPort(elementValue);
			} else if (localName.equalsIgnoreCase("webAccessPort")) {
				this.data.setSystemPort(elementValue);
			} else if (localName.equalsIgnoreCase("wfmSSLPort")) {
				this.data.setSecureSystemPort(elementValue);
			} else if (localName.equalsIgnoreCase("QWebEnabled")) {
				this.data.setWebServiceEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("QWebSSLEnabled")) {
				this.data.setSecureWebServiceEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("DSV2Supported")) {
				this.data.setSupportDownloadStationV2(elementValue);
			} else if (localName.equalsIgnoreCase("DSV3Supported")) {
				this.data.setSupportDownloadStationV3(elementValue);
			} else if (localName.equalsIgnoreCase("WFM2")) {
				this.data.setFileStationEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("QMusicsEnabled")) {
				this.data.setMusicStationEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("QVideosEnabled")) {
				this.data.setVideoStationEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("QPhotosEnabled")) {
				this.data.setPhotoStationEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("QDownloadEnabled")) {
				this.data.setDownloadStationEnabled(elementValue);
			} else if (localName.equalsIgnoreCase("modelName")) {
				this.data.setModelName(elementValue);
			} else if (localName.equalsIgnoreCase("displayModelName")) {
				this.data.setDisplayModelName(elementValue);
			} else if (localName.equalsIgnoreCase("hostname")) {
				this.data.setServerName(elementValue);
			}
			elementValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

}
