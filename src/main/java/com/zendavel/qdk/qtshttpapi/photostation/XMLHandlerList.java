/*
 * Parses a photo or folder listing reply with SAX into one XMLGettersSettersList held in a static
 * field, so all instances and callers share the latest result. QDocRoot creates the list.
 * endElement skips tags before the root, matches names case-insensitively and hands each leaf's
 * text to the matching setter. Per-item fields live in separate lists; at each FileItem end the
 * item count is raised and every field list shorter than that count gets an empty entry, so an
 * item that lacks a field does not shift later values onto it.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerList extends DefaultHandler 
{
	/**
	 * Static and public, so a QDocRoot in any instance replaces the result, and setXMLData can
	 * swap it from outside.
	 */
	public static XMLGettersSettersList data = null;
	String elementValue = null;
	/**
	 * Cleared at each start tag, so at a leaf end tag it holds only that leaf's text, even when
	 * SAX delivers it in several characters calls.
	 */
	StringBuffer sb=new StringBuffer();
	/**
	 * Pads the last item before returning; returns null if no QDocRoot was parsed.
	 */
	public static XMLGettersSettersList getXMLData(){
        // data is null before any QDocRoot, and the padding reads data's lists, so padding is
        // skipped in that case.
        if (data != null)
            fillEmptyString();
		return data;		
	}
	public static void setXMLData(XMLGettersSettersList gSgettersSetter){
		data=gSgettersSetter;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) 
		throws SAXException 
	{
		// when a new element is found
		sb.delete(0, sb.length());
		if(localName.equals("QDocRoot"))
		{			
	        // create a new instance of XMLGettersSettersList
			data = new XMLGettersSettersList();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
		throws SAXException 
	{			
		// Before QDocRoot there is no list, so such tags are skipped instead of being written.
		if(data!=null)
		{		
			elementValue = sb.toString();
			// Uses equalsIgnoreCase, so "Status" and "status" both match, unlike the other
			// handlers.
			if(localName.equalsIgnoreCase("status"))
			{
				data.setStatus(elementValue);
			}
			else if(localName.equalsIgnoreCase("FolderCount"))
			{
				data.setFolderCount(elementValue);
			}
			else if(localName.equalsIgnoreCase("PhotoCount"))
			{		
				data.setPhotoCount(elementValue);
			}
			else if(localName.equalsIgnoreCase("VideoCount"))
			{
				data.setVideoCount(elementValue);
			}
			else if(localName.equalsIgnoreCase("FileItem"))
			{
                // The count is raised first, so the padding below compares against the item that
                // has just closed.
                data.increaseDataCount();
                fillEmptyString();
			}
			else if(localName.equalsIgnoreCase("name"))
			{
                data.setName(elementValue);
			}
			else if(localName.equalsIgnoreCase("extention"))
			{
                data.setExtention(elementValue);
			}
			else if(localName.equalsIgnoreCase("image"))
			{
                data.setImage(elementValue);
			}
			else if(localName.equalsIgnoreCase("path"))
			{
                data.setPath(elementValue);
			}
			else if(localName.equalsIgnoreCase("fid"))
			{
                data.setFid(elementValue);
			}
			else if(localName.equalsIgnoreCase("height"))
			{
                data.setHeight(elementValue);
			}
			else if(localName.equalsIgnoreCase("width"))
			{
                data.setWidth(elementValue);
			}
			else if(localName.equalsIgnoreCase("title"))
			{
                data.setTitle(elementValue);
			}
			else if(localName.equalsIgnoreCase("description")){
                data.setDescription(elementValue);
			}
			else if(localName.equalsIgnoreCase("isCover"))
			{
                data.setIsCover(elementValue);
			}
			else if(localName.equalsIgnoreCase("photodate"))
			{
                data.setPhotodate(elementValue);
			}
			else if(localName.equalsIgnoreCase("imagerealpath"))
			{
                data.setImagerealpath(elementValue);
			}
			else if(localName.equalsIgnoreCase("thumb"))
			{
                data.setThumb(elementValue);
			}
			else if(localName.equalsIgnoreCase("time"))
			{
                data.setTime(elementValue);
			}
			else if(localName.equalsIgnoreCase("mtime"))
			{
                data.setMtime(elementValue);
			}
			else if(localName.equalsIgnoreCase("size"))
			{
                data.setSize(elementValue);
			}
			else if(localName.equalsIgnoreCase("th_mtime"))
			{
                data.setTh_mtime(elementValue);
			}
			else if(localName.equalsIgnoreCase("type"))
			{
                data.setType(elementValue);
			}			
			elementValue = "";

		}		
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
	//append the value into the buffer
		sb.append(ch,start,length);	  
	}
	
    // pads every field list that is shorter than the item count with an empty entry
    private static void fillEmptyString() {
        // Worked case: after two FileItems close, dataCount is 2. If the second item lacked title,
        // the title list has one entry and setTitle("") is called, while lists that already hold 2
        // entries are left alone.
        int dataCount = data.getDataCount();
        // Each list gets at most one empty entry per call, so lists stay aligned only while this
        // runs after every item closes.
        if(data.getName().size() < dataCount) {
            data.setName("");
        }
        if(data.getExtention().size() < dataCount) {
            data.setExtention("");
        }
        if(data.getImage().size() < dataCount) {
            data.setImage("");
        }
        if(data.getPath().size() < dataCount) {
            data.setPath("");
        }
        if(data.getFid().size() < dataCount) {
            data.setFid("");
        }
        if(data.getHeight().size() < dataCount) {
            data.setHeight("");
        }
        if(data.getWidth().size() < dataCount) {
            data.setWidth("");
        }
        if(data.getTitle().size() < dataCount) {
            data.setTitle("");
        }
        if(data.getDescription().size() < dataCount){
            data.setDescription("");
        }
        if(data.getIsCover().size() < dataCount) {
            data.setIsCover("");
        }
        if(data.getPhotodate().size() < dataCount) {
            data.setPhotodate("");
        }
        if(data.getImagerealpath().size() < dataCount) {
            data.setImagerealpath("");
        }
        if(data.getThumb().size() < dataCount) {
            data.setThumb("");
        }
        if(data.getTime().size() < dataCount) {
            data.setTime("");
        }
        if(data.getMtime().size() < dataCount) {
            data.setMtime("");
        }
        if(data.getSize().size() < dataCount) {
            data.setSize("");
        }
        if(data.getTh_mtime().size() < dataCount) {
            data.setTh_mtime("");
        }
        if(data.getType().size() < dataCount) {
            data.setType("");
        }

    }
}
