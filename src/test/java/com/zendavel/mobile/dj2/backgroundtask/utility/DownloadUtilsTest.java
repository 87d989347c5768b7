/*
 * Checks that DownloadUtils.DownloadItem copies a NAS file byte for byte into the device's
 * download folder. It writes 200000 seeded random bytes under the server's Public share, starts
 * the server on that folder, opens an admin session and logs in. It then queues a FileModel whose
 * path is the server's download URL with that session id. It expects the background task list to
 * be started, idles the main looper until the local file appears, and compares the bytes.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.zendavel.mobile.dj2.activity.BackgroundTaskListActivity;
import com.zendavel.mobile.dj2.backgroundtask.model.FileModel;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.utility.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.nas.NasServer;

/** Downloading a NAS file: queued to the download service, fetched from the NAS into the local download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void downloadsANasFileIntoTheDownloadFolder() throws Exception {
        // The file must be written before the server starts on this folder; it sits under
        // files/Public, and the URL below asks for source_path=/Public.
        File data = tmp.newFolder("nas");
        File video = new File(data, "files/Public/show.mp4");
        video.getParentFile().mkdirs();
        byte[] content = new byte[200000];
        // Seed 7 gives the same bytes on every run.
        new java.util.Random(7).nextBytes(content);
        Files.write(video.toPath(), content);
        nas = NasServer.start(0, data);
        // The URL needs a sid, so one is opened for admin directly in the server's state.
        String sid = nas.state().openSession(nas.state().user("admin"));

        // The host's part: a device with free storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity activity = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));

        FileModel item = new FileModel();
        item.setFileName("show.mp4");
        item.setFileTitle("Show");
        item.setDisplayPath("/Public/");
        item.setFileSize(content.length);
        item.setFilePath("http://127.0.0.1:" + nas.port() + "/cgi-bin/filemanager/utilRequest.cgi?func=download&sid=" + sid
                + "&isfolder=0&source_path=/Public&source_file=show.mp4");
        DownloadUtils.DownloadItem(activity, Collections.singletonList(item));

        assertEquals(BackgroundTaskListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File local = new File(FileUtils.getDownloadPath(activity) + "127.0.0.1", "show.mp4");
        // Each pass idles the main looper so work posted to it runs, then sleeps 50 ms, giving up
        // after 20 seconds if the file never appears.
        for (long end = System.currentTimeMillis() + 20000; !local.exists() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(local.exists());
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
    }
}
