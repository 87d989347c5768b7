/*
 * Parses a tag record: byte 0 is the id, byte 1 the length, and the next 128 bytes are copied as
 * data.
 */
package com.lanmetro.qdk.qtsudp.protocol;

public class QtsUdpDataTag {
	public byte tagId;
	public byte len;
	public byte[] tagData = new byte[128];

	public QtsUdpDataTag(byte[] TagData){
		dataTagParse(TagData);
	}

	private boolean dataTagParse(byte[] dataTag){
		tagId = dataTag[0];
		len = dataTag[1];
		// Needs at least 130 input bytes, and copies all 128 whatever len says.
		System.arraycopy(dataTag, 2, tagData, 0, tagData.length);
		return true;
	}

	public int getTag(){
		return (tagId & 0xff);
	}

	public int getLen(){
		return (len & 0xff);
	}

	public byte[] getTagData(){
		return tagData;
	}
}
