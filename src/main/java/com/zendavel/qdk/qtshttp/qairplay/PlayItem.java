/*
 * Extends MediaItem with a string ID that starts as "".
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class PlayItem extends MediaItem{
	private String mId = "";
	
	public PlayItem(){
		
	}
	
	public String getID(){
		return mId;
	}
	
	public void setID( String id ){
		mId = id;
	}
}
