/*
 * Stand-in for com.concurrent.CThread (outside code that no registry serves): runs posted work on
 * background threads. Only the member the app calls (ScreenRecordingService: post).
 */
package com.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CThread {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "CThread");
        thread.setDaemon(true);
        return thread;
    });

    private CThread() {
    }

    /** Runs the task on a background thread, at once. */
    public static void post(Runnable task) {
        POOL.execute(task);
    }
}
