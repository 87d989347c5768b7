/*
 * Holds one device's descriptive strings (id, name, MAC, protocol version, model, type, IP) behind
 * plain getters and setters, with no validation or parsing.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class Device {

	/**
	 * Every field starts as "", so a Device built with no arguments returns empty strings rather
	 * than null.
	 */
	private String	mDeviceId   = "";	
	private String	mDeviceName = "";
	private String	mMac        = "";
	private String	mProtoVers  = "";
	private String	mModel      = "";
	private String	mDeviceType = "";
	private String	mIP		    = "";
		
	public Device(){
		
	}
	
	/**
	 * Sets six of the seven fields in this parameter order. mIP is not a parameter, so it stays ""
	 * until setIP is called.
	 */
	public Device( String id, String name, String mac, String protover, String model, String deviceType ){
		mDeviceId   = id;
		mDeviceName = name;
		mMac		= mac;
		mProtoVers	= protover;
		mModel  	= model;
		mDeviceType	= deviceType;		
	}
	
	public String getDeviceId(){
		return mDeviceId;
	}
	
	public void setDeviceId( String id ){
		mDeviceId = id;
	}
	
	public String getDeviceName(){
		return mDeviceName;
	}
	
	public void setDeviceName( String name ){
		mDeviceName = name;
	}
	
	public String getMacAddress(){
		return mMac;
	}
	
	public void setMacAddress( String mac ){
		mMac = mac;
	}
	
	public String getProtoVer(){
		return mProtoVers;
	}
	
	public void setProtoVer( String protoVer ){
		mProtoVers = protoVer;
	}
	
	public String getModel(){
		return mModel;
	}
	
	public void setModel( String model ){
		mModel = model;
	}
	
	public String getType(){
		return mDeviceType;
	}
	
	public void setType( String type ){
		mDeviceType = type;
	}
	
	public String getIP(){
		return mIP;
	}
	
	public void setIP( String ip ){
		mIP = ip;
	}
}
