/*
 * Holds the 16-byte finder command header: an 8-byte preamble and then four 16-bit fields, all
 * little-endian. The byte-array constructor decodes a received buffer, and ObjectToByte writes the
 * fields back in the same order, so the two match.
 */
package com.lanmetro.qdk.qtsudp.protocol;

import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class QtsUdpFinderCmdHeader implements Serializable
{
	private static final long serialVersionUID = 1L;
	public byte[] preamble = new byte[8];
	public short seqNum;
	public short cmd;
	public short result;
	public short pad;

	public QtsUdpFinderCmdHeader()
	{
		seqNum = 0;
		cmd = 0;
		result = 0;
		pad = 0;
	}

	/**
	 * A short buffer is not rejected, because read copies only the bytes that are left, so any
	 * missing bytes leave a field partly or fully zero.
	 */
	public QtsUdpFinderCmdHeader(byte[] buf)
	{
		this();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
		byteArrayInputStream.read(preamble, 0, preamble.length);
		byte[] bSeqNum = new byte[2];
		byteArrayInputStream.read(bSeqNum, 0, 2);
		this.seqNum = ByteBuffer.wrap(bSeqNum).order(ByteOrder.LITTLE_ENDIAN).getShort();
		// Clearing the buffer stops a short read from reusing the previous field's bytes.
		bSeqNum[1] = 0;
		bSeqNum[0] = 0;
		byteArrayInputStream.read(bSeqNum, 0, 2);
		this.cmd = ByteBuffer.wrap(bSeqNum).order(ByteOrder.LITTLE_ENDIAN).getShort();
		bSeqNum[1] = 0;
		bSeqNum[0] = 0;
		byteArrayInputStream.read(bSeqNum, 0, 2);
		this.result = ByteBuffer.wrap(bSeqNum).order(ByteOrder.LITTLE_ENDIAN).getShort();
		bSeqNum[1] = 0;
		bSeqNum[0] = 0;
		byteArrayInputStream.read(bSeqNum, 0, 2);
		this.pad = ByteBuffer.wrap(bSeqNum).order(ByteOrder.LITTLE_ENDIAN).getShort();
	}

	/**
	 * 8 preamble bytes plus four 2-byte fields.
	 */
	public int getLength()
	{
		return 16;
	}

	public byte[] ObjectToByte()
	{
		byte[] bytes = null;

		try
		{
			ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
			DataOutputStream oOS = new DataOutputStream(bAOS);

			oOS.write(this.preamble);
			// DataOutputStream writes big-endian, so reversing first sends little-endian, and
			// seqNum 0x0102 goes out as 02 01.
			oOS.writeShort(Short.reverseBytes(this.seqNum));
			oOS.writeShort(Short.reverseBytes(this.cmd));
			oOS.writeShort(Short.reverseBytes(this.result));
			oOS.writeShort(Short.reverseBytes(this.pad));

			oOS.flush();
			oOS.close();
			bAOS.close();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still works here.
			bytes = bAOS.toByteArray();
		}
		catch (Exception e)
		{
			System.err.println("translation: " + e.getMessage());
			DebugLog.log(e);
		}
		// Stays null if writing failed.
		return bytes;
	}
}
