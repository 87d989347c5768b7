package com.zendavel.TransferHttpServer.Common;

/**
 * Lets one thread block in acquire() until another calls release().
 */
public class WaitMutex {
	private final Object mMutex = new Object();
	private boolean mWaiting = false;
	private boolean mReleased = false;

	public boolean isWaiting() {
		return mWaiting;
	}
	
	public boolean acquire() {
		boolean ret = true;
		synchronized (mMutex) {
			try {
				// A release() that came while nobody waited is kept, so this acquire() returns at
				// once instead of waiting for a release that may never come.
				if (mReleased) {
					mReleased = false;
				} else {
					mWaiting = true;
					mMutex.wait();
					mWaiting = false;
				}
			} catch (InterruptedException e) {
				ret = false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void release() {
		release(false);
	}

	public void release(boolean force) {
		synchronized (mMutex) {
			if (mWaiting) {
				if (force) {
					// force wakes every waiter, otherwise only one.
					mMutex.notifyAll();
				} else {
					mMutex.notify();
				}
				
				mWaiting = false;
			} else {
				mReleased = true;
			}
		}
	}
}
