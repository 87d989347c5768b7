/*
 * Parses a folder setting reply with SAX into a list of folder items plus several top-level
 * strings. QDocRoot creates the list and each folder start tag creates an item. endElement fills
 * that item from name, rights and faceDetection, and the folder end tag appends the item and
 * clears it. Outside a folder, status, builtinFirmwareVersion, appVersion, appBuildNum and auth
 * are stored in fields.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerFolderSetting extends DefaultHandler {
    /**
     * Top-level values start as "" and keep that value when the reply omits the tag; only status
     * has a getter here.
     */
    String status="";
    String builtinFirmwareVersion="";
    String appVersion="";
    String appBuildNum="";
    String auth="";
    StringBuffer sb=new StringBuffer();
    ArrayList<XMLSettingFolderItem> dataList = null;
    XMLSettingFolderItem data = null;
	public ArrayList<XMLSettingFolderItem> getDataList() {
		return dataList;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException{
		// when a new element is found
		sb.delete(0, sb.length());
		if(localName.equals("QDocRoot")){
			dataList = new ArrayList<XMLSettingFolderItem>();
		} else if(localName.equals("folder")){
			data = new XMLSettingFolderItem();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException{
		String values = sb.toString();
		// Routing depends only on whether a folder is open, so a top-level tag inside a folder is
		// not stored.
		if (data==null){
			if(localName.equals("status")){
				status = values;
			} else if(localName.equals("builtinFirmwareVersion")) {
                builtinFirmwareVersion = values;
			} else if(localName.equals("appVersion")) {
                appVersion = values;
			} else if(localName.equals("appBuildNum")) {
                appBuildNum = values;
			} else if(localName.equals("auth")) {
                auth = values;
			}
		}
		else{
			if (localName.equals("folder")){
				dataList.add(data);
				// After clearing, the chain below cannot match "folder", so the null item is not
				// touched.
				data = null;
			}
			if(localName.equals("name")){
				data.setName(values);
			} else if(localName.equals("rights")) {
                data.setRights(values);
			} else if(localName.equals("faceDetection")) {
                data.setFaceDetection(values);
			}
		}
	}
	@Override
	  public void characters(char ch[], int start, int length) throws SAXException {
	//append the value into the buffer
		sb.append(ch,start,length);	  
	}

	public String getStatus() {
		return status;
	}
	

}
