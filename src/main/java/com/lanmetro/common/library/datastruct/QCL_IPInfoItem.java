/*
 * Holds one candidate way to reach a host and carries it between Android components as a
 * Parcelable. The candidate is an address and port string, a port kind and connection type, a ping
 * time, two flags, a firmware string and an int status. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, with booleans as 1 or 0, so any added or reordered
 * field must change in both places together. The copy constructor builds a separate item with the
 * same values.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

public class QCL_IPInfoItem implements Parcelable{
	public static final String TUTKaddr = "127.0.0.1";
	public static final String FirstTUTK = "cloudlink";
	public static final String SecondTUTK = "cloudlinkretry";

	/**
	 * Connection-type codes 0 to 7 for mConnectIPType, which stays 0 until a constructor or setter
	 * supplies another code.
	 */
	public static final int UNKNOWN = 0;
	public static final int LANIP = 1;
	public static final int WANIP = 2;
	public static final int myQNAPcloud = 3;
	public static final int CloudLink = 4;
	public static final int CloudLinkRetry = 5;
	public static final int CloudLinkRelay = 6;
	public static final int DDNS = 7;
	
	/**
	 * Port kinds start at 1, so 0 is not one of them; mPorttype defaults to InternalPort.
	 */
	public static final int InternalPort = 1;
	public static final int ExternalPort = 2;
	public static final int MappedPort = 3;
	
	private String mAddress = "";
	private String mPort =  "";
	/**
	 * Stays -1 until a constructor or setPingTime supplies another value; QCL_LoginUtil always
	 * builds items with -1.
	 */
	private int mPingTime = -1;
	private int mPorttype = InternalPort;
	private int mConnectIPType = UNKNOWN;
	private boolean mOneTry = false;
	private boolean mUseUserInputPort = false;		//Default is NO.
	private String mFirmware = "";

	private int urlStatus = 66;


	public boolean getOneTry(){
		return  mOneTry;
	}
	
	public void setOneTry(boolean IsOneTry){
		mOneTry = IsOneTry;
	}	
	
	public String getAddress(){
		return mAddress;
	}
	
	public void setAddress(String address){
		mAddress = address;
	}
	
	public String getPort(){
		return mPort;
	}
	
	public void setPort(String port){
		mPort = port;
	}
	
	public int getPingTime(){
		return mPingTime;
	}
	
	public void setPingTime(int PingTime){
		mPingTime = PingTime;
	}
	
	public int getPorttype(){
		return mPorttype;
	}
	
	public void setPorttype(int Porttype){
		mPorttype = Porttype;
	}
	
	public int getConnectIPType(){
		return mConnectIPType;
	}
	
	public void setConnectIPType(int ConnectIPType){
		mConnectIPType = ConnectIPType;
	}
	
	public boolean isUseUserInputPort() {
		return mUseUserInputPort;
	}

	public void setUseUserInputPort(boolean useUserInputPort) {
		this.mUseUserInputPort = useUserInputPort;
	}

	public int getUrlStatus() {
		return urlStatus;
	}

	public void setUrlStatus(int urlStatus) {
		this.urlStatus = urlStatus;
	}



	public String getFirmware(){
		return mFirmware;
	}
	
	public void setFirmware(String firmware){
		mFirmware = firmware;
	}

	public QCL_IPInfoItem(){
		mAddress = "";
		mPort =  "";
	}
	
	public QCL_IPInfoItem(String address, String port, int pingtime, int connectIPtype, int porttype, boolean oneTry, boolean use_user_input_port){
		mAddress = address;
		mPort = port;
		mPingTime = pingtime;
		mPorttype = porttype;
		mConnectIPType = connectIPtype;
		mOneTry = oneTry;
		mUseUserInputPort = use_user_input_port;
	}

	/**
	 * A null source leaves every field at its default. Otherwise new String throws
	 * NullPointerException if the source's address, port or firmware is null, which a setter or a
	 * Parcel holding a null string can produce.
	 */
	public QCL_IPInfoItem(QCL_IPInfoItem infoItem){
		if(infoItem!=null){
			this.mAddress = new String(infoItem.getAddress());
			this.mPort = new String(infoItem.getPort());
			this.mPingTime = infoItem.getPingTime();
			this.mPorttype = infoItem.getPorttype();
			this.mConnectIPType = infoItem.getConnectIPType();
			this.mOneTry = infoItem.getOneTry();
			this.mUseUserInputPort = infoItem.isUseUserInputPort();
			this.mFirmware = new String(infoItem.getFirmware());
			this.urlStatus = infoItem.getUrlStatus();
		}
	}
	
    public QCL_IPInfoItem(Parcel in) {
    	mAddress = in.readString();
    	mPort = in.readString();
    	mPingTime = in.readInt();
    	mPorttype = in.readInt();
    	mConnectIPType = in.readInt();
    	// The value was written as 1 for true and 0 for false, so any other int reads as false.
    	mOneTry = (in.readInt() == 1);
		mUseUserInputPort = (in.readInt() == 1);
    	mFirmware = in.readString();
		urlStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    	dest.writeString(mAddress);
    	dest.writeString(mPort);
    	dest.writeInt(mPingTime);
    	dest.writeInt(mPorttype);
    	dest.writeInt(mConnectIPType);
    	dest.writeInt(mOneTry ? 1 : 0);
    	dest.writeInt(mUseUserInputPort ? 1 : 0);
    	dest.writeString(mFirmware);
		dest.writeInt(urlStatus);
    }
    
	@Override
	public int describeContents() {
		// 0 declares that the flattened data holds no file descriptors.
		return 0;
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild items from a Parcel; newArray lets
	 * it create typed arrays when reading arrays.
	 */
	public static final Parcelable.Creator<QCL_IPInfoItem> CREATOR = new Parcelable.Creator<QCL_IPInfoItem>() {
		@Override
		public QCL_IPInfoItem createFromParcel(Parcel in) {
			return new QCL_IPInfoItem(in);
		}

		@Override
		public QCL_IPInfoItem[] newArray(int size) {
			return new QCL_IPInfoItem[size];
		}
	};
}
