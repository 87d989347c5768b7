/*
 * Streams a local file from a given byte offset to its end, for use as an HTTP response body.
 * build measures the file, opens it read-only and seeks to the offset once. read then continues
 * from that file pointer, counts bytes against mTotalSize and returns -1 once the remainder is
 * used up. When a request handler is given and its predownload call succeeds, the handler's
 * predownload thread is kept. close or a client disconnect then notifies that thread through
 * onClientDisconnected after closing the file.
 */
package com.zendavel.TransferHttpServer.InputStream;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.RequestHandler.TransferRequestHandler;
import com.zendavel.TransferHttpServer.Service.TransferHttpServer;
import com.zendavel.TransferHttpServer.Thread.PredownloadRangeFileThread;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class LocalFileInputStream extends InputStream implements TransferHttpServer.OnClientDisconnectedListener{
	
	private RandomAccessFile mRandomAccessFile = null;
	/**
	 * Bytes from the start offset to the end of the file; a 1000-byte file at offset 200 gives
	 * 800.
	 */
	private long mTotalSize = 0;
	private long mReadSize = 0;
	private PredownloadRangeFileThread mPredownloadRangeFileThread = null;
	private boolean mIsClosed = false;
	
	public static LocalFileInputStream build(String fileName, long fileOffset){
		return build(fileName, fileOffset, null, null, null);
	}
	
	public static LocalFileInputStream build(String fileName, long fileOffset, TransferRequestHandler transferRequestHandler, String predownloadUrl, String predownloadCacheFile){
		if(fileName == null || fileName.length() <= 0 || fileOffset < 0){
			return null;
		}		
		
		long size = CommFunc.getFileSize(fileName);
		// An offset equal to the size is accepted and gives an empty stream whose first read
		// returns -1.
		if(size <= 0 || size < fileOffset){
			return null;
		}

		LocalFileInputStream rtnVal = new LocalFileInputStream();
		try {
			rtnVal.mTotalSize = (size - fileOffset);
			rtnVal.mRandomAccessFile = new RandomAccessFile(fileName, "r");
			rtnVal.mRandomAccessFile.seek(fileOffset);
			
			if(transferRequestHandler != null && transferRequestHandler.doPredownloadCacheFile(predownloadUrl, predownloadCacheFile)){
				rtnVal.mPredownloadRangeFileThread = transferRequestHandler.getPredownloadCacheFileThread();
			}
			
			return rtnVal;
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached only after an exception; the partly opened file is closed before null is
		// returned.
		if(rtnVal.mRandomAccessFile != null){
			try {
				rtnVal.mRandomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	//-----inherit InputStream--------------------------------
	@Override
	public int available() throws IOException {
		if(mIsClosed){
			throw new IOException("stream is closed !");
		}
		
		return (int)(mTotalSize - mReadSize);
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		
		if(!isClosed()){
			CommFunc.log("LocalFileInputStream - close");
			mIsClosed = true;
			
			try {
				if(mRandomAccessFile != null){
					mRandomAccessFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Closing also tells the predownload thread that the client is gone.
			if(mPredownloadRangeFileThread != null){
				mPredownloadRangeFileThread.onClientDisconnected();
			}
		}
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		if(isClosed() == true){
			throw new IOException("stream is closed !");
		}
		
		if(mReadSize >= mTotalSize){
			return -1;
		}

		// Clamp so reading never passes mTotalSize: with 750 of 800 read and 100 asked, only 50
		// are read.
		if((mReadSize + byteCount) > mTotalSize){
			byteCount = (int)(mTotalSize - mReadSize);
		}
		
		// There is no seek here; reads rely on the pointer left by build and by earlier reads.
		int rtnVal = mRandomAccessFile.read(buffer, byteOffset, byteCount);
		if(rtnVal > 0){
			mReadSize += rtnVal;
		}
		
		return rtnVal;
	}
	

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}
	
	@Override
	public int read() throws IOException {
		byte[] buffer = new byte[1];
		int rtnVal = read(buffer, 0, buffer.length);
		if(rtnVal != 1){
			throw new IOException("the stream is closed !");
		}
		
		return (buffer[0] & 0xFF);
	}
	
	//-----------------------------------------------------------------------------------
	
	public boolean isClosed(){
		return mIsClosed;
	}

	@Override
	public void onClientDisconnected() {
		if(!isClosed()){
			CommFunc.log("LocalFileInputStream - onClientDisconnected");
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
