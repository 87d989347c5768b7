/*
 * Drives the NAS system client against a local NasServer rooted in a temporary folder. Before each
 * test, logIn signs in once through QtsHttpSystem and hands that login's firmware version and sid
 * to a ResultController. Each test then calls client methods and checks what reaches the listener
 * against the server's own state. Tests seed that state through nas.state() or
 * NasSystemArea.of(nas) before calling, so the assertions compare client output with known inputs.
 * The call helper turns each listener-based method into a plain return value, which relies on the
 * listener being called before the client method returns.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;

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
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import standin.nas.NasServer;
import standin.nas.NasState;
import standin.nas.NasSystemArea;

/** A caller of the NAS system client: logs in, reads the NAS's figures, and runs its jobs, tasks and pairings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NasSystemExample {
    /**
     * JUnit makes a new folder for every test and deletes it afterwards; its root is the folder
     * handed to NasServer.start.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    /**
     * Set up in logIn with the sid of a completed login, so every test starts already
     * authenticated.
     */
    private ResultController client;
    /**
     * Read once, after setLoginInfo. A test that calls setLoginInfo again must read
     * client.getSession() anew, as loginSessionReachesTheNas does.
     */
    private QCL_Session session;

    @Before
    public void logIn() throws Exception {
        // Port 0 is passed in, and every later step reads the port back from nas.port() rather
        // than assuming one.
        nas = NasServer.start(0, folder.getRoot());
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword("admin");
        QtsHttpSystem system = new QtsHttpSystem(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        // The login must finish first, because getFWversion and getSid are read from this system
        // right afterwards to set up the client.
        system.login(new QtsHttpCancelController());
        client = new ResultController(RuntimeEnvironment.getApplication());
        client.setLoginInfo("127.0.0.1", nas.port(), false, system.getFWversion(), system.getSid());
        session = client.getSession();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /** Runs one call and gives back what it handed its listener. */
    private static <T> T call(Consumer<ResultEventObjectListener> job) {
        // A one-element array is used because a lambda cannot assign a local variable. If the
        // listener is never called, or is called only later, the result stays null and null is
        // returned.
        Object[] result = {null};
        // Only the data argument is kept and the type argument is dropped. A second call to the
        // listener would overwrite the first.
        job.accept((type, data) -> result[0] = data);
        System.out.println("nassystem: " + new com.google.gson.Gson().toJson(result[0]));
        // This cast is unchecked: the type comes from the caller's variable, so a mismatch
        // surfaces as a ClassCastException at the caller's assignment, not here.
        return (T) result[0];
    }

    @Test
    public void loginSessionReachesTheNas() {
        QBW_CommandResultController command = new QBW_CommandResultController();
        client.Authentication(session, command);
        assertEquals(80, command.getErrorCode());
        XMLGettersSettersSystemInformation info = call(l -> client.getSystemInfomation(session, l, command));
        assertEquals(nas.state().displayModelName, info.getDisplaymodelname());

        // An empty firmware version and the sid "expired" replace the login info.
        // client.getSession() must be read again, because session still holds the old sid.
        client.setLoginInfo("127.0.0.1", nas.port(), false, "", "expired");
        XMLGettersSettersSystemInformation refused = call(l -> client.getSystemInfomation(client.getSession(), l, null));
        // The refused call still hands the listener an object; its display model name is the empty
        // string, not null.
        assertEquals("", refused.getDisplaymodelname());
    }

    @Test
    public void systemFiguresComeFromTheMachine() {
        XMLGettersSettersSystemInformation info = call(l -> client.getSystemInfomation(session, l, null));
        System.out.println("nassystem: " + info.getModelname() + " " + info.getVersion() + " up " + info.getUptime_day()
                + "d " + info.getUptime_hour() + "h, memory " + info.getFree_memory() + "/" + info.getTotal_memory() + " MB");
        // Figures are checked against what the server reports about itself (its state, files root
        // and NasSystemArea), not against fixed values, so the test holds on any machine.
        assertEquals(nas.state().firmwareVersion, info.getVersion());
        assertTrue(Long.parseLong(info.getTotal_memory()) > 0);
        assertEquals("good", ((XMLGettersSettersSystemHealth) call(l -> client.getSystemHealth(session, l, null))).getStatus());
        // The first disk's capacity is the string form of the files root's total space in bytes;
        // for example, a root of 500107862016 bytes gives "500107862016".
        HddHealth disk = ((XMLGettersSettersHddHealth) call(l -> client.getHddHealth(session, l, null))).getEntryList().get(0);
        assertEquals(String.valueOf(nas.state().filesRoot().getTotalSpace()), disk.getCapacity());
        XMLGettersSettersHardwareInfo hardware = call(l -> client.getHardwareInfo(session, l, null));
        assertEquals(NasSystemArea.temperature(), hardware.getCpu_tempc());
        XMLGettersSettersNetworkUtilization bandwidth = call(l -> client.getBandwidthInformation(session, l, null));
        System.out.println("nassystem: eth0 rx " + bandwidth.getEthList().get(0).getRx() + " tx " + bandwidth.getEthList().get(0).getTx());
        // Exactly one interface is expected. With an empty list, the get(0) two lines up would
        // already have thrown IndexOutOfBoundsException.
        assertEquals("1", bandwidth.getEth_count());
    }

    @Test
    public void volumesAndDiskUsage() throws Exception {
        File music = new File(nas.state().filesRoot(), "Music");
        music.mkdirs();
        // Writes 12345 zero bytes, so the share's used size is expected to be the exact byte count
        // "12345".
        Files.write(new File(music, "song.mp3").toPath(), new byte[12345]);
        VolumeInfo volume = ((XMLGettersSettersVolumeList) call(l -> client.getVolumeList(session, l, null))).getVolumeList().get(0);
        assertEquals("DataVol1", volume.getVolumeLabel());
        XMLGettersSettersDiskUsageAll usage = call(l -> client.getDiskUsageAll(session, l, null));
        // Takes the first folder of the first volume, so the test relies on Music being listed
        // first under the files root.
        FolderElement share = usage.getVolumeUseList().get(0).getFolderElementList().get(0);
        System.out.println("nassystem: " + share.getSharename() + " uses " + share.getUsed_size() + " of " + usage.getVolumeUseList().get(0).getTotal_size());
        assertEquals("Music", share.getSharename());
        assertEquals("12345", share.getUsed_size());
    }

    @Test
    public void volumeListKeepsEachVolumesNumberAndTheStorageFlag() {
        XMLGettersSettersVolumeList volumes = call(l -> client.getVolumeList(session, l, null));
        // The volume value is the volume's number as a string: "1" for the single volume.
        assertEquals("1", volumes.getVolumeList().get(0).getVolumeValue());
        assertTrue(volumes.isStorageV2());
    }

    @Test
    public void backupJobsOfEachKind() {
        NasSystemArea area = NasSystemArea.of(nas);
        // One task of each kind is added. Each list call is checked on its first job, so each call
        // must put the job of its own kind first.
        area.addTask(NasSystemArea.RSYNC, "41", "to backup host");
        area.addTask(NasSystemArea.RTRR, "7", "realtime");
        // addTask returns the stored task, so setting its status here changes what the server
        // reports later.
        area.addTask(NasSystemArea.EXTERNAL, "3", "to USB drive").status = "finished";
        List<HashMap<String, Object>> rsync = ((XMLGettersSettersBackupJobList) call(l -> client.getBackupNasToNasAndRsyncInfo(session, l, null))).getJobList();
        // The RSYNC task shows bkRsyncMode "1" in the combined NAS-to-NAS and rsync list.
        assertEquals("1", rsync.get(0).get("bkRsyncMode"));
        assertEquals("7", ((XMLGettersSettersBackupJobList) call(l -> client.getBackupRTRRInfo(session, l, null))).getJobList().get(0).get("job_pid"));
        HashMap<String, Object> external = ((XMLGettersSettersBackupJobList) call(l -> client.getBackupExtDriveInfo(session, l, null))).getJobList().get(0);
        assertEquals("finished", external.get("job_status"));
    }

    @Test
    public void backgroundTasksPauseResumeAndStop() {
        NasSystemArea area = NasSystemArea.of(nas);
        area.addTask(NasSystemArea.MEDIALIB, "scan", "Media library");
        area.addTask(NasSystemArea.NAS_TO_NAS, "12", "to NAS2");
        area.addTask(NasSystemArea.HD_SMART, "2", "Disk 2 test");
        // This RTRR task is added already finished. Four tasks go in but three are listed, so
        // finished tasks are left out of the list.
        area.addTask(NasSystemArea.RTRR, "5", "realtime").status = "finished";
        XMLGettersSettersBackgroundTaskList list = call(l -> client.getBackgroundTaskList(session, l, null));
        assertEquals(3, list.getTaskList().size());

        // Pause is passed "30" rather than the task id, yet the scan task's status is checked as
        // paused right after.
        assertTrue(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskPauseMedialibScaning(session, l, null, "30"))).isAuthpassed());
        assertEquals("paused", area.task(NasSystemArea.MEDIALIB, "scan").status);
        assertTrue(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskResumeMedialibScaning(session, l, null, "scan"))).isAuthpassed());
        assertEquals("running", area.task(NasSystemArea.MEDIALIB, "scan").status);
        assertTrue(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskStopNasToNas(session, l, null, "12"))).isAuthpassed());
        assertTrue(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskStopHDSmart(session, l, null, "2"))).isAuthpassed());
        // Stopping the same HD SMART task a second time fails, as does stopping the RTRR task that
        // was added finished.
        assertFalse(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskStopHDSmart(session, l, null, "2"))).isAuthpassed());
        assertFalse(((XMLGettersSettersBackgroundTaskControl) call(l -> client.backgroundTaskStopRTRR(session, l, null, "5"))).isAuthpassed());
        list = call(l -> client.getBackgroundTaskList(session, l, null));
        // Of the three listed tasks, the NAS-to-NAS and HD SMART ones were stopped and the scan
        // was resumed, leaving one.
        assertEquals(1, list.getTaskList().size());
    }

    @Test
    public void pushNotificationPairing() {
        QBW_CommandResultController command = new QBW_CommandResultController();
        XMLGettersSettersPushNotification created = call(l -> client.createPNPair(session, l, command, "phone", "Android", "14",
                "dj2", "1.0", "admin", "dev-1", "eng", "1", "My phone"));
        // Only the pair id from the create response is kept; the update, query and delete calls
        // all address the pair by it.
        String pairId = created.getPairID();
        assertEquals("My phone", NasSystemArea.of(nas).pair(pairId).get("device_name"));
        // Sends the same fields as the create except the app version "1.1" and enable "0". The
        // check below reads enable back from the server's stored pair.
        call(l -> client.updatePNPair(session, l, command, "phone", "Android", "14", "dj2", "1.1", "admin", "dev-1", "eng", "0",
                "My phone", pairId));
        assertEquals("0", NasSystemArea.of(nas).pair(pairId).get("enable"));
        assertEquals(pairId, ((XMLGettersSettersPushNotification) call(l -> client.queryPNPair(session, l, command, pairId))).getPairID());
        XMLGettersSettersPushNotification status = call(l -> client.getServerCreatePairStatus(session, l, command));
        // The server must both allow new pairs and list the id that was just created.
        assertTrue(status.getIsCanCreatePair() && status.getPairIDList().contains(pairId));
        call(l -> client.deletePNPair(session, l, command, pairId));
        // Once deleted, the pair is gone from the server, so pair(pairId) gives null.
        assertNull(NasSystemArea.of(nas).pair(pairId));
    }

    @Test
    public void twoStepHelpers() {
        // The added user gets a security question and an email address, so both two-step helpers
        // have something to return.
        NasState.User anna = nas.state().addUser("anna", "pass word", false);
        anna.securityQuestion = "First pet?";
        anna.email = "anna@example.com";
        QCL_Server server = new QCL_Server();
        server.setUsername("anna");
        server.setPassword("pass word");
        QBW_CommandResultController command = new QBW_CommandResultController();
        // These helpers take credentials from the QCL_Server and the address and port from the
        // command, not from session, so both must be set here.
        command.setLastConnectionIP("127.0.0.1");
        command.setLastConnectionPort(String.valueOf(nas.port()));
        XMLGettersSettersTwoStepVerification question = call(l -> client.getSecurityQuestion(server, l, command, "eng"));
        assertEquals("First pet?", question.getSecurity_question_text());
        XMLGettersSettersTwoStepVerification mail = call(l -> client.sendEmergencyCodeByEmail(server, l, command));
        assertEquals("1", mail.getSend_result());
    }
}
