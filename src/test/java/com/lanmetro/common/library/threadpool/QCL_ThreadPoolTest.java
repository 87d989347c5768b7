/*
 * Checks that when one queued job is removed, QCL_ThreadPool still runs a queued job that shares
 * its name with a running job. A helper builds jobs that signal on one latch when they start and
 * then wait on another. This lets the test keep the first job running while more jobs are queued
 * behind it.
 */
package com.lanmetro.common.library.threadpool;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_ThreadPoolTest {

    /**
     * Each job counts down started as soon as call runs, then waits on release for at most five
     * seconds, so a latch of count zero lets it finish at once.
     */
    private static QCL_ThreadPool.JobCallable job(final CountDownLatch started, final CountDownLatch release) {
        return new QCL_ThreadPool.QCL_Job() {
            @Override
            public void onThreadStart(long id, int groupId, int priority) {
            }

            @Override
            public Long call() throws Exception {
                started.countDown();
                release.await(5, TimeUnit.SECONDS);
                return 0L;
            }
        };
    }

    @Test
    public void secondJobWithTheSameNameStillRunsAfterAnotherJobIsRemoved() throws Exception {
        QCL_ThreadPool pool = new QCL_ThreadPool("test", false);
        CountDownLatch firstStarted = new CountDownLatch(1);
        CountDownLatch secondRan = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        pool.SubmitJob("download", 0, job(firstStarted, release));
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        pool.SubmitJob("download", 0, job(secondRan, new CountDownLatch(0)));
        pool.SubmitJob("thumbnail", 0, job(new CountDownLatch(1), new CountDownLatch(0)));
        // The job is addressed by the String hashCode of its submitted name; only the thumbnail
        // job should go, and the second download job must still run once the first is released.
        pool.removeJobById("thumbnail".hashCode());
        release.countDown();
        assertTrue(secondRan.await(5, TimeUnit.SECONDS));
        pool.shutdownNow();
    }
}
