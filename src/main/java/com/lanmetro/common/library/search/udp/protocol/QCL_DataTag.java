/*
 * Decodes one tag: byte 0 is the id, byte 1 the length, and up to 128 following bytes are copied
 * into tagData; the getters return id and length unsigned, 0 to 255.
 */
package com.lanmetro.common.library.search.udp.protocol;

public class QCL_DataTag{
	public byte tagId;
	public byte len;
	public byte[] tagData = new byte[128];

 	
	public QCL_DataTag(byte[] data){
		dataTagParse( data);
	}
	
	private boolean dataTagParse(byte[] data){
		
		if (data == null || data.length < 2)
			return false;

		tagId = data[0];
		len = data[1];

		// The copy is capped by buffer size alone, not by len.
		int copyLen = Math.min(tagData.length, data.length - 2);
		System.arraycopy( data, 2, tagData, 0, copyLen);
	
		return true;
	}
	

	public int getTag(){
		return (tagId & 0xFF);
	}
	
	public int getLen(){
		return (len & 0xFF);
	}
	
	public byte[] getTagData(){
		return tagData;
	}

}
