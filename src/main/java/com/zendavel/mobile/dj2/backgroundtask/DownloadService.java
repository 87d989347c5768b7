/*
 * Runs a background download queue as a bound Android service. Transfer items and their
 * DownloadTask workers live in static lists and maps shared by every instance. A dedicated manager
 * thread, each time it is woken, submits the waiting item with the smallest insert time to a
 * one-thread pool. Each task reports back through the Observer callback, which maps the result
 * code to a status number, saves the row and wakes the manager for the next item. Bulk actions are
 * posted to a separate status handler thread and guarded by a completion flag, so a request
 * arriving while another runs is dropped. An INIT message builds the pool and reloads saved rows
 * on creation, and DEINIT tears everything down on destruction.
 */
package com.zendavel.mobile.dj2.backgroundtask;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zendavel.mobile.dj2.backgroundtask.model.TaskResult;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.backgroundtask.utility.SummaryInfo;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.database.QCL_DownloadDatabaseManager;
import com.lanmetro.common.library.definevalue.QCL_FileTransferPolicy;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Implements Observer so that every DownloadTask created in addDownloadItem reports its result
 * through update(). All queue state is static, so a recreated service instance sees whatever the
 * earlier one left until DEINIT clears it.
 */
public class DownloadService extends Service implements Observer {

    // define value
    public static final int INIT = 0;
    public static final int DEINIT = 1;
    /**
     * Size of the fixed pool. manageDownloadQueue also stops submitting once this many tasks are
     * active, so the manager itself starts no new download while one is in the active map.
     */
    public final static int DEFAULT_THREAD_POOL_SIZE = 1;
    public final static int DEFAULT_THREAD_POOL_QUEUED_TASK_COUNT = 1;

    // status handler
    private static final int STATUS_START_ALL_INCOMPLETED_TASKS = 0;
    private static final int STATUS_START_ALL_OVERWRITE_SKIPPED_TASKS = 1;
    private static final int STATUS_START_ALL_INCOMPLETED_WIFI_PAUSED_TASKS = 2;
    private static final int STATUS_STOP_ALL_TASKS = 3;
    private static final int STATUS_PAUSE_ALL_TASKS = 4;
    private static final int STATUS_REMOVE_ALL_COMPLETED_TASKS = 5;
    private static final int STATUS_DOWNLOAD_ALL_INCOMPLETED_TASKS_OVERWRITE_POLICY = 6;
    private static final int STATUS_REMOVE_ALL_TASKS = 7;
    private static final int STATUS_START_ALL_INCOMPLETE_AND_SKIPPED_TASKS = 8;
    private static final int STATUS_REMOVE_ALL_SERVER_TASKS = 9;
    private static final int STATUS_CANCEL_ALL_RUNNING_TASKS = 10;
    private static final int STATUS_START_ALL_INCOMPLETED_TASKS_FORCE_3G = 11;

    /**
     * Lock and flag pair for waking the manager thread. The flag records a wake-up that arrives
     * while the thread is busy in manageDownloadQueue, so that wake-up is not lost when the thread
     * next reaches wait.
     */
    private static volatile Object mManageThreadLock = new Object();
    private static boolean mManageThreadNotified = false;
    private static ThreadPoolExecutor mThreadPool = null;
    /**
     * Every queued item in insertion order. The copy-on-write list lets the loops below iterate
     * over a snapshot while other threads add or remove items.
     */
    private static CopyOnWriteArrayList mDownloadList = new CopyOnWriteArrayList(new ArrayList());
    /**
     * Maps each queued item to its task. Many methods treat an item with no entry here as
     * unmanaged and skip it.
     */
    private static ConcurrentHashMap<TransferItem, DownloadTask> mTransferVideoItemToTaskMap = new ConcurrentHashMap<TransferItem, DownloadTask>();
    /**
     * Maps each item to its task for downloads submitted to the pool and not yet finished,
     * cancelled or removed. Its size is what manageDownloadQueue checks against the pool size.
     */
    private static ConcurrentHashMap<TransferItem, DownloadTask> mActiveTaskMap = new ConcurrentHashMap<TransferItem, DownloadTask>();
    /**
     * Maps each task to its Future, which is needed to interrupt a running download with
     * cancel(true). Entries are added and removed together with mActiveTaskMap.
     */
    private static ConcurrentHashMap<DownloadTask, Future<TaskResult>> mActiveFutureTaskMap = new ConcurrentHashMap<DownloadTask, Future<TaskResult>>();
    private static Thread mProcessDownloadListThread = null;
    public static int NF_ID = 2;
    /**
     * Counts refreshed by notificationInfo for the signed-in account only. mIncomplete is total
     * minus completed, so failed, stopped and paused items all count as incomplete.
     */
    private static int mTotal = 0;
    private static int mCompleted = 0;
    private static int mFailed = 0;
    private static int mWaiting = 0;
    private static int mIncomplete = 0;
    /**
     * Recomputed on each getDownloadStatusInfo call from the first active task that reports a
     * positive speed.
     */
    private static float mTransferRate = 0f;
    /**
     * Index into the library's auto-retry interval table. It grows by one after each automatic
     * retry until it reaches the last entry, and addDownloadItem resets it to 0.
     */
    private static int mRetryThresholdIndex = 0;
    /**
     * The manager loop calls manageDownloadQueue only while the service is initialized and not
     * paused. INIT sets both flags, and stopCurrentRunningTaskAndThread sets the pause flag.
     */
    private static boolean mIsInitialized = false;
    private static boolean mShowNotification = false;
    private static boolean mIsAppPauseThread = false;
    /**
     * Both handler threads are static and created only when null, so later onCreate calls reuse
     * them. The main handler runs INIT, DEINIT and the delayed wake-ups, and the status handler
     * runs bulk actions one at a time.
     */
    private static HandlerThread mHandlerThread = null;
    private static Handler mHandler = null;
    private static HandlerThread mStatusHandlerThread = null;
    private static Handler mStatusHandler = null;
    private final IBinder mBinder = new DownloadServiceBinder();
    /**
     * Uptime in milliseconds of the last automatic retry, or of the last pass that found a waiting
     * item. manageDownloadQueue measures idle time from this value.
     */
    private long mAutoRetryStartPeriod = SystemClock.uptimeMillis();

    private Context mAppContext = null;
    public boolean isDownloading = false;
    private PendingIntent mContent = null;
    /**
     * Guard for the bulk actions. Each action sets it false while running and true when done, and
     * does nothing at all if it is already false.
     */
    private boolean mPrevoiusActionCompleted = true;

    public void setShowNotification(boolean enable) {
        mShowNotification = enable;
    }

    /**
     * Sets the flag before notifyAll, so the manager runs one more pass even if it was not yet
     * waiting. Several calls made before the manager wakes merge into a single pass.
     */
    public void notifyTaskManagerThread() {
        synchronized (mManageThreadLock) {
            mManageThreadNotified = true;
            mManageThreadLock.notifyAll();
        }
    }

