/*
 * Carries one received packet's bytes and local address text, copying both on the way in and out.
 */
package com.lanmetro.common.library.search.udpsearch;

public class QCL_PacketReceivedEventParam
{
	private byte[] mByteArrayData = null;
	private String mLocalAddress = "";
	
	public byte[] getByteArrayData()
	{
		return (mByteArrayData != null) ? mByteArrayData.clone() : null;
	}

	public void setByteArrayData(byte[] byteArrayData)
	{
		// A null array is ignored and the earlier data is kept.
		if( byteArrayData != null )
		{
			mByteArrayData = byteArrayData.clone();
		}
	}

	public String getLocalAddress()
	{
		return new String( mLocalAddress );
	}

	public void setLocalAddress(String LocalAddress)
	{
		mLocalAddress = new String(LocalAddress);
	}
	
}
