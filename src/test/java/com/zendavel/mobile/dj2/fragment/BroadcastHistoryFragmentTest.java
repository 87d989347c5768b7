/*
 * Robolectric tests that drive the main activity's broadcast-history screen against a NasServer
 * whose files live in a temporary folder. Before each test, setUp signs in as admin, fixes the
 * list sort to title ascending and adds two history entries under "1", so the rows are always
 * evening then morning. Each test opens the list from the drawer with history(), picks a row's
 * popup entry with choose(), and then checks the result on the NAS's own state or in the activity
 * that main starts next. The recording tests first call recorded() so that the morning entry
 * points at real bytes the server can serve.
 */
package com.zendavel.mobile.dj2.fragment;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.BackgroundTaskListActivity;
import com.zendavel.mobile.dj2.activity.DownloadFolderActivity;
import com.zendavel.mobile.dj2.activity.EditHistoryActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The history page lists the NAS's past broadcasts by the chosen sort; its item menu removes, edits, plays and downloads them. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHistoryFragmentTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the NAS files from one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started anew in setUp and stopped in tearDown for every test.
     */
    private NasServer nas;
    private MainActivity main;
    /**
     * Kept so recorded() can set this entry's recordPath and recordSize after it has been added.
     */
    private BroadcastArea.Broadcast morning;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        // The helper shared with BroadcastFragmentTest returns the main activity already signed in
        // to this server as admin.
        main = loggedIn(nas, admin);
        // Every position used below depends on this sort: by title ascending, "Evening news" (E)
        // comes before "Morning show" (M), so row 0 is evening and row 1 is morning.
        GlobalData.getInstance().saveSortOption("Title", "asc");
        morning = BroadcastArea.broadcasts(nas).addHistory("1", "Morning show", "2026-12-01 08:00:00", admin);
        BroadcastArea.broadcasts(nas).addHistory("1", "Evening news", "2026-12-02 19:00:00", admin);
    }

    @After
    public void tearDown() {
        // Stopping the server here frees it before the next test's setUp starts a new one.
        nas.stop();
    }

    /** The drawer's history entry; its list once loaded and laid out. */
    private ListView history() throws Exception {
        // The list loads asynchronously after the drawer click, so the wait holds until both the
        // view and its adapter exist.
        main.findViewById(R.id.rlt_broadcast_history).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.lv_broadcast_history) != null
                && ((ListView) main.findViewById(R.id.lv_broadcast_history)).getAdapter() != null));
        ListView list = (ListView) main.findViewById(R.id.lv_broadcast_history);
        // Robolectric does not lay views out by itself; without this pass the list has no child
        // rows and getChildAt in choose would return null. A 1080 by 1920 area fits both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the item's more button, then the menu entry. */
    private void choose(ListView list, int position, int entry) {
        // The child index equals the adapter position only because the list is unscrolled and
        // every row fits on screen.
        list.getChildAt(position).findViewById(R.id.img_more_action).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Entries are matched by their displayed text from the string resource. If nothing
            // matches, nothing is clicked and the test fails later at its own assertions.
            if (item.getTitle().toString().equals(main.getString(entry))) {
                // The popup is never drawn, so the item's listener is called directly, as a tap
                // would call it.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    private static String title(ListView list, int position) {
        // Reads the adapter's data rather than the row views, so it sees updates without another
        // layout pass.
        return ((BroadcastHistory) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void listsByTheSortAndRemovesOnTheNas() throws Exception {
        ListView list = history();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Evening news", title(list, 0));

        // Row 0 is "Evening news" under the title sort. The positive button confirms the removal
        // dialog.
        choose(list, 0, R.string.menuRemove);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Removal reaches the NAS asynchronously, so the test polls the server's stored histories
        // rather than the screen.
        assertTrue(waitFor(() -> BroadcastArea.broadcasts(nas).histories("1").size() == 1));
        assertEquals("Morning show", BroadcastArea.broadcasts(nas).histories("1").get(0).title);
    }

    @Test
    public void anEditedTitleShowsInTheList() throws Exception {
        ListView list = history();
        // Row 1 is "Morning show"; choosing edit starts EditHistoryActivity with the intent that
        // is built next.
        choose(list, 1, R.string.edit);
        EditHistoryActivity edit = Robolectric.buildActivity(EditHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edt_title)).setText("Afternoon show");
        shadowOf(edit).clickMenuItem(R.id.action_save_broadcast);

        // After the rename, "Afternoon show" (A) sorts before "Evening news" (E), so the edited
        // entry moves to position 0 once the list refreshes.
        assertTrue(waitFor(() -> "Afternoon show".equals(title(list, 0))));
    }

    /** The morning show's recording, kept in the NAS's folder tree at its recordPath. */
    private byte[] recorded() throws Exception {
        // The entry's id in the name gives each broadcast its own recording file.
        return recorded("morning-" + morning.id + ".mp4");
    }

    private byte[] recorded(String name) throws Exception {
        // Seed 3 makes the 150000 bytes the same on every run, so a download or stream can be
        // compared byte for byte.
        byte[] recording = new byte[150000];
        new Random(3).nextBytes(recording);
        // The recording's path and size are set on the entry the history list already holds,
        // before the list is opened.
        morning.recordPath = "/Public/DJ2/" + name;
        morning.recordSize = recording.length;
        // The file is written at the same relative path under the server's files root, so the
        // recordPath the app receives leads to these bytes.
        File kept = new File(nas.state().filesRoot(), morning.recordPath);
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), recording);
        return recording;
    }

    @Test
    public void playsTheRecordingAtTheAddressHandedToThePlayer() throws Exception {
        byte[] recording = recorded();

        // Position 1 is the morning show, the entry that has the recording.
        choose(history(), 1, R.string.play);

        // The shared started() helper finds the ACTION_VIEW intent that was handed to an outside
        // player.
        Intent play = started(main, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        // Fetching the URL proves the address works and that it serves exactly the recorded bytes.
        HttpURLConnection get = (HttpURLConnection) new URL(play.getData().toString()).openConnection();
        assertEquals(200, get.getResponseCode());
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(recording, in.readAllBytes());
        }
    }

    @Test
    public void downloadsTheRecordingIntoTheDownloadFolder() throws Exception {
        byte[] recording = recorded();
        File kept = new File(nas.state().filesRoot(), morning.recordPath);
        // The device's part: free storage, and the storage permission granted.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The existing comment above covers this line and the stats line before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        choose(history(), 1, R.string.download);

        // Starting a download opens the background task list as the next activity.
        Intent transfers = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundTaskListActivity.class.getName(), transfers.getComponent().getClassName());
        // The local copy sits in a folder named after the host the app is connected to, appended
        // to the app's download path, and keeps the recording's file name.
        File local = new File(FileUtils.getDownloadPath(main) + "127.0.0.1", kept.getName());
        assertTrue(waitFor(local::exists));
        assertArrayEquals(recording, Files.readAllBytes(local.toPath()));
        // The task list is built from the intent that started it, so it shows the transfers the
        // download just queued.
        ListView tasks = (ListView) Robolectric.buildActivity(BackgroundTaskListActivity.class, transfers).setup().get()
                .findViewById(R.id.transfer_listview);
        int task = 0;
        // Scans the tasks for the one whose file name matches, since other tasks may come before
        // it.
        while (!kept.getName().equals(((TransferItem) tasks.getAdapter().getItem(task)).getFilename())) {
            task++;
        }
        // A row built with no convertView shows the status text without any list layout pass.
        TextView status = tasks.getAdapter().getView(task, null, tasks).findViewById(R.id.textView_ItemStatus);
        assertEquals(main.getString(R.string.downloaded), status.getText().toString());

        main.findViewById(R.id.rlt_download_folder).performClick();
        DownloadFolderActivity folder = Robolectric.buildActivity(DownloadFolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView files = (ListView) folder.findViewById(R.id.file_listview);
        // Clicking the host folder moves into it; the adapter then lists that folder's files, so
        // the file's position is looked up again below.
        files.performItemClick(null, position(files, "127.0.0.1"), 0);
        View row = files.getAdapter().getView(position(files, kept.getName()), null, files);
        // The size column must show the length formatted by FileSizeConvert, here of 150000 bytes.
        assertEquals(FileSizeConvert.convertToStringRepresentation(recording.length), ((TextView) row.findViewById(R.id.ItemSize)).getText().toString());
    }

    /** A second download of a recording whose name has several dots keeps the first copy and numbers the new one. */
    @Test
    public void downloadingAgainNumbersTheNewCopy() throws Exception {
        // A name with dots inside it checks that the copy number goes before the final ".mp4"
        // only, giving "morning.show.<id>(1).mp4".
        byte[] recording = recorded("morning.show." + morning.id + ".mp4");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(FileUtils.getDownloadPath(main) + "127.0.0.1");

        choose(history(), 1, R.string.download);
        File first = new File(folder, "morning.show." + morning.id + ".mp4");
        // The first copy must exist before the second download starts; otherwise the name clash
        // would not arise.
        assertTrue(waitFor(first::exists));
        // history() clicks the drawer entry again and waits for the list afresh before the second
        // menu choice.
        choose(history(), 1, R.string.download);

        File second = new File(folder, "morning.show." + morning.id + "(1).mp4");
        assertTrue(waitFor(second::exists));
        // Both files hold the full recording, so the second download did not overwrite the first.
        assertArrayEquals(recording, Files.readAllBytes(first.toPath()));
        assertArrayEquals(recording, Files.readAllBytes(second.toPath()));
    }

    @Test
    public void wifiOnlyKeepsTheRecordingFromDownloadingOnMobileData() throws Exception {
        recorded();
        // The device's part: free storage, the storage permission granted, and mobile data as its network.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The active network is reported as mobile data, and connected, so only the wifi-only
        // setting can stop the download.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.rlt_settings).performClick();
        // The test relies on this single click turning the wifi-only setting on.
        Robolectric.buildActivity(SettingsActivity.class, started(main,
                intent -> new ComponentName(main, SettingsActivity.class).equals(intent.getComponent()))).setup().get()
                .findViewById(R.id.wifi_only).performClick();

        choose(history(), 1, R.string.download);

        // The message is found by searching every text view under the window's decor view for the
        // exact string.
        assertTrue(waitFor(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.message_permission_denied_wifi_only))));
        // started() returns null when no matching intent was started, so no transfer screen was
        // opened.
        assertNull(started(main, intent -> new ComponentName(main, BackgroundTaskListActivity.class).equals(intent.getComponent())));
    }

    /**
     * Depth-first search that stops at the first TextView whose text equals the given string;
     * contentEquals also accepts styled text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search by item name. It throws AssertionError so that a missing file fails the test
     * with the name in the message.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((QCL_FileItem) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
