/*
 * Parses an extended tag record: a 4-byte little-endian id at offset 0, a length byte at offset 4,
 * then 123 data bytes from offset 5.
 */
package com.lanmetro.qdk.qtsudp.protocol;

public class QtsUdpExtDataTag {
	public int tagId;
	public byte len;
	public byte[] tagData = new byte[123];

	public QtsUdpExtDataTag(byte[] TagData){
		dataTagParse(TagData);
	}

	private boolean dataTagParse(byte[] dataTag){
		tagId = byteArrayToInt(dataTag,0);
		len = dataTag[4];
		// Needs at least 128 input bytes.
		System.arraycopy(dataTag, 5, tagData, 0, tagData.length);

		return true;
	}

	public int getTag(){
		return tagId;
	}

	public int getLen(){
		return (len & 0xff);
	}

	public byte[] getTagData(){
		return tagData;
	}
	/**
	 * Builds the value little-endian, so bytes 01 02 00 00 give 0x0201 = 513, and a high top byte
	 * makes the result negative.
	 */
	private static int byteArrayToInt(byte[] b,int offset)
	{
		int value= 0;

		for (int i = 0; i < 4; i++)
		{
			int shift=(i)*8;
			value+= (b[i+offset] & 0xFF)<<shift;
		}
		return value;
	}
}
