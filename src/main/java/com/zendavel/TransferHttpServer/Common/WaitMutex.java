package com.zendavel.TransferHttpServer.Common;

/**
 * Lets one thread block in acquire() until another calls release().
 */
public class WaitMutex {
	private final Object mMutex = new Object();
	private boolean mWaiting = false;

	public boolean isWaiting() {
		return mWaiting;
	}
	
	public boolean acquire() {
		boolean ret = true;
		synchronized (mMutex) {
			try {
				mWaiting = true;
				// A release() before any acquire() is lost because mWaiting is false; the waiter
				// then blocks until the next release.
				mMutex.wait();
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
			}
		}
	}
}
