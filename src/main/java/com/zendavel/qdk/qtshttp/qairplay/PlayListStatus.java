/*
 * Collects a playlist status reply: an int status, a message, a playlist hash, the current item
 * and the list of play items.
 */
package com.zendavel.qdk.qtshttp.qairplay;

import java.util.ArrayList;

public class PlayListStatus {

	/**
	 * Defaults to 0, whereas DeviceStatus starts its status at -1.
	 */
	private int				mStatus        = 0;
	private String			mMessage       = "";
	private String			mPlMd5         = "";
	/**
	 * Starts as an empty list, not null, so a fresh instance can be iterated safely.
	 */
	private ArrayList<PlayItem> mPlayItemList = new ArrayList<PlayItem>();
	private String			mCurrentItem   = "";
	
	public PlayListStatus(){
		
	}
	
	public int getStatus(){
		return mStatus;
	}
	
	public void setStatus( int status ){
		mStatus = status;
	}

	public String getMessage(){
		return mMessage;
	}
	
	public void setMessage( String message ){
		mMessage = message;
	}
	
	public String getPlMd5(){
		return mPlMd5;
	}
	
	public void setPlMd5( String plMd5 ){
		mPlMd5 = plMd5;
	}
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<PlayItem> getMediaItems(){
		return mPlayItemList;
	}
	
	/**
	 * Replaces the list reference. Passing null makes getMediaItems return null afterward.
	 */
	public void setMediaItems( ArrayList<PlayItem> mediaItem ){
		mPlayItemList = mediaItem;
	}
	
	public String getCurrentItem(){
		return mCurrentItem;
	}
	
	public void setCurrentItem( String currentItem ){
		mCurrentItem = currentItem;
	}
}
