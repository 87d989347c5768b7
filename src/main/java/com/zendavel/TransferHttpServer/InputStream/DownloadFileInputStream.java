/*
 * Serves a byte window of a file that is still being written, as an InputStream for an HTTP
 * response body. A producer reports progress through updateDownloadedSize or stops it with
 * abortToDownload. Each of these calls releases mWaitMutex, so a reader waiting in read checks
 * again how many bytes exist. read seeks to mFileOffset plus the bytes already read, and it holds
 * the caller's ReentrantLock around the seek and the read. Closing, directly or through
 * onClientDisconnected, closes the file, and a read that checks after that throws IOException.
 */
package com.zendavel.TransferHttpServer.InputStream;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.Common.WaitMutex;
import com.zendavel.TransferHttpServer.Service.TransferHttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadFileInputStream extends InputStream implements TransferHttpServer.OnClientDisconnectedListener {

	private RandomAccessFile mRandomAccessFile = null;
	private long mFileOffset = 0;
	/**
	 * Length of the window in bytes; zero or less means unknown, which build allows only when
	 * mVerifyInputStreamSize is false, and then read does not clamp to it.
	 */
	private long mInputStreamSize = 0;
	private boolean mVerifyInputStreamSize = true;
	private ReentrantLock mReentrantLock = null;
	private final WaitMutex mWaitMutex = new WaitMutex();
	
	private long mReadSize = 0;
	/**
	 * Bytes ready for reading, counted from mFileOffset like mReadSize; only updateDownloadedSize
	 * sets it.
	 */
	private long mDownloadedSize = 0;
	private boolean mAbortToDownload = false;
	
	private boolean mIsClosed = false;
	
	public static DownloadFileInputStream build(RandomAccessFile randomAccessFile, long fileOffset, long inputStreamSize, ReentrantLock reentrantLock){
		return build(randomAccessFile, fileOffset, inputStreamSize, reentrantLock, true);
	}
	
	public static DownloadFileInputStream build(RandomAccessFile randomAccessFile, long fileOffset, long inputStreamSize, ReentrantLock reentrantLock, boolean verifyInputStreamSize){
		// Returns null for a missing file or lock, a negative offset, or a non-positive size while
		// size checking is on.
		if(randomAccessFile == null || fileOffset < 0 || reentrantLock == null || (inputStreamSize <= 0 && verifyInputStreamSize == true)){
			return null;
		}
		
		CommFunc.log("DownloadFileInputStream: fileOffset="+fileOffset+", inputStreamSize="+inputStreamSize+", verifyInputStreamSize="+verifyInputStreamSize);
		DownloadFileInputStream rtnVal = new DownloadFileInputStream();		
		rtnVal.mRandomAccessFile = randomAccessFile;
		rtnVal.mFileOffset = fileOffset;
		rtnVal.mInputStreamSize = inputStreamSize;
		rtnVal.mVerifyInputStreamSize = verifyInputStreamSize;
		rtnVal.mReentrantLock = reentrantLock;

		return rtnVal;
	}
	
	//-----inherit InputStream--------------------------------
	@Override
	public int available() throws IOException {
		if(mIsClosed){
			throw new IOException("stream is closed !");
		}
		
		// With an unknown size there is no remainder to report, so a fixed 1024 is returned.
		if(mInputStreamSize <= 0 && mVerifyInputStreamSize == false){
			return 1024;
		}
		
		return (int)(mInputStreamSize - mReadSize);
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		
		if(!isClosed()){
			CommFunc.log("DownloadFileInputStream - close");
			mIsClosed = true;
			
			try {
				if(mRandomAccessFile != null){
					mRandomAccessFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		if(isClosed() || mInputStreamSize <= 0 || mReadSize < mInputStreamSize){
			// Clamp the request to the window: with size 1000, 900 already read and 512 asked,
			// only 100 are requested.
			if(mInputStreamSize > 0 && (mReadSize + byteCount) > mInputStreamSize){
				byteCount = (int)(mInputStreamSize - mReadSize);
			}
			// wait until the requested bytes have been downloaded, or take what is left after an abort
			while(!isClosed() && (mReadSize + byteCount) > mDownloadedSize){				
				// After an abort, hand out whatever was downloaded: with 900 read and 950
				// downloaded the read shrinks to 50, and once nothing is left the stream ends.
				if(mAbortToDownload){
					if(mReadSize >= mDownloadedSize){
						return -1;
					}
					
					byteCount = (int)(mDownloadedSize - mReadSize);
					break;
				}
				
				// A false result from acquire is treated as the stream being closed.
				if(!mWaitMutex.acquire()){
					throw new IOException("stream is closed !");
				}
			}
			
			if(isClosed() || mRandomAccessFile == null){
				throw new IOException("stream is closed !");
			}
			
			if(mReentrantLock != null){
				mReentrantLock.lock();
			}
			
			int rtnVal;
			try {
				// Seek on every call, because another holder of the same lock may have moved the
				// shared file pointer since the last read.
				mRandomAccessFile.seek(mFileOffset + mReadSize);
				
				rtnVal = mRandomAccessFile.read(buffer, byteOffset, byteCount);
				if(rtnVal > 0){
					mReadSize += rtnVal;
				}
			} finally {
				if(mReentrantLock != null){
					mReentrantLock.unlock();
				}
			}
			
			return rtnVal;
		}

		return -1;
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
			throw new IOException("stream is closed !");
		}
		
		return (buffer[0] & 0xFF);
	}

	//-----------------------------------------------------------------------------------
	
	public boolean isClosed(){
		return mIsClosed;
	}
	
	public long getInputStreamSize(){
		return mInputStreamSize;
	}
	
	public long getFileOffset(){
		return mFileOffset;
	}
	
	/**
	 * The value is absolute, not an increment; release lets a reader waiting in read see it.
	 */
	public synchronized void updateDownloadedSize(long downloadedSize){
		mDownloadedSize = downloadedSize;	
		
		mWaitMutex.release();
	}
	
	public void abortToDownload(){		
		mAbortToDownload = true;
		
		mWaitMutex.release();
	}

	@Override
	public void onClientDisconnected() {
		if(!isClosed()){
			CommFunc.log("DownloadFileInputStream: onClientDisconnected");
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
