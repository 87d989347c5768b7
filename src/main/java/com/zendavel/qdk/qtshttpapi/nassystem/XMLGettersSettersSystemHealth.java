package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

/**
 * SAX callback target for the system health answer: keeps the status it reports.
 */
public class XMLGettersSettersSystemHealth implements QCL_BaseSaxXMLParser {
	private String status = "";

	/**
	 * Start tags carry nothing needed here. Values are read only in the end callback.
	 */
	@Override
	public void parserStartElement(String uri, String localName, String qName, String elementValue) {
	}

	@Override
	public void parserEndElement(String uri, String localName, String qName, String elementValue) {
		// Matches the tag case-insensitively and skips null values. A later status element
		// overwrites an earlier one.
		if (elementValue != null && localName != null && localName.equalsIgnoreCase("status")) {
			status = elementValue;
		}
	}

	public String getStatus() {
		return status;
	}
}
