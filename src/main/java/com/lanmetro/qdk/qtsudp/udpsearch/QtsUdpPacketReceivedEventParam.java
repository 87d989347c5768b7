/*
 * Carries one reply to the callback: the raw buffer and the sender's IP text. Byte arrays are
 * copied on both set and get, so neither side shares the receive buffer.
 */
package com.lanmetro.qdk.qtsudp.udpsearch;

public class QtsUdpPacketReceivedEventParam {
	private byte[] mByteArrayData = null;
	private String mLocalAddress = "";
	public QtsUdpPacketReceivedEventParam(){
		
	}
	public byte[] getByteArrayData(){
		if(mByteArrayData != null)
			return mByteArrayData.clone();
		return null;
	}
	public void setByteArrayData(byte[] bytes){
		// A null argument is ignored, and any earlier data is kept.
		if(bytes != null){
			mByteArrayData = bytes.clone();
		}
	}
	public String getLocalAddress(){
		return new String(mLocalAddress);
	}
	public void setLocalAddress(String localaddress){
		// new String throws NullPointerException when the argument is null.
		mLocalAddress = new String(localaddress);
	}
}
