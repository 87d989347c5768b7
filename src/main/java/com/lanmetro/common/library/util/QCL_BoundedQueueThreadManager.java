package com.lanmetro.common.library.util;

import java.util.Vector;

/**
 * Typical thread manager utility class.
 * The main usage of this utility class is used to do process on background.
 * */
public class QCL_BoundedQueueThreadManager {
	/**
	 * FAILED is returned when init() or deinit() is called in the wrong state. UNKNOWN is only the
	 * starting value before a branch sets the result.
	 */
	public static enum ErrorCode {
		SUCCESS,
		FAILED,
		UNKNOWN
	};
	public static final int DEFAULT_TASK_QUEUE_SIZE = 10;
	
	private int mTaskQueueSize = DEFAULT_TASK_QUEUE_SIZE;
	private int mThreadPoolSize = QCL_CleanShutdownExecutorService.DEFAULT_THREAD_POOL_SIZE;
	private Vector<Thread> mTaskQueue = null;
	private QCL_CleanShutdownExecutorService mThreadPool = null;
	
	public QCL_BoundedQueueThreadManager() {
	}
	
	/**
	 * The sizes are only stored here. They take effect when init() builds the queue and pool, so
	 * they must be set before init().
	 */
	public QCL_BoundedQueueThreadManager(int bounded_queue_size, int thread_pool_size) {
		this();
		mTaskQueueSize = bounded_queue_size;
		mThreadPoolSize = thread_pool_size;
	}
	/**
	 * The initialization of this {@link QCL_BoundedQueueThreadManager} before using.
	 * @return ErrorCode
	 * */
	public ErrorCode init() {
		ErrorCode err = ErrorCode.UNKNOWN;
		// init() succeeds only once. A second call returns FAILED because the queue or pool
		// already exists.
		if (mTaskQueue != null) {
			err = ErrorCode.FAILED;
		}
		else if (mThreadPool != null) {
			err = ErrorCode.FAILED;
		}
		else {
			mTaskQueue = new Vector<Thread>(mTaskQueueSize);
			mThreadPool = new QCL_CleanShutdownExecutorService(mThreadPoolSize);
			err = ErrorCode.SUCCESS;
		}
		return err;
	}
	/**
	 * The de-initialization of this {@link QCL_BoundedQueueThreadManager} before deleting.
	 * @return ErrorCode
	 * */
	public ErrorCode deinit() {
		ErrorCode err = ErrorCode.UNKNOWN;
		if (mTaskQueue == null) {
			err = ErrorCode.FAILED;
		}
		else if (mThreadPool == null) {
			err = ErrorCode.FAILED;
		}
		else {
			// The fields stay set after shutdown, so a later init() still returns FAILED and this
			// manager cannot be started again.
			mThreadPool.shutdown();
			err = ErrorCode.SUCCESS;
		}
		return err;
	}
}
