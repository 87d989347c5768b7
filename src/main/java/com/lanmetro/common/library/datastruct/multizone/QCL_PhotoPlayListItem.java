/*
 * Holds one entry of a photo play list: string IDs, types, content and an order number, plus an
 * optional QCL_MediaEntry. The fields have package access, so classes in this package can read and
 * write them without going through the accessors.
 */
package com.lanmetro.common.library.datastruct.multizone;

import com.lanmetro.common.library.datastruct.QCL_MediaEntry;

public class QCL_PhotoPlayListItem {
	String playlistID = "";
	String uuid = "";
	String mediaType = "";
	String contentType = "";
	String content = "";
	String upnpID = "";
	/**
	 * Kept as a string, so any numeric ordering needs parsing; compared as text, "10" comes before
	 * "9".
	 */
	String orderNum = "";
	/**
	 * Stays null until setMediaEntry is called, so getMediaEntry can return null.
	 */
	QCL_MediaEntry mediaEntry = null;
	
	
	public QCL_PhotoPlayListItem(){		
	}
	
	public void setplaylistID(String playlistID){
		this.playlistID = playlistID;
	}
	
	public String getplaylistID(){
		return this.playlistID;
	}
	
	public void setUuid(String Uuid){
		this.uuid = Uuid;
	}
	
	/**
	 * Returns the value stored by setUuid.
	 */
	public String getmediUuid(){
		return this.uuid;
	}
	
	public String getmediaType(){
		return mediaType;
	}
	
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
	public String getcontentType(){
		return this.contentType;
	}
	public void setcontentType(String contentType) {
		this.contentType = contentType;

	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public void setUpnpID(String upnpID){
		this.upnpID = upnpID;
	}
	
	public String getUpnpID(){
		return this.upnpID;
	}
	
	public void setOrderNum(String orderNum){
		this.orderNum = orderNum;
	}
	
	public String getorderNum(){
		return this.orderNum;
	}
	
	public void setMediaEntry(QCL_MediaEntry mediaEntry){
		this.mediaEntry= mediaEntry;
	}
	
	public QCL_MediaEntry getMediaEntry(){
		return mediaEntry;
	}
}
