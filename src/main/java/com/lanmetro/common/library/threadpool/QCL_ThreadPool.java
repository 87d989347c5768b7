/*
 * Runs submitted jobs on a ThreadPoolExecutor whose queue order can be changed after submission.
 * Each job is wrapped in a TaskJob carrying an id, a group id and a priority, and newTaskFor wraps
 * that again in a PriorityFuture kept in mExecList under the mExecListObj lock. Promoting a task
 * re-sorts mExecList and refills the executor's own queue from it, then may cancel the running
 * task, which puts that job back in the queue at normal priority. afterExecute drops finished
 * tasks from the list and, when enabled, shuts the pool down once the queue is empty; rejected
 * tasks are silently dropped.
 */
package com.lanmetro.common.library.threadpool;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class QCL_ThreadPool extends ThreadPoolExecutor {
    /**
     * Smaller values run earlier, so -1 sorts ahead of 0.
     */
    public static final int PRIORITY_FIRST = -1;
    public static final int PRIORITY_NORMAL = 0;

    /**
     * Holds each PriorityFuture from newTaskFor until afterExecute, shutdownNow or a removal takes
     * it out, including the task now running; it is read and written only under mExecListObj.
     */
    private List<PriorityFuture> mExecList = new ArrayList<>();
    private Set<Integer> mBlockingSet = new HashSet<>();
    /**
     * Last task handed to a worker by beforeExecute; it is not cleared when the task ends, so
     * readers check isDone.
     */
    private Runnable mCurrentRunnable = null;
    /**
     * The same queue object the executor takes work from, so clearing and refilling it changes
     * what runs next.
     */
    private BlockingQueue<Runnable> mWorkQueue = null;
    private boolean mSelfShutdownAfterTasksCompleted = false;
    private String mPoolName = null;

    /**
     * Lock for mExecList, also held while the work queue is rebuilt from it.
     */
    private Object mExecListObj = new Object();

    /**
     * Create a private Thread Pool for the single class or any algorithm of the single purpose.
     * If isSelfShutdownAfterTasksCompleted is set, the pool will be closed (shutdown) when all tasks are completed.
     *
     * @param poolName     The Name for this thread pool. The pool name will push to the current running thread name.
     */
    public QCL_ThreadPool(@Nullable String poolName, boolean isSelfShutdownAfterTasksCompleted) {
        // With core size 1 and an unbounded queue the executor only adds a thread beyond the core
        // when the queue is full, which never happens, so jobs run one at a time despite the
        // maximum of Integer.MAX_VALUE.
        super(1, Integer.MAX_VALUE, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Ignore All Rejected Tasks
            }
        });
        mWorkQueue = this.getQueue();
        mPoolName = poolName;
        mSelfShutdownAfterTasksCompleted = isSelfShutdownAfterTasksCompleted;
    }

    /**
     * Create a shared Thread Pool for various purpose.
     *
     * @param isSelfShutdownAfterTasksCompleted : Shut the pool down once the work queue is empty after a task.
     * @param corePoolSize    : The number of threads to keep in the pool, even if they are idle, unless allowCoreThreadTimeOut is set.
     * @param maximumPoolSize : The Maximum number of threads to allow in the pool.
     * @param keepAliveTime   : When the number of threads is greater than the core, this is the maximum time that excess idle threads will wait for new tasks before terminating.
     * @param unit            : The time unit for the keepAliveTime argument.
     * @param workQueue       : The queue to use for holding tasks before they are executed.
     */
    public QCL_ThreadPool(String poolName, boolean isSelfShutdownAfterTasksCompleted, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // An unbounded workQueue keeps the thread count at corePoolSize, as in the constructor
        // above.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Ignore All Rejected Tasks
            }
        });
        mWorkQueue = workQueue;
        mPoolName = poolName;
        mSelfShutdownAfterTasksCompleted = isSelfShutdownAfterTasksCompleted;
    }

    /**
     * Called by submit(Callable); the callable must be a TaskJob because PriorityFuture casts it,
     * so a Callable submitted directly rather than through SubmitJob fails with
     * ClassCastException.
     */
    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        RunnableFuture<T> newTaskFor = super.newTaskFor(callable);
        PriorityFuture<T> item = new PriorityFuture<>(newTaskFor, callable);
        // Every wrapper is tracked, also one whose pId is already listed, so a queue rebuild keeps it.
        synchronized (mExecListObj) {
            mExecList.add(item);
        }
        return item;
    }

    /**
     * Gives each tracked task with this pId the new priority, in both its TaskJob and its wrapper,
     * and refreshes its insert time.
     */
    private void changePriorityById(int id, int newPriority) {
        synchronized (mExecListObj) {
            for (PriorityFuture item : mExecList) {
                if (item != null) {
                    if (item.pId == id) {
                        ((TaskJob) item.mCallable).setPriority(newPriority);
                        item.setPriority(newPriority);
                        item.setInsetTime(System.currentTimeMillis());
                        DebugLog.log("change priority, id:" + item.pId + ", pri:" + item.priority);
                    } else {
                        // Only the tasks just promoted keep PRIORITY_FIRST; any earlier
                        // first-priority task drops back to normal, so promoting A and then B
                        // leaves A at 0 and B at -1.
                        if (newPriority == PRIORITY_FIRST && item.getPriority() == PRIORITY_FIRST) {
                            item.setPriority(PRIORITY_NORMAL);
                        }
                    }
                }
            }
            // Called under mExecListObj, as sortByPriority requires.
            sortByPriority();
        }
        // Checked after the lock is released. Example: task A runs at 0 and B is promoted to -1;
        // A's priority differs from -1, so A is cancelled with cancel(false), which re-queues its
        // job at normal priority behind B.
        if (mCurrentRunnable == null || ((PriorityFuture) mCurrentRunnable).getPriority() != newPriority) skipCurrentThread();
    }

    /**
     * Same steps as changePriorityById, matching on the group id so a whole group is promoted
     * together.
     */
    private void changePriorityByGroupId(int groupId, int newPriority) {
        synchronized (mExecListObj) {
            for (PriorityFuture item : mExecList) {
                if (item != null) {
                    if (item.gId == groupId) {
                        ((TaskJob) item.mCallable).setPriority(newPriority);
                        item.setPriority(newPriority);
                        item.setInsetTime(System.currentTimeMillis());
                        DebugLog.log("change Group priority, id:" + item.pId + ", pri:" + item.priority);
                    } else {
                        if (newPriority == PRIORITY_FIRST && item.getPriority() == PRIORITY_FIRST) {
                            item.setPriority(PRIORITY_NORMAL);
                        }
                    }
                }
            }
            sortByPriority();
        }
        if (mCurrentRunnable == null || ((PriorityFuture) mCurrentRunnable).getPriority() != newPriority) skipCurrentThread();
    }

    public void setPriorityFirstById(int id) {
        changePriorityById(id, PRIORITY_FIRST);
    }

    public void setPriorityFirstByGroupId(int groupId) {
        changePriorityByGroupId(groupId, PRIORITY_FIRST);
    }

    /**
     * Sort the Execute List by Priority (smaller value first) and refill the work queue in that order.
     */
    private void sortByPriority() {
        // Must run under mExecListObj. Collections.sort is stable, so tasks of equal priority keep
        // their list order: [A0, B0, C-1] becomes [C-1, A0, B0].
        Collections.sort(mExecList, new ComparePriority());
        // The queue is rebuilt from mExecList, which tracks every submitted task.
        mWorkQueue.clear();
        mWorkQueue.addAll(mExecList);
    }

    /**
     * Orders by priority alone, ascending, with null entries first; each non-null entry must be a
     * PriorityFuture.
     */
    private static class ComparePriority implements Comparator<Runnable> {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            int result;
            if (lhs == null && rhs == null) {
                result = 0;
            } else if (lhs == null) {
                result = -1;
            } else if (rhs == null) {
                result = 1;
            } else {
                int lp = ((PriorityFuture) lhs).getPriority();
                int rp = ((PriorityFuture) rhs).getPriority();
                if (lp > rp) {
                    result = 1;
                } else if (lp == rp) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
            return result;
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // r is the PriorityFuture built by newTaskFor, which skipCurrentThread later casts.
        mCurrentRunnable = r;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Removes r from the queue in case a rebuild from mExecList put it back while it ran.
        mWorkQueue.remove(r);
        synchronized (mExecListObj) {
            mExecList.remove(r);
            // Shutdown happens only when the queue is empty after a task, so a job submitted while
            // the last one runs keeps the pool alive.
            if (mSelfShutdownAfterTasksCompleted && mWorkQueue.size() == 0) {
                shutdownNow();
            }
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        synchronized (mExecListObj) {
            if (mExecList != null) {
                for (PriorityFuture future : mExecList) {
                    future.cancel(true);
                }
                mExecList.clear();
            }
        }
        mWorkQueue.clear();
        if (mBlockingSet != null) {
            mBlockingSet.clear();
        }
        // shutdown stops new submissions first; super.shutdownNow then interrupts the workers and
        // drains what is left of the queue.
        shutdown();
        List<Runnable> list = super.shutdownNow();
        DebugLog.log("ThreadPool was shutdown, name:" + Thread.currentThread().getName());
        return list;
    }

    /**
     * Cancels the last started task if it has not finished, through cancel(false), which puts its
     * job back in the queue at normal priority instead of dropping it.
     */
    public void skipCurrentThread() {
        if (mCurrentRunnable != null && !((PriorityFuture) mCurrentRunnable).isDone()) {
            PriorityFuture item = (PriorityFuture) mCurrentRunnable;
            item.cancel(false);
            DebugLog.log("--skipCurrentThread, id:" + item.pId);
        }
    }

    /**
     * Removes only the first entry with this id; the loop has to stop right after remove, or the
     * for-each iterator could throw ConcurrentModificationException.
     */
    private void removeItemFromExecListById(long id) {
        synchronized (mExecListObj) {
            for (PriorityFuture listItem : mExecList) {
                if (listItem != null && listItem.getpId() == id) {
                    mExecList.remove(listItem);
                    break;
                }
            }
        }
    }

    /**
     * Removes the first queued or running entry with this id from mExecList and refills the queue
     * from the list, so the job also leaves the queue; a running job is not stopped. An unknown id
     * leaves everything untouched.
     */
    public void removeJobById(long id) {
        boolean isFound = false;
        synchronized (mExecListObj) {
            for (PriorityFuture listItem : mExecList) {
                if (listItem != null && listItem.getpId() == id) {
                    mExecList.remove(listItem);
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                mWorkQueue.clear();
                mWorkQueue.addAll(mExecList);
            }
        }
    }

    /**
     * Removes only the first task of the group per call; with three queued tasks in group 5, three
     * calls are needed to clear them.
     */
    public void removeJobByGroupId(long groupId) {
        boolean isFound = false;
        synchronized (mExecListObj) {
            for (PriorityFuture listItem : mExecList) {
                if (listItem != null && listItem.getgId() == groupId) {
                    mExecList.remove(listItem);
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                mWorkQueue.clear();
                mWorkQueue.addAll(mExecList);
            }
        }
    }

    /**
     * The id is the String hashCode, so two different names can share an id, and the id-based
     * priority changes and removals cannot tell them apart.
     */
    public void SubmitJob(String uniqueName, int groupId, @NonNull JobCallable jobCallable) {
        // Example: "abc" hashes to 96354, which is widened to the long id.
        int threadId = uniqueName.hashCode();
        SubmitJob(threadId, groupId, jobCallable);
    }

    /**
     * A null job or a call after shutdown is ignored without an error; otherwise the job is queued
     * at normal priority.
     */
    public void SubmitJob(long threadId, int groupId, @NonNull JobCallable jobCallable) {
        if (jobCallable == null) return;
        if (isShutdown()) {
            DebugLog.log("NOTE!! Thread pool is isShutdown, please create a new instance of ThreadPool");
            return;
        }
        TaskJob job = new TaskJob(threadId, groupId, PRIORITY_NORMAL, jobCallable);
        DebugLog.log("Scheduling: id:" + threadId + ", groupId:" + groupId + ", pri:" + PRIORITY_NORMAL);
        // submit goes through newTaskFor, which wraps and tracks the task before the executor
        // queues it.
        this.submit(job);
        // Starts a core thread if fewer than the core size are running.
        prestartCoreThread();
    }

    /**
     * interrupt receives false when a run starts and true when the task is skipped, so a long job
     * can poll for cancellation.
     */
    public interface JobCallable extends Callable<Long> {
        void interrupt(boolean isCancel);
    }

    public static abstract class QCL_Job implements JobCallable {

        /**
         * Reset to false at the start of each run and set to true when the running task is
         * skipped; a job's call can check it to stop early.
         */
        protected boolean isCanceled = false;

        @Override
        public void interrupt(boolean isCancel) {
            isCanceled = isCancel;
        }

        public abstract void onThreadStart(long id, int groupId, int priority);
    }

    /**
     * Job wrapper for Callable, only works for Thread Pool.
     * <p>
     * public method:
     * getPriority()
     * getId()
     * getgId()
     */
    private class TaskJob implements Callable<Long> {
        /**
         * pId, gId and priority are copied into the PriorityFuture when it is created, and
         * priority changes update both copies.
         */
        private long pId;
        private int gId;
        private int priority;
        private JobCallable mCallable;

        public TaskJob(long id, int priority, JobCallable jobCallable) {
            this.pId = id;
            this.gId = 0;
            this.priority = priority;
            this.mCallable = jobCallable;
        }

        public TaskJob(long id, int groupId, int priority, JobCallable jobCallable) {
            this.pId = id;
            this.gId = groupId;
            this.priority = priority;
            this.mCallable = jobCallable;
        }

        /**
         * The cancel flag is cleared before onThreadStart so a re-run of a skipped job starts
         * uncancelled, and the thread is renamed before the job body runs; the name stays on the
         * worker after the job ends.
         */
        @Override
        public Long call() throws Exception {
            resetInterruptCancel();
            if (mCallable instanceof QCL_Job) ((QCL_Job) mCallable).onThreadStart(pId, gId, priority);
            if (mPoolName != null) Thread.currentThread().setName("qPool-" + mPoolName);
            return (mCallable != null) ? mCallable.call() : null;
        }

        public long getId() {
            return this.pId;
        }

        public int getPriority() {
            return this.priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getgId() {
            return gId;
        }

        public void setgId(int gId) {
            this.gId = gId;
        }

        public void setInterruptCancel() {
            if (mCallable != null) {
                mCallable.interrupt(true);
            }
        }

        public void resetInterruptCancel() {
            if (mCallable != null) {
                mCallable.interrupt(false);
            }
        }
    }

    /**
     * Delegates run, get and the state queries to the executor's own future, and adds the ids and
     * priority used for sorting and lookup.
     */
    private class PriorityFuture<T> implements RunnableFuture<T> {
        private RunnableFuture<T> src;
        private Callable<T> mCallable;
        private long pId;
        private int gId;
        private int priority;
        private long insetTime;

        public PriorityFuture(RunnableFuture<T> other, Callable<T> callable) {
            TaskJob job = (TaskJob) callable;
            this.src = other;
            this.mCallable = callable;
            this.pId = job.getId();
            this.gId = job.getgId();
            this.priority = job.getPriority();
            // Recorded here and refreshed on promotion; the ordering itself uses only priority.
            this.insetTime = System.currentTimeMillis();
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int newPriority) {
            priority = newPriority;
        }

        public int getgId() {
            return gId;
        }

        public void setgId(int gId) {
            this.gId = gId;
        }

        public long getpId() {
            return pId;
        }

        public long getInsetTime() {
            return insetTime;
        }

        public void setInsetTime(long newInsetTime) {
            insetTime = newInsetTime;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean rtn;
            // cancel(false) on a live task is a skip: the job is demoted, this wrapper leaves
            // mExecList, and the same TaskJob is submitted again, getting a new wrapper at the end
            // of the list and queue, before the old future is cancelled with interruption and the
            // job's interrupt(true) is called. This branch returns true whatever the old future's
            // cancel returned.
            if (!mayInterruptIfRunning && !src.isCancelled()) {
                ((TaskJob) mCallable).setPriority(PRIORITY_NORMAL);
                removeItemFromExecListById(pId);
                submit(mCallable);
                src.cancel(true);
                ((TaskJob) mCallable).setInterruptCancel();
                rtn = true;
            } else {
                // cancel(true), or any cancel on an already cancelled task, only cancels the
                // executor's future and resubmits nothing.
                rtn = src.cancel(mayInterruptIfRunning);
            }
            return rtn;
        }

        @Override
        public boolean isCancelled() {
            return src.isCancelled();
        }

        @Override
        public boolean isDone() {
            return src.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return src.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return src.get(timeout, unit);
        }

        @Override
        public void run() {
            src.run();
        }
    }

}
