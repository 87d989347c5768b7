/*
 * Holds the 16-byte header of a finder command: an 8-byte preamble followed by sequence number,
 * command, result and pad, each a 16-bit little-endian field. The byte-array constructor decodes
 * these in that order, and ObjectToByte writes them back in the same layout, so the two
 * round-trip.
 */
package com.lanmetro.common.library.search.udp.protocol;

import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class QCL_FinderCmdHeader implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public byte[] preamble 	= new byte[8];
	public short seqNum 		= 0;
	public short cmd 			= 0;
	public short result 		= 0;
	public short pad 			= 0;
	
	public QCL_FinderCmdHeader(){
	}
	
	
	public QCL_FinderCmdHeader(byte[] buffer){
		this();
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		bais.read(preamble, 0, preamble.length);
        byte[] b2 = new byte[2];
        bais.read(b2, 0, 2);
        seqNum = ByteBuffer.wrap(b2).order(ByteOrder.LITTLE_ENDIAN).getShort();  
        // Clearing b2 before each read means a buffer that ends early yields zero for a missing
        // field instead of the previous field's bytes.
        b2[1] = 0;
        b2[0] = 0;
        bais.read(b2, 0, 2);
        cmd = ByteBuffer.wrap(b2).order(ByteOrder.LITTLE_ENDIAN).getShort();  
        b2[1] = 0;
        b2[0] = 0;
        bais.read(b2, 0, 2);
        result = ByteBuffer.wrap(b2).order(ByteOrder.LITTLE_ENDIAN).getShort();         
        b2[1] = 0;
        b2[0] = 0;
        bais.read(b2, 0, 2);
        pad = ByteBuffer.wrap(b2).order(ByteOrder.LITTLE_ENDIAN).getShort();
	}
	
	public int getLength(){
		return 16;
	}

	public byte[] ObjectToByte() {
		byte[] bytes = null;

		try {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			DataOutputStream obs = new DataOutputStream(ostream);

			obs.write(preamble);
			// DataOutputStream writes big-endian, so reversing first puts the value on the wire
			// little-endian: seqNum 1 becomes bytes 01 00.
			obs.writeShort(Short.reverseBytes(seqNum));
			obs.writeShort(Short.reverseBytes(cmd));
			obs.writeShort(Short.reverseBytes(result));
			obs.writeShort(Short.reverseBytes(pad));

			obs.flush();
			obs.close();

			ostream.close();
			bytes = ostream.toByteArray();

		} catch (Exception e) {
			System.err.println("translation: " + e.getMessage());
			DebugLog.log(e);
		} //catch      
		// Null if writing threw.
		return bytes;
	}

}
