/*
 * Holds the result of a device status query as one int status and six strings, each filled through
 * its own setter.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class DeviceStatus {
	/**
	 * The status starts at -1, while every string field starts as "".
	 */
	private int    mStatus			 = -1;
	private String mMessage			 = "";
	private String mPlayitemID		 = "";
	/**
	 * Duration and position are kept as strings; nothing here parses or checks them as numbers.
	 */
	private String mDuration		 = "";
	private String mPosition		 = "";
	private String mCurrentItem		 = "";
	private String mPl_Md5			 = "";
	
	public int getStatus(){
		return mStatus;
	}
	
	public void setStatus( int status ){
		mStatus = status;
	}
	
	/**
	 * The getter is named getMessages, but its setter is setMessage; both use the same single
	 * field.
	 */
	public String getMessages(){
		return mMessage;
	}
	
	public void setMessage( String message ){
		mMessage = message;
	}
	
	public String getPlayitemID(){
		return mPlayitemID;
	}
	
	public void setPlayitemID( String playitemID ){
		mPlayitemID = playitemID;
	}
	
	public String getDuration(){
		return mDuration;
	}
	
	public void setDuration( String duration ){
		mDuration = duration;
	}
	
	public String getPosition(){
		return mPosition;
	}
	
	public void setPosition( String position ){
		mPosition = position;
	}
	
	public String getCurrentItem(){
		return mCurrentItem;
	}
	
	public void setCurrentItem( String currentItem ){
		mCurrentItem = currentItem;
	}
	
	public String getPlMd5(){
		return mPl_Md5;
	}
	
	public void setPlMd5( String plMd5 ){
		mPl_Md5 = plMd5;
	}
}
