/*
 * Exercises the record of which byte sections of a partly cached file are present. Sections are
 * added as inclusive first-last pairs, and neighbouring sections merge. getHttpRange(pos) gives
 * the next missing span at or after a position. The record is kept through CacheFileDBHelper. Once
 * every byte is cached, the final file exists and no row remains under the temporary name.
 */
package com.zendavel.TransferHttpServer.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zendavel.TransferHttpServer.Database.CacheFileDBHelper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeCacheFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The helper and database are instance fields, so each test opens a writable database from the
     * test application.
     */
    private final CacheFileDBHelper helper = new CacheFileDBHelper(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @Test
    public void joinsSectionsAndFindsTheNextUncachedSpan() {
        RangeCacheFile file = RangeCacheFile.build(db, helper, "http://nas/a.mp3", new File(folder.getRoot(), "a.mp3").getPath());
        file.setFileSize(1000);
        file.updateCacheFileSectionsInfo(100, 199);
        file.updateCacheFileSectionsInfo(300, 399);
        // With 100-199 and 300-399 cached, the first gap from 0 is 0-99; from 150, inside a cached
        // section, the next gap is 200-299.
        assertSpan(0, 99, file.getHttpRange(0));
        assertSpan(200, 299, file.getHttpRange(150));

        file.updateCacheFileSectionsInfo(200, 299);
        // Adding 200-299 joins the other two into one section, 100-399, so from 100 the next gap
        // is 400-999, ending at the last byte of 1000.
        assertEquals(1, file.getCacheFileSectionsInfoList().size());
        assertSpan(400, 999, file.getHttpRange(100));
    }

    @Test
    public void keepsSectionsInTheDatabaseAndRenamesTheWholeFile() throws Exception {
        String name = new File(folder.getRoot(), "b.mp3").getPath();
        // The temporary cache file has to exist before build; its name is derived from the final
        // name by getTempCacheFileName.
        assertTrue(new File(CommFunc.getTempCacheFileName(name)).createNewFile());
        RangeCacheFile file = RangeCacheFile.build(db, helper, "http://nas/b.mp3", name);
        file.setFileSize(1000);
        file.updateCacheFileSectionsInfo(0, 499);
        file.updateToDatabase();

        // A second build for the same URL and name reads back the size and the 0-499 section
        // stored by updateToDatabase.
        RangeCacheFile again = RangeCacheFile.build(db, helper, "http://nas/b.mp3", name);
        assertEquals(1000, again.getFileSize());
        assertSpan(500, 999, again.getHttpRange(0));
        again.updateCacheFileSectionsInfo(500, 999);
        again.updateToDatabase();
        // Covering 500-999 completes the file, so after the update the final name is a file and
        // the temporary name has no database row.
        assertTrue(new File(name).isFile());
        assertNull(helper.queryCacheFileInfo(db, CommFunc.getTempCacheFileName(name)));
    }

    /**
     * Compares the inclusive first and last byte positions directly.
     */
    private static void assertSpan(long first, long last, HttpRange range) {
        assertEquals(first, range.mFirstBytePos);
        assertEquals(last, range.mLastBytePos);
    }
}
