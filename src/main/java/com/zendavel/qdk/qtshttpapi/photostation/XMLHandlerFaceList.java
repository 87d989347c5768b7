/*
 * Collects face entries from a SAX parse into a list, along with a reply status. QDocRoot creates
 * the list, each face start tag creates a FaceItem, and endElement copies buffered text into that
 * item by element name. The face end tag appends the item and clears the current item. Tag names
 * match case-sensitively, so "FaceId" and "X" must appear exactly as written.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerFaceList extends DefaultHandler {
    String status="";
    StringBuffer sb=new StringBuffer();
    /**
     * Null until QDocRoot opens, so getDataList returns null for a reply without that root.
     */
    ArrayList<FaceItem> dataList = null;
    FaceItem data = null;
	public ArrayList<FaceItem> getDataList() {
		return dataList;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException{
		// when a new element is found
		sb.delete(0, sb.length());
		if(localName.equals("QDocRoot")){
			dataList = new ArrayList<FaceItem>();
		} else if(localName.equals("face")){
			data = new FaceItem();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException{
		String values = sb.toString();
		// status is taken only outside a face; a status tag inside a face falls to the face branch
		// and matches nothing.
		if (data==null){
			if(localName.equals("status")){
				status = values;
			}
		}
		else{
			if (localName.equals("face")){
				dataList.add(data);
				// The chain below cannot match "face", so the cleared item is not touched again
				// for this tag.
				data = null;
			}
			if(localName.equals("name")){
				data.setName(values);
			} else if(localName.equals("FaceId")){
                data.setFaceId(values);
			} else if(localName.equals("iPictureId")){
                data.setIPictureId(values);
			} else if(localName.equals("NameId")){
                data.setNameId(values);
			}else if(localName.equals("X")){
                data.setX(values);
			} else if(localName.equals("Y")){
                data.setY(values);
			} else if(localName.equals("Width")){
                data.setWidth(values);
			} else if(localName.equals("Height")){
                data.setHeight(values);
			} else if(localName.equals("GroupId")){
                data.setGroupId(values);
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
