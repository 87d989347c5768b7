/*
 * Decodes an extended tag: a four-byte little-endian id, one length byte, then up to 123 data
 * bytes into a fixed buffer; input under five bytes leaves the defaults.
 */
package com.lanmetro.common.library.search.udp.protocol;

public class QCL_ExtDataTag {
	public int tagId;
	public byte len;
	public byte[] tagData = new byte[123];

	public QCL_ExtDataTag(byte[] data) {
		dataTagParse(data);
	}

	private boolean dataTagParse(byte[] data) {

		if (data == null || data.length < 5)
			return false;

		tagId = byteArrayToInt(data, 0);
		len = data[4];

		int copyLen = Math.min(tagData.length, data.length - 5);
		System.arraycopy(data, 5, tagData, 0, copyLen);

		return true;
	}

	public int getTag() {
		return tagId;
	}

	public int getLen() {
		return (len & 0xFF);
	}

	public byte[] getTagData() {
		return tagData;
	}

	// Reads four bytes in little-endian order
	private static int byteArrayToInt(byte[] b, int offset) {
		  int value = 0;
		  for (int i = 0; i < 4; i++) {
		    int shift = i * 8;
		    // Byte i lands at bit 8i, so bytes 01 02 00 00 give 0x0201 = 513.
		    value += (b[ i + offset] & 0x000000FF) << shift;
		  }
		  return value;
		}
}