    /**
     * Returns true while any item of the signed-in account is neither completed nor skipped, as of
     * the last notificationInfo recount.
     */
    public synchronized boolean isWorking() {
        if (mIncomplete > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the list the UI shows from the signed-in account's items that have a task. Unfinished
     * items (any status other than 2 or 6) are ordered by insert time, and finished ones by
     * complete time. Each non-empty group is preceded by a blank header item with list type 1 or
     * 2. Example: A waiting with insert time "b", B in status 2, and C in status 3 with insert
     * time "a" give [header 1, C, A, header 2, B]. An empty queue gives an empty list.
     */
    public ArrayList<TransferItem> getDownloadList() {
        ArrayList<TransferItem> resultList = new ArrayList<TransferItem>();
        if (mDownloadList != null && mDownloadList.size() > 0) {
            TransferItem taskTransitionListTransferItem = null;
            ArrayList<TransferItem> completedItemList = new ArrayList<TransferItem>();

            ArrayList<TransferItem> incompleteItemList = new ArrayList<TransferItem>();

            Iterator<TransferItem> itr = mDownloadList.listIterator();

            while (itr.hasNext()) {
                TransferItem transferItem = itr.next();
                DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                if (task == null) {
                    continue;
                }
                // Display only the items belong to the currently signed-in
                // account.
                if (!transferItem.getServerID().equals(GlobalData.getInstance().getUid())) {
                    continue;
                }
                // For display only: a status 2 item reports its full size as transferred and a
                // status 6 item reports zero. Both are placed in the finished group.
                if (transferItem.mTransferStatus == 2) {
                    task.setTransferedFileLengthInBytes(task.getTotalFileLengthBytes());
                    completedItemList.add(transferItem);
                } else if (transferItem.mTransferStatus == 6) {
                    task.setTransferedFileLengthInBytes(0);
                    completedItemList.add(transferItem);
                } else {
                    incompleteItemList.add(transferItem);
                }
            }
            Collections.sort(incompleteItemList, new InsertTimeComparator());
            Collections.sort(completedItemList, new CompleteTimeComparator());
            if (incompleteItemList.size() > 0) {
                taskTransitionListTransferItem = new TransferItem();
                taskTransitionListTransferItem.setListType(1);
                resultList.add(taskTransitionListTransferItem);
            }
            resultList.addAll(incompleteItemList);

            if (completedItemList.size() > 0) {
                taskTransitionListTransferItem = new TransferItem();
                taskTransitionListTransferItem.setListType(2);
                resultList.add(taskTransitionListTransferItem);
            }
            resultList.addAll(completedItemList);
        }
        return resultList;
    }

    /**
     * Called by the manager thread each time it wakes. It returns at once while the active map is
     * full. Otherwise it takes the earliest waiting item and submits its task. With nothing
     * waiting it may move failed items back to waiting, then schedules another wake-up. This is
     * how automatic retries happen without any caller. An empty queue schedules nothing.
     */
    public synchronized void manageDownloadQueue() {
        if (mDownloadList.size() > 0) {
            DebugLog.log("[QNAP]---mThreadPool.getActiveCount(): " + mThreadPool.getActiveCount());
            DebugLog.log("[QNAP]---mThreadPool.getQueue().size(): " + mThreadPool.getQueue().size());
            DebugLog.log("[QNAP]---mActiveFutureTaskMap.size(): " + mActiveFutureTaskMap.size());
            DebugLog.log("[QNAP]---mActiveTaskMap.size(): " + mActiveTaskMap.size());

            // Only one download is started per pass. The next one starts when update() or another
            // call wakes the thread again.
            if (mActiveTaskMap.size() >= DEFAULT_THREAD_POOL_SIZE) {
                return;
            }

            boolean doDownload = true;
            TransferItem waitingItem = getFirstWaitingItem();
            if (mHandler != null) {
                // Drops any pending delayed wake-up so that at most one stays queued. A new one is
                // posted below only when nothing is waiting.
                mHandler.removeCallbacks(NotifyManageThreadRunnable);
            }
            if (waitingItem == null) {
                doDownload = false;
                long autoRetryCurrentPeriod = SystemClock.uptimeMillis();
                // Example: a start of 10000 ms and a current uptime of 75500 ms give 65.5 s. That
                // value is compared with the table entry at the current index.
                float elapseTimeInSeconds = (float) (autoRetryCurrentPeriod - mAutoRetryStartPeriod) / (float) 1000;
                if (QCL_NetworkCheck.networkIsAvailable(this) && elapseTimeInSeconds > QCL_FileTransferPolicy.THRESHOLDS_LONGER_AUTO_RETRY_INTERVAL_IN_SECONDS[mRetryThresholdIndex]) {
                    // Failed items become waiting again only when a network is available and the
                    // idle time exceeds the current interval. They are not started in this pass,
                    // because doDownload stays false; the next wake-up finds them.
                    resetAllFailedTaskToWaiting();
                    mAutoRetryStartPeriod = SystemClock.uptimeMillis();
                    if (mRetryThresholdIndex < QCL_FileTransferPolicy.THRESHOLDS_LONGER_AUTO_RETRY_INTERVAL_IN_SECONDS.length - 1) {
                        mRetryThresholdIndex++;
                    }
                }
                if (mHandler != null) {
                    // The delay is the current entry in seconds times 1000, read after the index
                    // may have advanced. For example, an entry of 30 schedules a wake-up in 30000
                    // ms.
                    mHandler.postDelayed(NotifyManageThreadRunnable, 1000 * QCL_FileTransferPolicy.THRESHOLDS_LONGER_AUTO_RETRY_INTERVAL_IN_SECONDS[mRetryThresholdIndex]);
                }
            } else {
                // Finding a waiting item restarts the idle clock, so retries are measured from the
                // last moment work was available.
                mAutoRetryStartPeriod = SystemClock.uptimeMillis();
            }

            if (doDownload == true) {
                DownloadTask task = mTransferVideoItemToTaskMap.get(waitingItem);
                if (task != null) {
                    // Both maps must be filled here, because the cancel paths find the Future
                    // through the task they look up in the active map.
                    Future<TaskResult> newFuture = mThreadPool.submit(task);
                    mActiveFutureTaskMap.put(task, newFuture);
                    mActiveTaskMap.put(waitingItem, task);
                }
            }
        }
    }

    /**
     * Body of the manager thread: one pass, then sleep until notified. The loop exits only on an
     * exception. DEINIT interrupts the thread, wait throws InterruptedException, the catch logs it
     * and the thread ends.
     */
    final private Runnable ManageThreadPoolRunnable = new Runnable() {
        public void run() {
            try {
                while (true) {
                    if (mIsInitialized && !mIsAppPauseThread) {
                        manageDownloadQueue();
                    }
                    synchronized (mManageThreadLock) {
                        // The loop around wait also absorbs spurious wake-ups. The flag is cleared
                        // under the lock, so a notify arriving after this point triggers the next
                        // pass.
                        while (!mManageThreadNotified) {
                            mManageThreadLock.wait();
                        }
                        mManageThreadNotified = false;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    /**
     * Posted with a delay on the main handler. removeCallbacks needs this single instance to
     * cancel a pending wake-up.
     */
    final private Runnable NotifyManageThreadRunnable = new Runnable() {
        public void run() {
            try {
                notifyTaskManagerThread();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    };

    /**
     * Builds the summary from the stored counters plus a rate taken from the first active task
     * with a positive average speed. With no such task the rate is 0. The counters are as of the
     * last notificationInfo call and are not recomputed here.
     */
    public SummaryInfo getDownloadStatusInfo() {
        mTransferRate = 0;
        if (mActiveTaskMap.size() > 0) {
            Set<Entry<TransferItem, DownloadTask>> entries = mActiveTaskMap.entrySet();
            Iterator<Entry<TransferItem, DownloadTask>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry<TransferItem, DownloadTask> entry = iterator.next();
                DownloadTask task = entry.getValue();
                if (task != null && task.getAverageSpeed() > 0) {
                    mTransferRate = task.getAverageSpeed();
                    break;
                }
            }
        }

        return new SummaryInfo(Integer.toString(mTotal), Integer.toString(mCompleted), Integer.toString(mFailed), Integer.toString(mIncomplete), Float.toString(mTransferRate));
    }

    /**
     * Returns the waiting item (status 0) that has a task and the smallest insert time string, or
     * null when there is none. Unlike getDownloadList it does not filter by account, so items of
     * any server can be started.
     */
    private TransferItem getFirstWaitingItem() {
        TransferItem item = null;
        if (mDownloadList != null && mDownloadList.size() > 0) {
            ArrayList<TransferItem> waitingItemList = new ArrayList<TransferItem>();
            Iterator<TransferItem> itr = mDownloadList.listIterator();
            while (itr.hasNext()) {
                TransferItem transferItem = itr.next();
                DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                if (task == null) {
                    continue;
                }
                if (transferItem.mTransferStatus == 0) {
                    task.setTransferedFileLengthInBytes(task.getTransferedFileLengthInBytes());
                    waitingItemList.add(transferItem);
                }
            }
            Collections.sort(waitingItemList, new InsertTimeComparator());
            if (waitingItemList.size() > 0) {
                item = waitingItemList.get(0);
            }
        }
        return item;
    }

    /**
     * Moves statuses 3, 9 and 10 back to 0 in memory only. The database row keeps the failed
     * status until the next write for that item.
     */
    private void resetAllFailedTaskToWaiting() {
        Iterator<TransferItem> itr = mDownloadList.listIterator();
        while (itr.hasNext()) {
            TransferItem item = itr.next();
            if (item.mTransferStatus == 3 || item.mTransferStatus == 9 || item.mTransferStatus == 10) {
                item.mTransferStatus = 0;
            }
        }
    }

    /**
     * Builds the policies from the saved settings and queues the item. The "download_rule" setting
     * is read here with getInt, as it is elsewhere.
     */
    public synchronized void addDownloadItem(TransferItem item, boolean writeToDB) {
        DebugLog.log("[QNAP]---DownloadService addDownloadItem()");
        // The network policy is 1 when the wifi-only setting is on and 0 otherwise. A stored rule
        // of 1 selects skip-existing, and every other value, including the default 0, selects
        // overwrite.
        int networkPolicy = 0;
        int overwritePolicy;
        boolean wifiOnly = AppPreferences.getAppPreferences(this).getBoolean("wifi_only_status", false);
        // The rule is stored as a number, like in the other reads of this setting.
        int overwrite = this.getSharedPreferences("qdj_preferences", Activity.MODE_PRIVATE).getInt("download_rule", 0);

        if (wifiOnly) {
            networkPolicy = 1;
        }

        if (overwrite == 1) {
            overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_SKIP_EXISTING;
        } else {
            overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE;
        }
        addDownloadItem(item, networkPolicy, overwritePolicy);

        // The item is queued and the manager woken before its row is written, so its download can
        // already be running when the first write happens.
        if (writeToDB) {
            writeFileInfoIntoDB(item, false, networkPolicy, overwritePolicy);
        }

    }

    /**
     * Creates the worker task and registers this service as its observer, so the task's result
     * reaches update(). Adding an item equal to one already queued replaces its mapped task but
     * leaves both list entries. Resetting the retry index makes the next idle retry use the first
     * interval again. This overload writes nothing to the database, which is why INIT uses it for
     * rows already stored there.
     */
    public synchronized void addDownloadItem(TransferItem item, int networkPolicy, int overwritePolicy) {
        DebugLog.log("[QNAP]---DownloadService addDownloadItem()");
        DebugLog.log("[QNAP]---++++++++");
        DownloadTask newDownloadTask = new DownloadTask();
        newDownloadTask.setFileItem(item);
        newDownloadTask.setContext(mAppContext);
        newDownloadTask.setNetworkPolicy(networkPolicy);
        newDownloadTask.setOverwritePolicy(overwritePolicy);
        newDownloadTask.addObserver(this);
        mTransferVideoItemToTaskMap.put(item, newDownloadTask);
        mDownloadList.add(item);
        DebugLog.log("[QNAP]---mDownloadList.size(): " + mDownloadList.size());
        mRetryThresholdIndex = 0;
        DebugLog.log("[QNAP]-----------");
        notificationInfo(false);
        notifyTaskManagerThread();
    }

    /**
     * Deletes the temporary download file first, even when the item is not queued. For a queued
     * item it removes the list entry and the mapping. It deletes the database row only when a
     * mapping existed, and cancels the download if it is active. The task's own cancel() comes
     * before the Future's cancel(true), which interrupts the worker thread.
     */
    public synchronized void removeItem(TransferItem transferItem) {
        GlobalData.getInstance().deleteTempDownloadFile(transferItem);
        int position = mDownloadList.indexOf(transferItem);
        if (position >= 0 && position < mDownloadList.size() && transferItem != null) {
            mDownloadList.remove(position);
            DownloadTask removeTask = mTransferVideoItemToTaskMap.remove(transferItem);
            if (removeTask != null) {
                deleteFileInfoFromDB(transferItem, false);
            }
            removeTask = mActiveTaskMap.remove(transferItem);
            if (removeTask != null) {
                Future<TaskResult> removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
                if (removeTaskFuture != null) {
                    removeTask.cancel();
                    removeTaskFuture.cancel(true);
                }
            } else {
                DebugLog.log("[QNAP]---shall not happen, no task found in mActiveTaskMap!");
            }
        }
        notificationInfo(false);
    }

    /**
     * Collects the signed-in account's managed items first, then removes each through removeItem.
     * Every removal therefore cancels the download and deletes the temporary file and row the same
     * way a single removal does. Items of other accounts stay queued.
     */
    synchronized private void removeAllServerItems() {
        ArrayList<TransferItem> removeItemList = new ArrayList<TransferItem>();
        Iterator<TransferItem> itr = mDownloadList.listIterator();
        while (itr.hasNext()) {
            TransferItem transferItem = itr.next();
            DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
            if (task == null) {
                continue;
            }
            // Only the items belong to the currently signed-in account.
            if (!transferItem.getServerID().equals(GlobalData.getInstance().getUid())) {
                continue;
            }
            removeItemList.add(transferItem);
        }
        for (TransferItem removeItem : removeItemList) {
            removeItem(removeItem);
        }
        notificationInfo(false);
    }

    /**
     * Cancels every active download and deletes temporary files for active items only. It then
     * empties the active maps and the queue list. The database is cleared separately by
     * actionRemoveAllTasks.
     */
    synchronized private void removeAllItems() {
        Set<Entry<TransferItem, DownloadTask>> entries = mActiveTaskMap.entrySet();
        Iterator<Entry<TransferItem, DownloadTask>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<TransferItem, DownloadTask> entry = iterator.next();
            DownloadTask removeActiveTask = entry.getValue();
            Future<TaskResult> removeActiveTaskFuture = mActiveFutureTaskMap.remove(removeActiveTask);

            if (removeActiveTaskFuture != null) {
                removeActiveTask.cancel();
                removeActiveTaskFuture.cancel(true);
            }
        }
        // Runs before the clear below, because the keys are needed to find the temporary files.
        for (TransferItem item : mActiveTaskMap.keySet()) {
            GlobalData.getInstance().deleteTempDownloadFile(item);
        }

        mActiveTaskMap.clear();
        mActiveFutureTaskMap.clear();
        mDownloadList.clear();
        notificationInfo(false);
    }

    /**
     * Returns null when the item has no task.
     */
    public DownloadTask getTask(TransferItem item) {
        DownloadTask retTask = null;
        if (mTransferVideoItemToTaskMap != null) {
            retTask = mTransferVideoItemToTaskMap.get(item);
        }
        return retTask;
    }

    /**
     * Starts one item at once, outside manageDownloadQueue's pool-size check. With a one-thread
     * pool, the submitted task waits in the pool's queue while another download runs. Items not in
     * the list are ignored, but the counters are still refreshed and the manager is still woken.
     */
    public synchronized void startItem(TransferItem transferItem) {
        int position = mDownloadList.indexOf(transferItem);

        if (position >= 0 && position < mDownloadList.size() && transferItem != null) {
            DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
            if (task != null) {
                task.retry();
                Future<TaskResult> newFuture = mThreadPool.submit(task);
                mActiveFutureTaskMap.put(task, newFuture);
                mActiveTaskMap.put(transferItem, task);
            }
        }
        notificationInfo(false);
        notifyTaskManagerThread();
    }

    /**
     * Like the other public bulk methods, this posts a code to the status thread when that thread
     * exists and otherwise runs the action on the caller's thread. The action may therefore finish
     * after this method returns.
     */
    public synchronized void updateAllIncompletedTaskOverwritePolicy() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_DOWNLOAD_ALL_INCOMPLETED_TASKS_OVERWRITE_POLICY);
        } else {
            changeAllIncompletedTaskPolicy();
        }
    }

    /**
     * Re-reads the download rule and applies it to every item not in status 2 or 6, saving each
     * row. Status and progress are left as they are, and running items are not restarted.
     */
    private void changeAllIncompletedTaskPolicy() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---changeAllIncompletedTaskPolicy()");
            mPrevoiusActionCompleted = false;
            int overwritePolicy;
            int overwrite = this.getSharedPreferences("qdj_preferences", Activity.MODE_PRIVATE).getInt("download_rule", 0);

            if (overwrite == 1) {
                overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_SKIP_EXISTING;
            } else {
                overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE;
            }
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6) {
                        continue;
                    }
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setOverwritePolicy(overwritePolicy);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
                    }
                }
            }
            notificationInfo(false);
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void startAllIncompletedTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_START_ALL_INCOMPLETED_TASKS);
        } else {
            actionStartAllIncompletedTasks();
        }
    }

    /**
     * Sets every item except statuses 2, 6 and 4 back to waiting, clears its progress and speed,
     * and saves it. It then wakes the manager, which starts the items one by one in insert-time
     * order. Items without a task still get status 0 but are not saved.
     */
    private void actionStartAllIncompletedTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStartAllIncompletedTasks()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6 || transferItem.mTransferStatus == 4) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    /**
     * Runs on the caller's thread, not the status thread. It clears the pause flag set by
     * stopCurrentRunningTaskAndThread so the manager resumes. It requeues every item except
     * statuses 2, 6 and 5, the last being the status stopItem sets, so stopped items stay stopped.
     * Unlike actionStartAllIncompletedTasks, status 4 items are included.
     */
    public synchronized void startAllIncompletedNotStopTasksAndThread() {
        if (mPrevoiusActionCompleted) {
            mIsAppPauseThread = false;
            mPrevoiusActionCompleted = false;

            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();

                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6 || transferItem.mTransferStatus == 5) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void startAllIncompletedTasksForce3G() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_START_ALL_INCOMPLETED_TASKS_FORCE_3G);
        } else {
            actionStartAllIncompletedTasksForce3G();
        }
    }

    /**
     * Uses the same selection as actionStartAllIncompletedTasks, but calls
     * setForce3GTransfer(true) on each task, and actionPauseAllTasks checks that flag to leave the
     * task alone. Nothing is written to the database, so the reset status and the flag live only
     * in memory.
     */
    private void actionStartAllIncompletedTasksForce3G() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStartAllIncompletedTasksForce3G()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6 || transferItem.mTransferStatus == 4) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        task.setForce3GTransfer(true);
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void startAllOverwriteSkippedTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_START_ALL_OVERWRITE_SKIPPED_TASKS);
        } else {
            actionStartAllOverwriteSkippedTasks();
        }
    }

    /**
     * Requeues only skipped items (status 6, which update() sets for SKIPPED results). It switches
     * them to the overwrite rule in memory and in the database, so the next attempt runs under
     * that rule instead of the rule that skipped them.
     */
    private void actionStartAllOverwriteSkippedTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStartAllOverwriteSkippedTasks()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus != 6) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        task.setOverwritePolicy(QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE);
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void startAllIncompletedAndSkippedTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_START_ALL_INCOMPLETE_AND_SKIPPED_TASKS);
        } else {
            actionStartAllIncompleteAndSkippedTasks();
        }
    }

    /**
     * Requeues everything except statuses 2 and 4, so skipped items come back too. Each item gets
     * the download rule, which is read once before the loop.
     */
    private void actionStartAllIncompleteAndSkippedTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStartAllIncompleteAndSkippedTasks()");
            mPrevoiusActionCompleted = false;
            int overwritePolicy;
            int overwrite = this.getSharedPreferences("qdj_preferences", Activity.MODE_PRIVATE).getInt("download_rule", 0);
            if (overwrite == 1) {
                overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_SKIP_EXISTING;
            } else {
                overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE;
            }
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 4) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        task.setOverwritePolicy(overwritePolicy);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void startAllIncompletedWifiPausedTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_START_ALL_INCOMPLETED_WIFI_PAUSED_TASKS);
        } else {
            actionStartAllIncompletedWifiPausedTasks();
        }
    }

    /**
     * Requeues items in status 7 (set for FAILED_WIFI_ONLY results and by pauseItem) or in the
     * failure statuses 3, 9 and 10. Each gets the network policy from the current wifi-only
     * setting, which is read again for every item. All other items are left untouched.
     */
    private void actionStartAllIncompletedWifiPausedTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStartAllIncompletedWifiPausedTasks()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    int networkPolicy = 0;
                    boolean wifiOnly = AppPreferences.getAppPreferences(this).getBoolean("wifi_only_status", false);

                    if (wifiOnly) {
                        networkPolicy = 1;
                    }
                    if (transferItem.mTransferStatus != 7 && transferItem.mTransferStatus != 3 && transferItem.mTransferStatus != 9 && transferItem.mTransferStatus != 10) {
                        continue;
                    }
                    transferItem.mTransferStatus = 0;
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task != null) {
                        task.setTransferedFileLengthInBytes(0);
                        task.setAverageSpeed(0);
                        task.setNetworkPolicy(networkPolicy);
                        writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
                    }
                }
            }
            notificationInfo(false);
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void stopAllTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_STOP_ALL_TASKS);
        } else {
            actionStopAllTasks();
        }
    }

    /**
     * Stops every item not in status 2 or 6 through stopItem, which marks it 5 and cancels it.
     * Waiting and already stopped items are marked 5 as well.
     */
    private void actionStopAllTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionStopAllTasks()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6) {
                        continue;
                    }
                    stopItem(transferItem);
                }
            }
            notificationInfo(false);
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void pauseAllTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_PAUSE_ALL_TASKS);
        } else {
            actionPauseAllTasks();
        }
    }

    /**
     * Pauses each unfinished item by setting status 7. An item is skipped when its task is forced
     * onto any network, when no network is available, or when the reported connection type is 2.
     * pauseItem also leaves stopped (status 5) items alone.
     */
    private void actionPauseAllTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionPauseAllTasks()");
            mPrevoiusActionCompleted = false;
            if (mDownloadList != null && mDownloadList.size() > 0) {
                QCL_NetworkCheck.networkIsAvailable(this);
                Iterator<TransferItem> itr = mDownloadList.listIterator();
                while (itr.hasNext()) {
                    TransferItem transferItem = itr.next();
                    if (transferItem.mTransferStatus == 2 || transferItem.mTransferStatus == 6) {
                        continue;
                    }
                    DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
                    if (task.isForce3GTransfer() || !QCL_NetworkCheck.isAvailable()) {
                        continue;
                    }
                    if (QCL_NetworkCheck.getConnectiveType() == 2) {
                        continue;
                    }
                    pauseItem(transferItem);
                }
            }
            notificationInfo(false);
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void removeAllCompletedTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_REMOVE_ALL_COMPLETED_TASKS);
        } else {
            actionRemoveAllCompletedTasks();
        }
    }

    /**
     * Walks the list from the end, so remove(i) only shifts entries already visited. Example: with
     * three items of which indices 0 and 2 are finished, index 2 is removed, 1 is kept and 0 is
     * removed. The list entry and database row go only when the final mapping removal finds a
     * task.
     */
    private void actionRemoveAllCompletedTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionRemoveAllCompletedTasks()");
            mPrevoiusActionCompleted = false;
            for (int i = mDownloadList.size() - 1; i >= 0; i--) {
                TransferItem item = (TransferItem) mDownloadList.get(i);
                if (item == null) {
                    continue;
                }
                if (item.mTransferStatus == 2 || item.mTransferStatus == 6) {
                    DownloadTask removeTask = mActiveTaskMap.remove(item);
                    Future<TaskResult> removeTaskFuture;
                    if (removeTask != null) {
                        removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
                        if (removeTaskFuture != null) {
                            removeTask.cancel();
                            removeTaskFuture.cancel(true);
                            mTransferVideoItemToTaskMap.remove(item);
                        }
                    }

                    removeTask = mTransferVideoItemToTaskMap.remove(item);
                    if (removeTask != null) {
                        mDownloadList.remove(i);
                        deleteFileInfoFromDB(item, false);
                    }
                }
            }
            notificationInfo(false);
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void removeAllServerTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            Message msg = Message.obtain();
            msg.what = STATUS_REMOVE_ALL_SERVER_TASKS;
            mStatusHandler.sendMessage(msg);
        } else {
            actionRemoveAllServerTasks();
        }
    }

    /**
     * Removes the account's items in memory first, then deletes every database row whose server id
     * equals the current account id.
     */
    private void actionRemoveAllServerTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionRemoveAllServerTasks()");
            mPrevoiusActionCompleted = false;
            removeAllServerItems();
            deleteByServerIdFromDB();
            mPrevoiusActionCompleted = true;
        }
    }

    /**
     * Builds the message with Message.obtain rather than sendEmptyMessage. The handler reads only
     * what, so both forms reach the same case.
     */
    public synchronized void cancelAllRunningTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            Message msg = Message.obtain();
            msg.what = STATUS_CANCEL_ALL_RUNNING_TASKS;
            mStatusHandler.sendMessage(msg);
        } else {
            actionCancelAllRunningTasks();
        }
    }

    /**
     * Runs on the caller's thread. It snapshots the active items, then cancels each one that
     * belongs to the signed-in account and has status 4. It also sets the pause flag, so the
     * manager starts nothing new until startAllIncompletedNotStopTasksAndThread or INIT clears it.
     * Entries stay in the active maps here. Returns true if at least one Future was cancelled, and
     * false as well when the guard flag was already taken.
     */
    public synchronized boolean stopCurrentRunningTaskAndThread() {
        boolean retHasTask = false;
        if (mPrevoiusActionCompleted) {
            mPrevoiusActionCompleted = false;
            ArrayList<TransferItem> runningFileItemList = new ArrayList<TransferItem>();
            if (mActiveTaskMap.size() > 0) {

                Set<Entry<TransferItem, DownloadTask>> entries = mActiveTaskMap.entrySet();
                for (Entry<TransferItem, DownloadTask> entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    if (entry.getKey() == null) {
                        continue;
                    }
                    runningFileItemList.add(entry.getKey());
                }
            }
            for (TransferItem fileItem : runningFileItemList) {
                DownloadTask runningTask = mActiveTaskMap.get(fileItem);
                // Items of other accounts, or in any status other than 4, are skipped and logged
                // with the same message as a missing task.
                if (runningTask == null || !fileItem.getServerID().equals(GlobalData.getInstance().getUid()) || fileItem.mTransferStatus != 4) {
                    DebugLog.log("shall not happen, no task found in mActiveTaskMap!");
                    continue;
                }
                Future<TaskResult> runningTaskFuture = mActiveFutureTaskMap.get(runningTask);
                if (runningTaskFuture != null) {
                    runningTask.cancel();
                    retHasTask = true;
                    runningTaskFuture.cancel(true);
                    mIsAppPauseThread = true;
                }
            }
            notifyTaskManagerThread();
            mPrevoiusActionCompleted = true;
        }
        return retHasTask;
    }

    /**
     * Snapshots the active items first, so the second loop removes map entries without iterating
     * the map it changes. Each item's map entries are removed, its task and Future are cancelled,
     * and its row is saved. Statuses are not changed, so the saved status is whatever the item
     * held when cancelled.
     */
    private void actionCancelAllRunningTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionCancelAllRunningTasks()");
            mPrevoiusActionCompleted = false;

            ArrayList<TransferItem> removeTransferItemList = new ArrayList<TransferItem>();
            synchronized (mActiveTaskMap) {
                Set<Entry<TransferItem, DownloadTask>> entries = mActiveTaskMap.entrySet();
                for (Entry<TransferItem, DownloadTask> entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    if (entry.getKey() == null) {
                        continue;
                    }
                    removeTransferItemList.add(entry.getKey());
                }
            }

            for (TransferItem transferItem : removeTransferItemList) {
                DownloadTask removeTask = mActiveTaskMap.remove(transferItem);
                if (removeTask != null) {
                    Future<TaskResult> removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
                    if (removeTaskFuture != null) {
                        removeTask.cancel();
                        removeTaskFuture.cancel(true);
                    }
                    writeFileInfoIntoDB(transferItem, false, removeTask.getNetworkPolicy(), removeTask.getOverwritePolicy());
                } else {
                    DebugLog.log("[QNAP]---shall not happen, no task found in mActiveTaskMap!");
                }
            }
            mPrevoiusActionCompleted = true;
        }
    }

    public synchronized void removeAllTasks() {
        if (mStatusHandler != null && mStatusHandlerThread != null) {
            mStatusHandler.sendEmptyMessage(STATUS_REMOVE_ALL_TASKS);
        } else {
            actionRemoveAllTasks();
        }
    }

    private void actionRemoveAllTasks() {
        if (mPrevoiusActionCompleted) {
            DebugLog.log("[QNAP]---actionRemoveAllTasks()");
            mPrevoiusActionCompleted = false;
            removeAllItems();
            deleteAllFileInfoFromDB();
            mPrevoiusActionCompleted = true;
        }
    }

    /**
     * Sets the given status, cancels the item's download if it is active, and saves the row. It
     * saves once with the active task's policies and again with the mapped task's, so a non-active
     * item gets only the second save. Items not in the list are ignored.
     */
    public synchronized void updateItem(TransferItem transferItem, int status) {
        int position = mDownloadList.indexOf(transferItem);
        if (position < 0 || position >= mDownloadList.size()) {
            return;
        }
        if (transferItem == null) {
            return;
        }
        transferItem.mTransferStatus = status;
        DownloadTask removeTask = mActiveTaskMap.remove(transferItem);
        if (removeTask != null) {
            Future<TaskResult> removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
            if (removeTaskFuture != null) {
                removeTask.cancel();
                removeTaskFuture.cancel(true);
            }
            writeFileInfoIntoDB(transferItem, false, removeTask.getNetworkPolicy(), removeTask.getOverwritePolicy());
        } else {
            DebugLog.log("[QNAP]---shall not happen, no task found in mActiveTaskMap!");
        }
        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
        if (task != null) {
            writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
        }
    }

    /**
     * Works like updateItem with status 5, but deletes the temporary download file first, even for
     * items not in the list.
     */
    public synchronized void stopItem(TransferItem transferItem) {
        GlobalData.getInstance().deleteTempDownloadFile(transferItem);
        int position = mDownloadList.indexOf(transferItem);
        if (position < 0 || position >= mDownloadList.size()) {
            return;
        }
        if (transferItem == null) {
            return;
        }
        transferItem.mTransferStatus = 5;
        DownloadTask removeTask = mActiveTaskMap.remove(transferItem);
        if (removeTask != null) {
            Future<TaskResult> removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
            if (removeTaskFuture != null) {
                removeTask.cancel();
                removeTaskFuture.cancel(true);
            }
            writeFileInfoIntoDB(transferItem, false, removeTask.getNetworkPolicy(), removeTask.getOverwritePolicy());
        } else {
            DebugLog.log("[QNAP]---shall not happen, no task found in mActiveTaskMap!");
        }
        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);
        if (task != null) {
            writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
        }
    }

    /**
     * Works like updateItem with status 7, except that an item already in status 5 is returned
     * untouched, so a stopped item is never turned into a paused one.
     */
    public synchronized void pauseItem(TransferItem transferItem) {
        int position = mDownloadList.indexOf(transferItem);
        if (position < 0 || position >= mDownloadList.size()) {
            return;
        }
        if (transferItem == null) {
            return;
        }
        if (transferItem.mTransferStatus == 5) {
            return;
        }

        transferItem.mTransferStatus = 7;
        DownloadTask removeTask = mActiveTaskMap.remove(transferItem);
        Future<TaskResult> removeTaskFuture;
        if (removeTask != null) {
            removeTaskFuture = mActiveFutureTaskMap.remove(removeTask);
            if (removeTaskFuture != null) {
                removeTask.cancel();
                removeTaskFuture.cancel(true);
            }
            writeFileInfoIntoDB(transferItem, false, removeTask.getNetworkPolicy(), removeTask.getOverwritePolicy());
        } else {
            DebugLog.log("[QNAP]---shall not happen, no task found in mActiveTaskMap!");
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            writeFileInfoIntoDB(transferItem, false, task.getNetworkPolicy(), task.getOverwritePolicy());
        }
    }

    /**
     * Returns null when the item is not queued or has no task; otherwise it returns the item's own
     * server name.
     */
    public String getServerName(TransferItem transferItem) {
        String serverName = null;
        if (mDownloadList == null) {
            return serverName;
        }
        int position = mDownloadList.indexOf(transferItem);

        if (position < 0 || position >= mDownloadList.size()) {
            return serverName;
        }
        if (transferItem == null) {
            return serverName;
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            serverName = transferItem.getServerName();
        }
        return serverName;
    }

    /**
     * Returns -1 when the item is not queued, 0 when it has no task, and the task's progress
     * otherwise.
     */
    public int getProgress(TransferItem transferItem) {
        int progress = 0;
        if (mDownloadList == null) {
            return -1;
        }
        int position = mDownloadList.indexOf(transferItem);

        if (position < 0 || position >= mDownloadList.size()) {
            return -1;
        }
        if (transferItem == null) {
            return -1;
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            progress = task.getProgress();
        }

        return progress;
    }

    /**
     * Returns -1 when the item is not queued, 0 when it has no task, and the task's average speed
     * otherwise.
     */
    public float getAverageSpeed(TransferItem transferItem) {
        float averageSpeed = 0;
        if (mDownloadList == null) {
            return -1;
        }
        int position = mDownloadList.indexOf(transferItem);

        if (position < 0 || position >= mDownloadList.size()) {
            return -1;
        }
        if (transferItem == null) {
            return -1;
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            averageSpeed = task.getAverageSpeed();
        }

        return averageSpeed;
    }

    /**
     * Returns 0 both for an unknown item and when nothing has been transferred, so 0 alone does
     * not show that the item is queued.
     */
    public long getTransferedFileLengthInBytes(TransferItem transferItem) {
        long transferedFileLengthInBytes = 0;
        if (mDownloadList == null) {
            return transferedFileLengthInBytes;
        }
        int position = mDownloadList.indexOf(transferItem);

        if (position < 0 || position >= mDownloadList.size()) {
            return transferedFileLengthInBytes;
        }
        if (transferItem == null) {
            return transferedFileLengthInBytes;
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            transferedFileLengthInBytes = task.getTransferedFileLengthInBytes();
        }

        return transferedFileLengthInBytes;
    }

    /**
     * The total comes from the item's file size, not from the task. The task lookup only decides
     * whether that size is returned.
     */
    public long getTotalFileLengthInBytes(TransferItem transferItem) {
        long totalFileLengthInBytes = 0;
        if (mDownloadList == null) {
            return totalFileLengthInBytes;
        }
        int position = mDownloadList.indexOf(transferItem);

        if (position < 0 || position >= mDownloadList.size()) {
            return totalFileLengthInBytes;
        }
        if (transferItem == null) {
            return totalFileLengthInBytes;
        }

        DownloadTask task = mTransferVideoItemToTaskMap.get(transferItem);

        if (task != null) {
            totalFileLengthInBytes = transferItem.getFileSize();
        }

        return totalFileLengthInBytes;
    }

    /**
     * These three accessors return an empty string for a null item. For a non-null item the stored
     * value is passed through as is, null included.
     */
    public String getInsertTime(TransferItem transferItem) {
        String insertTime = "";
        if (transferItem != null) {
            insertTime = transferItem.getInsertTime();
        }
        return insertTime;
    }

    public String getCompleteTime(TransferItem transferItem) {
        String completeTime = "";
        if (transferItem != null) {
            completeTime = transferItem.getCompleteTime();
        }
        return completeTime;
    }

    public String getImageUrl(TransferItem transferItem) {
        String imageUrl = "";
        if (transferItem != null) {
            imageUrl = transferItem.getImageUrl();
        }
        return imageUrl;
    }

    /**
     * Keys are positions in mDownloadList, not ids, so they are valid only until the list changes.
     * Active items no longer in the list are left out. Example: an active item at index 3 with
     * progress 40 gives key 3 and value 40. Any exception is logged and the partial map is
     * returned.
     */
    public SparseArray getActiveTaskProgressMap() {
        SparseArray taskListProgressMap = new SparseArray(mActiveTaskMap.size());
        try {
            Set<Entry<TransferItem, DownloadTask>> entries = mActiveTaskMap.entrySet();
            for (Entry<TransferItem, DownloadTask> entry : entries) {
                int taskIndex = mDownloadList.indexOf(entry.getKey());
                if (taskIndex != -1) {
                    DownloadTask task = entry.getValue();
                    if (task != null) {
                        int progress = task.getProgress();
                        taskListProgressMap.put(taskIndex, progress);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return taskListProgressMap;
    }

    /**
     * Every binding gets the same binder, whose getService hands callers this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    /**
     * Creates the two handler threads only when they are null, but sends INIT on every call. Each
     * new instance therefore rebuilds the pool, the manager thread and the queue.
     */
    @Override
    public void onCreate() {
        DebugLog.log("[QNAP]---onCreate() called");
        super.onCreate();
        // The application context is handed to each new task in addDownloadItem.
        mAppContext = getApplicationContext();
        try {
            if (mHandlerThread == null && mHandler == null) {
                DebugLog.log("[QNAP]---onCreate() mHandler start;");
                mHandlerThread = new HandlerThread("DownloadServiceHandlerThread");
                mHandlerThread.start();
                mHandler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case INIT:
                                // Cleared while loading, so the manager thread started below skips
                                // manageDownloadQueue until the database rows are queued.
                                mIsInitialized = false;
                                try {
                                    mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
                                    mProcessDownloadListThread = new Thread(ManageThreadPoolRunnable);
                                    mProcessDownloadListThread.start();
                                    // Opens the download database with the same name and version
                                    // as the write and delete helpers below.
                                    QCL_DownloadDatabaseManager sqliteDownloadlistDB = new QCL_DownloadDatabaseManager(DownloadService.this, "qvideo_db", null, 4);
                                    Cursor cursor = sqliteDownloadlistDB.queryAll();
                                    ArrayList<DownloadTask> taskList = null;
                                    if (cursor != null) {
                                        taskList = queryAllDownloadTask(DownloadService.this, cursor);
                                    }

                                    sqliteDownloadlistDB.close();
                                    DebugLog.log("[QNAP]---DownloadService onCreate() taskList size:" + taskList.size());
                                    for (DownloadTask task : taskList) {
                                        // Uses the three-argument overload, so rows already in the
                                        // database are not written back while loading.
                                        addDownloadItem(task.getFileItem(), task.getNetworkPolicy(), task.getOverwritePolicy());
                                    }
                                    mShowNotification = true;
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                // Set after the try, so the manager runs even if loading threw.
                                // The notify starts its first pass.
                                mIsInitialized = true;
                                mIsAppPauseThread = false;
                                notifyTaskManagerThread();
                                break;

                            case DEINIT:
                                try {
                                    mIsInitialized = false;
                                    mShowNotification = false;
                                    mIsAppPauseThread = false;
                                    // Interrupting the manager thread makes its wait throw, which
                                    // ends its loop. shutdownNow interrupts the running download
                                    // and drops any queued ones.
                                    mProcessDownloadListThread.interrupt();
                                    mProcessDownloadListThread = null;
                                    mThreadPool.shutdownNow();
                                    // All four collections are static, so without these clears a
                                    // later instance would inherit their contents.
                                    mDownloadList.clear();
                                    mTransferVideoItemToTaskMap.clear();
                                    mActiveFutureTaskMap.clear();
                                    mActiveTaskMap.clear();

                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }

                                break;

                        }
                    }
                };
            }

            // INIT runs on the handler thread, so onCreate returns before the queue is loaded. A
            // caller that binds right away may see an empty list.
            if (mHandler != null && mHandlerThread != null) {
                DebugLog.log("[QNAP]---onCreate() mHandler.sendEmptyMessage(INIT);");
                mHandler.sendEmptyMessage(INIT);
            }

            // The status thread runs one bulk action at a time in arrival order, and each action
            // is also checked against mPrevoiusActionCompleted.
            if (mStatusHandlerThread == null && mStatusHandler == null) {

                mStatusHandlerThread = new HandlerThread("DownloadServiceStatusHandlerThread");
                mStatusHandlerThread.start();

                mStatusHandler = new Handler(mStatusHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        DebugLog.log("[QNAP]---Status Handler: " + msg.what);
                        switch (msg.what) {
                            case STATUS_START_ALL_INCOMPLETED_TASKS:
                                actionStartAllIncompletedTasks();
                                break;

                            case STATUS_START_ALL_OVERWRITE_SKIPPED_TASKS:
                                actionStartAllOverwriteSkippedTasks();
                                break;

                            case STATUS_START_ALL_INCOMPLETED_WIFI_PAUSED_TASKS:
                                actionStartAllIncompletedWifiPausedTasks();
                                break;

                            case STATUS_STOP_ALL_TASKS:
                                actionStopAllTasks();
                                break;

                            case STATUS_PAUSE_ALL_TASKS:
                                actionPauseAllTasks();
                                break;

                            case STATUS_REMOVE_ALL_COMPLETED_TASKS:
                                actionRemoveAllCompletedTasks();
                                break;

                            case STATUS_DOWNLOAD_ALL_INCOMPLETED_TASKS_OVERWRITE_POLICY:
                                changeAllIncompletedTaskPolicy();
                                break;

                            case STATUS_REMOVE_ALL_TASKS:
                                actionRemoveAllTasks();
                                break;

                            case STATUS_REMOVE_ALL_SERVER_TASKS:
                                actionRemoveAllServerTasks();
                                break;

                            case STATUS_CANCEL_ALL_RUNNING_TASKS:
                                actionCancelAllRunningTasks();
                                break;

                            case STATUS_START_ALL_INCOMPLETED_TASKS_FORCE_3G:
                                actionStartAllIncompletedTasksForce3G();
                                break;

                        }
                    }

                };
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Removes any pending delayed wake-up before DEINIT, so no retry wake-up stays queued. DEINIT
     * itself runs later on the handler thread.
     */
    @Override
    public void onDestroy() {
        DebugLog.log("[QNAP]---onDestroy() called");
        if (mHandler != null) {
            mHandler.removeCallbacks(NotifyManageThreadRunnable);
        }
        if (mHandler != null && mHandlerThread != null) {
            mHandler.sendEmptyMessage(DEINIT);
        }
        super.onDestroy();
    }

    /**
     * These lifecycle overrides only log and defer to Service.
     */
    @Override
    public void onRebind(Intent intent) {
        DebugLog.log("[QNAP]---onRebind() called");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        DebugLog.log("[QNAP]---onStart() called");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("[QNAP]---onStartCommand() called");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.log("[QNAP]---onUnbind() called");
        return super.onUnbind(intent);
    }

    /**
     * Recounts the queue for the signed-in account and publishes the counts to GlobalData.
     * Statuses 2 and 6 count as completed, 3, 9 and 10 as failed, and 0 as waiting; any other
     * status appears only in the total and the incomplete count. Example: five items with statuses
     * 2, 6, 3, 0 and 7 give total 5, completed 2, failed 1, waiting 1 and incomplete 3.
     */
    public void notificationInfo(boolean bShow) {
        int TransferVideoItemCompletedCount = 0;
        int TransferVideoItemFailedCount = 0;
        int TransferVideoItemWaiting = 0;
        int TransferVideoItemTotalCount = 0;

        try {
            for (int i = 0; i < mDownloadList.size(); i++) {

                // Display only the items belong to the currently signed-in account.
                if (!((TransferItem) mDownloadList.get(i)).getServerID().equals(GlobalData.getInstance().getUid())) {
                    continue;
                }
                TransferVideoItemTotalCount++;
                if (((TransferItem) mDownloadList.get(i)).mTransferStatus == 2) {
                    TransferVideoItemCompletedCount++;
                } else if (((TransferItem) mDownloadList.get(i)).mTransferStatus == 6) {
                    TransferVideoItemCompletedCount++;
                } else if (((TransferItem) mDownloadList.get(i)).mTransferStatus == 3 || ((TransferItem) mDownloadList.get(i)).mTransferStatus == 9 || ((TransferItem) mDownloadList.get(i)).mTransferStatus == 10) {
                    TransferVideoItemFailedCount++;
                } else if (((TransferItem) mDownloadList.get(i)).mTransferStatus == 0) {
                    TransferVideoItemWaiting++;
                }
            }
            mTotal = TransferVideoItemTotalCount;
            mCompleted = TransferVideoItemCompletedCount;
            mFailed = TransferVideoItemFailedCount;
            mWaiting = TransferVideoItemWaiting;
            mIncomplete = TransferVideoItemTotalCount - TransferVideoItemCompletedCount;
            GlobalData.getInstance().setDownloadInfo(Integer.toString(mTotal), Integer.toString(mCompleted), Integer.toString(mFailed), Integer.toString(mIncomplete));
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Upserts the item's row: it inserts when no row matches and updates otherwise. Status and
     * both policies are stored as decimal strings, which queryAllDownloadTask parses back.
     * complete_time is put into the values only when completeTimeUpdate is true.
     */
    private synchronized void writeFileInfoIntoDB(TransferItem file, boolean completeTimeUpdate, int networkPolicy, int overwritePolicy) {
        DebugLog.log("[QNAP]---DownloadService writeFileInfoIntoDB()");
        ContentValues values = new ContentValues();
        values.put("server_id", file.getServerID());
        values.put("server_name", file.getServerName());
        values.put("file_size", file.getFileSize());
        values.put("source_file_name", file.getFilename());
        values.put("destination_file_name", file.getFilename());
        values.put("from_path", file.getPath());
        values.put("to_path", file.getDownloadDestPath());
        values.put("task_status", Integer.toString(file.mTransferStatus));
        values.put("task_action", "Download");
        values.put("content_type", "File");
        values.put("insert_time", file.getInsertTime());
        values.put("modify_time", file.getTime());
        values.put("network_policy", Integer.valueOf(networkPolicy).toString());
        values.put("overwrite_policy", Integer.valueOf(overwritePolicy).toString());
        values.put("image_url", file.getImageUrl());
        values.put("imageloader_filename", file.getImageloader_FileID());
        values.put("file_id", file.getFileId());
        values.put("file_title", file.getFileTitle());
        values.put("original_path", file.getDownloadDisplayPath());
        if (completeTimeUpdate) {
            values.put("complete_time", file.getCompleteTime());
        }
        QCL_DownloadDatabaseManager sqliteDownloadlist = new QCL_DownloadDatabaseManager(this, "qvideo_db", null, 4);
        // The existence check uses only server id and file name, so two items with the same file
        // name in different folders of one server match the same row.
        int count = sqliteDownloadlist.getCount(file.getServerID(), file.getFilename());

        if (count == 0) {
            DebugLog.log("[QNAP]---DataBase sqliteDownloadlist.insert");
            sqliteDownloadlist.insert(values);
        } else {
            sqliteDownloadlist.update(values, file.getServerID(), file.getFilename(), completeTimeUpdate);
        }
    }

    /**
     * Deletes every row whose server id equals the signed-in account's id.
     */
    private synchronized void deleteByServerIdFromDB() {
        QCL_DownloadDatabaseManager sqliteDownloadlist = new QCL_DownloadDatabaseManager(this, "qvideo_db", null, 4);
        sqliteDownloadlist.delete(GlobalData.getInstance().getUid());
        sqliteDownloadlist.close();
    }

    /**
     * Deletes by server id, path and file name, a different key from the server id and file name
     * used when writing. With deleteAll true, every row is deleted.
     */
    private synchronized void deleteFileInfoFromDB(TransferItem file, boolean deleteAll) {
        QCL_DownloadDatabaseManager sqliteDownloadlist = new QCL_DownloadDatabaseManager(this, "qvideo_db", null, 4);
        if (!deleteAll) {
            sqliteDownloadlist.delete(file.getServerID(), file.getPath(), file.getFilename());
        } else {
            sqliteDownloadlist.deleteAll();
        }
        sqliteDownloadlist.close();
    }

    private synchronized void deleteAllFileInfoFromDB() {
        QCL_DownloadDatabaseManager sqliteDownloadlist = new QCL_DownloadDatabaseManager(this, "qvideo_db", null, 4);
        sqliteDownloadlist.deleteAll();
        sqliteDownloadlist.close();
    }


    /**
     * Orders items by insert time as lower-cased text, so the order is chronological only if the
     * stored format sorts that way. Text order puts "10" before "9". Null times count as empty and
     * sort first. If either item is null, both compare as empty and are treated as equal.
     */
    private class InsertTimeComparator implements Comparator<Object> {

        public int compare(Object object1, Object object2) {
            TransferItem it1 = (TransferItem) object1;
            TransferItem it2 = (TransferItem) object2;

            String insertTime1 = "";
            String insertTime2 = "";

            if (it1 != null && it2 != null) {
                insertTime1 = it1.getInsertTime();
                if (insertTime1 == null) {
                    insertTime1 = "";
                }
                insertTime2 = it2.getInsertTime();
                if (insertTime2 == null) {
                    insertTime2 = "";
                }
            }
            return insertTime1.toLowerCase().compareTo(insertTime2.toLowerCase());
        }
    }

    /**
     * Same text ordering and null handling as InsertTimeComparator, applied to complete times for
     * the finished group.
     */
    private class CompleteTimeComparator implements Comparator<Object> {
        public CompleteTimeComparator() {

        }

        public int compare(Object object1, Object object2) {
            TransferItem it1 = (TransferItem) object1;
            TransferItem it2 = (TransferItem) object2;

            String completeTime1 = "";
            String completeTime2 = "";

            if (it1 != null && it2 != null) {
                completeTime1 = it1.getCompleteTime();
                if (completeTime1 == null) {
                    completeTime1 = "";
                }
                completeTime2 = it2.getCompleteTime();
                if (completeTime2 == null) {
                    completeTime2 = "";
                }
            }

            return completeTime1.toLowerCase().compareTo(completeTime2.toLowerCase());
        }
    }

    /**
     * Offers the same getService as DownloadServiceBinder; onBind returns only the latter.
     */
    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public class DownloadServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Observer callback from a DownloadTask reporting its result. Unless the task was cancelled,
     * the result code picks the new status: SUCCESS 2, SKIPPED 6, FAILED_WIFI_ONLY 7, AUTHFAILED
     * 9, FAILED_SSLCERTIFICATE 10, INSUFFICIENTSPACE 11, FAILED_USER_IS_NOT_EXIST 12, anything
     * else 3. Either way the task leaves both active maps and the row is saved. The finally block
     * wakes the manager so the next waiting item can start.
     */
    @Override
    public void update(Observable observable, Object objTaskResult) {
        try {
            DownloadTask task = (DownloadTask) observable;
            TaskResult result = (TaskResult) objTaskResult;
            boolean needNotifiation = false;

            if (task == null || result == null) {
                DebugLog.log("[QNAP]---taskFuture.get() is null!");
                return;
            }
            // The item is found by equality with the result's item, so a result for an item
            // removed in the meantime is only logged.
            int index = mDownloadList.indexOf(result.mFileItem);
            if (index != -1 && index < mDownloadList.size()) {
                TransferItem item = (TransferItem) mDownloadList.get(index);
                if (item != null) {
                    DebugLog.log("[QNAP]---item.getName(): " + item.getFilename());
                    boolean updateCompleteTime = false;
                    if (!task.isCancelled()) {
                        if (result.getError() == TaskResult.ReturnCode.SUCCESS) {
                            item.mTransferStatus = 2;
                            needNotifiation = true;
                            updateCompleteTime = true;
                        } else if (result.getError() == TaskResult.ReturnCode.SKIPPED) {
                            item.mTransferStatus = 6;
                            needNotifiation = true;
                            updateCompleteTime = true;
                        } else if (result.getError() == TaskResult.ReturnCode.FAILED_WIFI_ONLY) {
                            item.mTransferStatus = 7;
                        } else if (result.getError() == TaskResult.ReturnCode.AUTHFAILED) {
                            item.mTransferStatus = 9;
                        } else if (result.getError() == TaskResult.ReturnCode.FAILED_SSLCERTIFICATE) {
                            item.mTransferStatus = 10;
                        } else if (result.getError() == TaskResult.ReturnCode.INSUFFICIENTSPACE) {
                            item.mTransferStatus = 11;
                        } else if (result.getError() == TaskResult.ReturnCode.FAILED_USER_IS_NOT_EXIST) {
                            item.mTransferStatus = 12;
                        } else {
                            DebugLog.log("[QNAP]---item.mTransferStatus = TransferItem.DONE_FAILED");
                            item.mTransferStatus = 3;
                        }
                    }

                    mActiveFutureTaskMap.remove(task);
                    mActiveTaskMap.remove(item);
                    // Only success and skip stamp a completion time, and only then does the row
                    // write include complete_time.
                    if (updateCompleteTime) {
                        item.setCompleteTime(QCL_HelperUtil.getDateTimeNow());
                    }
                    writeFileInfoIntoDB(item, updateCompleteTime, task.getNetworkPolicy(), task.getOverwritePolicy());
                } else {
                    DebugLog.log("[QNAP]---mDownloadList.get(index) is null! index: " + index);
                }
            } else {
                DebugLog.log("[QNAP]---mDownloadList.get(index) out of bound! index: " + index);
            }
            // Each success or skip adds to the completion count kept by GlobalData.
            if (needNotifiation) {
                GlobalData.getInstance().increaseDownloadDisplayCompleteCount();
            }
            notificationInfo(needNotifiation);
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            notifyTaskManagerThread();
        }
    }

    /**
     * Turns every database row into a DownloadTask carrying a rebuilt item and its stored
     * policies. The returned tasks have no observer or context, and INIT uses only their items and
     * policies. The cursor is closed before returning, and an empty cursor gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<DownloadTask> queryAllDownloadTask(Context context, Cursor cursor) {
        DebugLog.log("[QNAP]---QCL_DownloadDatabaseManager queryAll");
        ArrayList<DownloadTask> taskList = new ArrayList<DownloadTask>();
        if (context == null || cursor == null) {
            return taskList;
        }
        // moveToFirst comes before the count check, and the do-while then visits each row until
        // isAfterLast.
        cursor.moveToFirst();
        int networkPolicy;
        int overwritePolicy;
        boolean wifiOnly = AppPreferences.getAppPreferences(this).getBoolean("wifi_only_status", false);
        int overwrite = context.getSharedPreferences("qdj_preferences", Activity.MODE_PRIVATE).getInt("download_rule", 0);

        if (cursor.getCount() > 0) {
            do {
                if (wifiOnly) {
                    networkPolicy = 1;
                } else {
                    networkPolicy = 0;
                }
                if (overwrite == 1) {
                    overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_SKIP_EXISTING;
                } else {
                    overwritePolicy = QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE;
                }
                String serverID = cursor.getString(cursor.getColumnIndex("server_id"));
                String serverName = cursor.getString(cursor.getColumnIndex("server_name"));
                String fileName = cursor.getString(cursor.getColumnIndex("source_file_name"));
                String fromPath = cursor.getString(cursor.getColumnIndex("from_path"));
                String toPath = cursor.getString(cursor.getColumnIndex("to_path"));
                String insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
                String completeTime = cursor.getString(cursor.getColumnIndex("complete_time"));
                Long fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                String networkPolicyString = cursor.getString(cursor.getColumnIndex("network_policy"));
                // Stored policies take precedence over the current settings, so a task keeps the
                // rules it was queued with after a restart. The preference-derived values apply
                // only when a column is null.
                if (networkPolicyString != null) {
                    networkPolicy = Integer.valueOf(networkPolicyString);
                }
                String overwritePolicyString = cursor.getString(cursor.getColumnIndex("overwrite_policy"));
                if (overwritePolicyString != null) {
                    overwritePolicy = Integer.valueOf(overwritePolicyString);
                }
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String imageLoaderFilename = cursor.getString(cursor.getColumnIndex("imageloader_filename"));
                String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                String fileTitle = cursor.getString(cursor.getColumnIndex("file_title"));
                String downloadDisplayPath = cursor.getString(cursor.getColumnIndex("original_path"));
                TransferItem fileItem = new TransferItem();

                // A null or non-numeric task_status makes parseInt throw, which ends loading
                // inside INIT's catch.
                fileItem.mTransferStatus = Integer.parseInt(cursor.getString(cursor.getColumnIndex("task_status")));
                // A task saved while running is queued again.
                if (fileItem.mTransferStatus == 4) {
                    fileItem.mTransferStatus = 0;
                }
                fileItem.setServerID(serverID);
                fileItem.setServerName(serverName);
                fileItem.setFilename(fileName);
                fileItem.setPath(fromPath);
                fileItem.setFileSize(fileSize);
                fileItem.setDownloadDestPath(toPath);
                fileItem.setInsertTime(insertTime);
                fileItem.setCompleteTime(completeTime);
                fileItem.setImageUrl(imageUrl);
                fileItem.setImageloader_FileID(imageLoaderFilename);
                fileItem.setFileId(fileId);
                fileItem.setFileTitle(fileTitle);
                fileItem.setDownloadDisplayPath(downloadDisplayPath);

                DownloadTask task = new DownloadTask();
                task.setNetworkPolicy(networkPolicy);
                task.setOverwritePolicy(overwritePolicy);
                task.setFileItem(fileItem);

                taskList.add(task);
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }

        cursor.close();
        return taskList;
    }
}
