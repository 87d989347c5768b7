/*
 * Wraps a fixed-size ThreadPoolExecutor and forwards every ExecutorService call to it, with every
 * public method synchronized on this wrapper. Futures returned by the single-argument submit
 * methods are kept in a list, so shutdown and shutdownNow can cancel unfinished ones before
 * shutting down the pool. As an Observer, update removes a future passed in as data from that
 * list.
 */
package com.lanmetro.common.library.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Clean shutdown {@link ExecutorService} utility class.
 * The main idea to wrap the {@link ThreadPoolExecutor} is easily shutdown the thread pool without waiting the service shutdown.
 * @see ExecutorService
 * @see ThreadPoolExecutor
 * */
public class QCL_CleanShutdownExecutorService implements ExecutorService, Observer {
	public static final int DEFAULT_THREAD_POOL_SIZE = 5;
	
	private ThreadPoolExecutor mThreadPoolDelegate = null;
	/**
	 * Holds the futures from submit(Callable) and submit(Runnable) in submission order; it is
	 * emptied by shutdown and shutdownNow, and single entries are dropped through update.
	 */
	private ArrayList<Future<?>> mFutureList = null;
	
	/**
	 * QCL_CleanShutdownExecutorService Constructor, not important usage
	 * */
	public QCL_CleanShutdownExecutorService() {
		super();
		// The cast holds because the standard fixed-pool factory builds a ThreadPoolExecutor.
		mThreadPoolDelegate = (ThreadPoolExecutor)Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
		mFutureList = new ArrayList<Future<?>>();
	}
	/**
	 * QCL_CleanShutdownExecutorService Constructor, not important usage
	 * @param poolSize - The size of thread pool
	 * */
	public QCL_CleanShutdownExecutorService(int poolSize) {
		super();
		// poolSize must be at least 1, because newFixedThreadPool throws IllegalArgumentException
		// for zero or negative sizes.
		mThreadPoolDelegate = (ThreadPoolExecutor)Executors.newFixedThreadPool(poolSize);
		mFutureList = new ArrayList<Future<?>>();
	}
	@Override
	protected void finalize() throws Throwable {
		// When the wrapper is garbage collected, unfinished tracked tasks are cancelled with
		// interruption and the pool is stopped.
		shutdownNow();
		super.finalize();
	}
	
	@Override
	public synchronized void execute(Runnable command) throws RejectedExecutionException, NullPointerException {
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				// Tasks passed to execute get no future, so the cancel loops in shutdown never
				// reach them; the delegate's own shutdown still governs them.
				mThreadPoolDelegate.execute(command);
			}
		}
	}
	@Override
	public synchronized boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		boolean result = false;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				// The monitor stays held while waiting, so other calls on this wrapper block until
				// the wait ends or times out.
				result = mThreadPoolDelegate.awaitTermination(timeout, unit);
			}
		}
		return result;
	}
	@Override
	public synchronized <T> List<Future<T>> invokeAll(
			Collection<? extends Callable<T>> tasks) throws InterruptedException {
		List<Future<T>> resultList = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				// Futures from invokeAll and invokeAny are not added to the tracked list.
				resultList = mThreadPoolDelegate.invokeAll(tasks);
			}
		}
		return resultList;
	}
	@Override
	public synchronized <T> List<Future<T>> invokeAll(
			Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
			throws InterruptedException {
		List<Future<T>> resultList = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				resultList = mThreadPoolDelegate.invokeAll(tasks, timeout, unit);
			}
		}
		return resultList;
	}
	@Override
	public synchronized <T> T invokeAny(Collection<? extends Callable<T>> tasks)
			throws InterruptedException, ExecutionException {
		T result = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.invokeAny(tasks);
			}
		}
		return result;
	}
	@Override
	public synchronized <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout,
			TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		T result = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.invokeAny(tasks, timeout, unit);
			}
		}
		return result;
	}
	@Override
	public synchronized boolean isShutdown() {
		boolean result = false;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.isShutdown();
			}
		}
		return result;
	}
	@Override
	public synchronized boolean isTerminated() {
		boolean result = false;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.isTerminated();
			}
		}
		return result;
	}
	@Override
	public synchronized void shutdown() {
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				// Each tracked future that is neither cancelled nor done is cancelled with
				// mayInterrupt false, so queued tasks never start and running ones finish.
				for (Future<?> task : mFutureList) {
					if (!task.isCancelled()) {
						if (!task.isDone()) {
							task.cancel(false);
						}
					}
				}
				// The list is cleared before the pool shuts down, so a later shutdown call has
				// nothing left to cancel.
				mFutureList.clear();
				mThreadPoolDelegate.shutdown();			
			}
		}
	}
	@Override
	public synchronized List<Runnable> shutdownNow() {
		List<Runnable> result = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				for (Future<?> task : mFutureList) {
					if (!task.isCancelled()) {
						if (!task.isDone()) {
							// Here mayInterrupt is true, so running tracked tasks are interrupted
							// as well.
							task.cancel(true);
						}
					}
				}
				mFutureList.clear();
				// The returned list holds the tasks still queued that never started, including
				// wrappers of futures just cancelled.
				result = mThreadPoolDelegate.shutdownNow();
			}
		}
		return result;
	}
	@Override
	public synchronized <T> Future<T> submit(Callable<T> task) {
		Future<T> result = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.submit(task);
				// Recording the future is what lets shutdown and shutdownNow cancel this task
				// later.
				mFutureList.add(result);
			}
		}
		return result;
	}
	@Override
	public synchronized Future<?> submit(Runnable task) {
		Future<?> result = null;
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				result = mThreadPoolDelegate.submit(task);
				mFutureList.add(result);
			}
		}
		return result;
	}
	@Override
	public synchronized <T> Future<T> submit(Runnable task, T result) {
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				Future<?> innerTask = mThreadPoolDelegate.submit(task);
				mFutureList.add(innerTask);
			}
		}
		return null;
	}
	@Override
	public synchronized void update(Observable observable, Object data) {
		if (mThreadPoolDelegate != null) {
			if (mFutureList != null) {
				// data must be a Future or null; any other type throws ClassCastException. indexOf
				// compares with equals, and only the first match is removed.
				Future<?> futureTask = (Future<?>)data;
				if (futureTask != null) {
					int idx = mFutureList.indexOf(futureTask);
					if (idx >= 0) {
						mFutureList.remove(idx);
					}
				}
			}
		}
	}
}
