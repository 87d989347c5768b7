/*
 * Runs the DownloadStation client against a local NasServer, printing what each call returns and
 * asserting that it matches the server's state. Before each test a fresh server is started in a
 * temporary folder and a station is logged in as admin. The same cancel controller is passed to
 * every call. Tests read state back after each change, so the assertions check what the server
 * stored.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.nas.NasServer;

/** Download Station client against the stand-in NAS: each job prints what it gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadStationExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private DownloadStation ds;
    private final QtsHttpCancelController cancel = new QtsHttpCancelController();

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, folder.newFolder("nas"));
        ds = station("admin");
        ds.login(cancel);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * Builds a client for the admin account with the given password, aimed at the local server's
     * port.
     */
    private DownloadStation station(String password) {
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword(password);
        return new DownloadStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
    }

    private ArrayList<DSTaskEntry> tasks() throws Exception {
        return ds.getAllTaskList(DownloadStationDefineValue.TASK_STATE_ALL, DownloadStationDefineValue.TASK_TYPE_ALL, cancel).getList();
    }

    @Test
    public void logInAndOut() throws Exception {
        System.out.println("login sid " + ds.getSid() + ", MAC0 " + ds.getMACAddress0(cancel));
        // The server resolves the returned sid to its session, which must belong to admin, and the
        // MAC reported must be the server's.
        assertEquals("admin", nas.state().sessionUser(ds.getSid()).name);
        assertEquals(nas.state().mac, ds.getMACAddress0(cancel));
        ds.logout();
        try {
            // A login with the wrong password must throw QtsHttpWrongPasswordException; returning
            // normally reaches fail.
            station("wrong").login(cancel);
            fail();
        } catch (QtsHttpWrongPasswordException expected) {
            System.out.println("wrong password: " + expected.getClass().getSimpleName());
        }
    }

    @Test
    public void stationInfoEnvironmentAndConfig() throws Exception {
        DSServerInfo info = ds.getDownloadStationInfo(cancel);
        DSNasInfo env = ds.getDomainIPList(cancel);
        System.out.println("station " + info.getAppVersion() + " on firmware " + info.getFirmware()
                + ", " + env.getNasLocalIP() + ":" + env.getInternalHttpPort());
        assertEquals(nas.state().firmwareVersion, info.getFirmware());
        assertEquals(nas.port(), env.getInternalHttpPort());

        DSConfig config = ds.getDownloadStationConfig(cancel);
        // Two settings are changed, written back and then read again, so the assertions check what
        // the server stored rather than the local object.
        config.getBTProperty().setMaxConcurrentDownload(7);
        config.getGlobalProperty().setSchedule(DownloadStationDefineValue.SCHEDULE_MONDAY, "111000");
        ds.setDownloadStationConfig(config, cancel);
        config = ds.getDownloadStationConfig(cancel);
        System.out.println("BT downloads at once: " + config.getBTProperty().getMaxConcurrentDownload());
        assertEquals(7, config.getBTProperty().getMaxConcurrentDownload());
        assertEquals("111000", config.getGlobalProperty().getSchedule(DownloadStationDefineValue.SCHEDULE_MONDAY));
    }

    @Test
    public void folderList() throws Exception {
        // Created directly in the server's files root, so the root list's first entry is Public
        // and the first entry of Public is Movies.
        new File(nas.state().filesRoot(), "Public/Movies").mkdirs();
        DSFolderListInfo root = ds.getFolderList("/", cancel);
        DSFolderListInfo pub = ds.getFolderList("/Public", cancel);
        System.out.println(root.getBasePath() + ": " + root.getFolderList().get(0).getName() + "; "
                + pub.getBasePath() + ": " + pub.getFolderList().get(0).getPath());
        assertEquals("Public", root.getFolderList().get(0).getName());
        assertEquals("/Public/Movies", pub.getFolderList().get(0).getPath());
    }

    @Test
    public void addTasksListAndCountThem() throws Exception {
        // Two URL tasks, one http and one ftp, with folders Temp and Download; the last three
        // optional arguments are passed as null.
        ds.addURLTask(new ArrayList<>(Arrays.asList("http://example.invalid/a.iso", "ftp://example.invalid/b.iso")),
                "Temp", "Download", null, null, null, cancel);
        // An empty torrent file is enough to add a BT task; its source name reads c, and it comes
        // third, after the two URL tasks.
        File torrent = folder.newFile("c.torrent");
        DSFileInfo added = ds.addTorrentTask(torrent.getPath(), "Temp", "Download", cancel);
        DSTaskInfo all = ds.getAllTaskList(DownloadStationDefineValue.TASK_STATE_ALL, DownloadStationDefineValue.TASK_TYPE_ALL, cancel);
        // Only the torrent is a BT task, so one counts as downloading.
        int bt = ds.getTaskCount(DownloadStationDefineValue.TASK_STATE_DOWNLOADING, DownloadStationDefineValue.TASK_TYPE_BT, cancel);
        System.out.println(all.getTotal() + " tasks (torrent " + added.getName() + "), " + bt + " BT downloading");
        assertEquals(3, all.getTotal());
        assertEquals("c", all.getList().get(2).getSourceName());
        assertEquals(1, bt);

        // each status poll moves a download on by half; a finished one leaves its file
        ds.getTotalTaskStatus(cancel);
        // After the second poll all three tasks are complete, two of them URL tasks; only a.iso
        // counts as HTTP, since b.iso is ftp.
        DSTotalTaskStatus status = ds.getTotalTaskStatus(cancel);
        System.out.println(status.getAllCount() + " tasks, " + status.getCompletedCount() + " completed");
        assertEquals(3, status.getCompletedCount());
        assertEquals(2, status.getUrlCount());
        assertEquals(1, ds.getTaskCount(DownloadStationDefineValue.TASK_STATE_COMPLETED, DownloadStationDefineValue.TASK_TYPE_HTTP, cancel));
        assertTrue(new File(nas.state().filesRoot(), "Download/a.iso").isFile());
    }

    @Test
    public void torrentUploadGivesTheHttpStatus() throws Exception {
        QtsHttpSession session = new QtsHttpSession();
        session.setHostName("127.0.0.1");
        session.setPortNum(nas.port());
        session.setAgentName("example");
        session.setTimeOutMilliseconds(5000);
        // Uploads a torrent through DSHttpHelper with a session set up by hand, aimed at the
        // AddTorrent path with the logged-in sid.
        QtsHttpResponse answer = DSHttpHelper.uplaodFile(session, "downloadstation/V4/Task/AddTorrent?sid=" + ds.getSid(),
                folder.newFile("d.torrent").getPath(), cancel);
        System.out.println("upload answered " + answer.getResponseCode() + ": " + answer.getContent());
        assertEquals(200, answer.getResponseCode());
    }

    @Test
    public void startStopPausePriorityAndRemove() throws Exception {
        ds.addURLTask(new ArrayList<>(Arrays.asList("http://example.invalid/a.iso", "http://example.invalid/b.iso",
                "http://example.invalid/c.iso")), "", "Download", null, null, null, cancel);
        ArrayList<DSTaskEntry> tasks = tasks();
        // In insertion order, a.iso is paused while b.iso and c.iso are stopped.
        ds.pauseTask(false, new ArrayList<>(tasks.subList(0, 1)), 0, cancel);
        ds.stopTask(false, new ArrayList<>(tasks.subList(1, 3)), cancel);
        DSTotalTaskStatus status = ds.getTotalTaskStatus(cancel);
        System.out.println(status.getPausedCount() + " paused, " + status.getStoppedCount() + " stopped");
        assertEquals(1, status.getPausedCount());
        assertEquals(2, status.getStoppedCount());

        // c.iso is restarted and moved to the top; as the only running task it alone finishes over
        // the two polls, and it now comes first.
        ds.startTask(false, new ArrayList<>(tasks.subList(2, 3)), cancel);
        ds.setTaskPriority(tasks.get(2), DownloadStationDefineValue.SET_TASK_PRIORITY_TOP, cancel);
        ds.getTotalTaskStatus(cancel);
        ds.getTotalTaskStatus(cancel);
        DSTaskEntry first = tasks().get(0);
        System.out.println("first " + first.getSourceName() + " at " + first.getProgress() + "%");
        assertEquals("c.iso", first.getSourceName());
        assertEquals(DownloadStationDefineValue.FEED_TASK_STATE_FINISHED, first.getTaskState());

        File c = new File(nas.state().filesRoot(), "Download/c.iso");
        // Index 0 of the older snapshot is a.iso, removed with both flags false; c.iso is removed
        // with both flags true, which deletes its file as well.
        ds.removeTask(false, new ArrayList<>(tasks.subList(0, 1)), false, false, cancel);
        ds.removeTask(false, new ArrayList<>(Arrays.asList(first)), true, true, cancel);
        System.out.println(tasks().size() + " tasks left, c.iso kept: " + c.exists());
        // Only b.iso remains.
        assertEquals(1, tasks().size());
        assertFalse(c.exists());
    }

    @Test
    public void addonsAndBtSearch() throws Exception {
        // The first add-on searches for debian; the server returns two results.
        DSAddonEntry addon = ds.getAddonList(false, cancel).get(0);
        ArrayList<DSSearchBTResultEntry> found = ds.getSearchBTList(addon, "debian", "all", 10, cancel);
        System.out.println(addon.getName() + " finds " + found.size() + ": " + found.get(0).getName());
        assertEquals(2, found.size());
        // Adding a search result's link as a URL task gives a task of the BT category.
        ds.addURLTask(new ArrayList<>(Arrays.asList(found.get(0).getGetLink())), "", "Download", null, null, null, cancel);
        assertEquals(DownloadStationDefineValue.TASK_CATEGORY_BT, tasks().get(0).getCategory());
    }

    @Test
    public void rssFeedsAndJobs() throws Exception {
        DSRSSEntry feed = new DSRSSEntry();
        feed.setTitle("News");
        feed.setSource("http://feeds.invalid/news.xml");
        feed.setTempFolder("Temp");
        feed.setDestFolder("Download");
        ds.addRSS(feed, cancel);
        // Read back from the list to get the server's copy, whose RSS hash the job below needs.
        feed = ds.getRSSList(cancel).get(0);
        feed.setTitle("Daily news");
        ds.updateRSS(feed, cancel);
        // Refreshing the renamed feed gives items titled after it, the first being Daily news 1.
        ds.updateRSSFeed(feed, cancel);
        ArrayList<DSRSSFeedEntry> items = ds.getRSSFeedList(cancel);
        System.out.println(ds.getRSSList(cancel).get(0).getTitle() + ": " + items.get(0).getFeedTitle());
        assertEquals("Daily news", ds.getRSSList(cancel).get(0).getTitle());
        assertEquals("Daily news 1", items.get(0).getFeedTitle());

        DSRSSJobEntry job = new DSRSSJobEntry();
        job.setRssHash(feed.getRSSHash());
        job.setTitle("Sports");
        job.setInclusion("sport");
        job.setQuality(DownloadStationDefineValue.QUALITY_720P);
        ds.addRSSJob(job, cancel);
        // Read back before the update so the job carries what the server stored.
        job = ds.getRSSJobList(feed, cancel).get(0);
        job.setInterval(DownloadStationDefineValue.INTERVAL_1_DAY);
        ds.updateRSSJob(job, cancel);
        System.out.println("job " + job.getTitle() + " every " + ds.getRSSJobList(feed, cancel).get(0).getInterval() + " h");
        assertEquals(DownloadStationDefineValue.INTERVAL_1_DAY, ds.getRSSJobList(feed, cancel).get(0).getInterval());
        // The job is removed before its feed, and each list is empty afterwards.
        ds.removeRSSJob(job, cancel);
        assertTrue(ds.getRSSJobList(feed, cancel).isEmpty());
        ds.removeRSS(feed, cancel);
        assertTrue(ds.getRSSList(cancel).isEmpty());
    }

    @Test
    public void targetAccounts() throws Exception {
        DSTargetAccountEntry account = new DSTargetAccountEntry();
        account.setAliasName("files host");
        account.setUserName("me");
        // The password holds + and /, characters that change meaning in URL-encoded requests
        // unless escaped.
        account.setPassword("s3cret+/");
        account.setIsEnabled(true);
        ds.addTargetAccount(account, cancel);
        // Read back to get the server's entry, which is then edited and sent as the update.
        account = ds.getTargetAccountList(cancel).get(0);
        account.setUserName("you");
        account.setPassword("x");
        ds.updateTargetAccount(account, cancel);
        System.out.println("account " + ds.getTargetAccountList(cancel).get(0).getAliasName() + ": "
                + ds.getTargetAccountList(cancel).get(0).getUserName());
        assertEquals("you", ds.getTargetAccountList(cancel).get(0).getUserName());
        // Removing the only account empties the list.
        ds.removeTargetAccount(account, cancel);
        assertTrue(ds.getTargetAccountList(cancel).isEmpty());
    }
}
