package com.zendavel.TransferHttpServer.Common;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitMutexTest {

    /** A writer's release() that comes before the reader waits must not leave the reader blocked. */
    @Test(timeout = 5000)
    public void releaseBeforeAcquireIsNotLost() {
        WaitMutex mutex = new WaitMutex();
        // A lost release would block acquire until the 5 s timeout fails the test, instead of
        // hanging the build.
        mutex.release();
        assertTrue(mutex.acquire());
    }
}
