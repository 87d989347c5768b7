/*
 * Exercises the schedule and announcement settings screens end to end: a NAS server is started and
 * the main screen logged in before each test, open taps a home button and builds the settings
 * activity from the intent it queued, and pickStartTime drives the date and time dialogs. After
 * the save menu item, each test waits for the screen to finish and then reads what the NAS holds,
 * or, when no title was typed, checks that the screen stays open and nothing was stored. The main
 * looper is idled between clicks because bound clicks are taken only after it has run.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.Constants;
import com.zendavel.mobile.dj2.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** Scheduling a broadcast and posting an announcement reach the NAS as the user typed them. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastSettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        // Lets the bound clicks' debouncing end before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        nas.stop();
    }

    /** Picks the start time in the date and time dialogs as the user does; returns it in the station's form. */
    static String pickStartTime(Activity activity, int year, int month, int day, int hour, int minute) {
        // A bound click is taken once the main thread has run since the last one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txt_start_time_value).performClick();
        // getLatestDialog returns the last dialog shown, so the date dialog must be fetched before
        // the time dialog appears.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main thread so the time dialog that follows the date's confirm is shown before
        // getLatestDialog is read again.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is rebuilt from the same fields: clear() zeroes seconds and
        // milliseconds, month is zero-based, and the time is built in the JVM's default zone, then
        // formatted in GMT; with a GMT+8 default, 2030-01-02 18:30 gives "2030-01-02 10:30:00".
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmt.format(calendar.getTime());
    }

    /** Taps the home's create button; gives the settings screen it opens. */
    private BroadcastSettingActivity open(int button) throws InterruptedException {
        // waitFor polls until the button is shown; the assertion fails the test if it never
        // appears.
        assertTrue(waitFor(main.findViewById(button)::isShown));
        main.findViewById(button).performClick();
        // Only the intent with a "broadcast action" extra is kept; others queued since login are
        // drained and dropped.
        Intent intent = started(main, started -> started.hasExtra("broadcast action"));
        return Robolectric.buildActivity(BroadcastSettingActivity.class, intent).setup().get();
    }

    @Test
    public void schedulesTheVideoTheUserChose() throws Exception {
        BroadcastSettingActivity activity = open(R.id.rl_scheduled_broadcasting);
        ShadowActivity screen = shadowOf(activity);
        ((EditText) activity.findViewById(R.id.edt_title)).setText("Evening talk");
        activity.findViewById(R.id.txt_video_to_broadcast_value).performClick();
        // The video picker is not run; the test takes the request the settings screen made and
        // answers it itself with a chosen path.
        Intent picker = screen.getNextStartedActivityForResult().intent;
        assertEquals(SelectNASVideoActivity.class.getName(), picker.getComponent().getClassName());
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Constants.SELECTED_VIDEO_PATH_FOR_SCHEDULE, "/Multimedia/talk.mp4"));
        // January 2, 2030, 18:30 local time, since month 0 is January.
        String start = pickStartTime(activity, 2030, 0, 2, 18, 30);

        screen.clickMenuItem(R.id.action_save_broadcast);

        // Finishing is not expected right after the click, so waitFor polls for it.
        assertTrue(waitFor(() -> activity.isFinishing()));
        List<BroadcastArea.Broadcast> scheduled = BroadcastArea.broadcasts(nas).scheduled("1");
        assertEquals(1, scheduled.size());
        assertEquals("Evening talk", scheduled.get(0).title);
        assertEquals("/Multimedia/talk.mp4", scheduled.get(0).videoPath);
        // Stored in the GMT form that pickStartTime returned.
        assertEquals(start, scheduled.get(0).startTime);
        assertFalse(scheduled.get(0).announcement);
    }

    @Test
    public void postsAnAnnouncementWithoutAVideo() throws Exception {
        BroadcastSettingActivity activity = open(R.id.rl_announcement_broadcasting);
        // Announcements hide the video selector, so this test picks no video.
        assertEquals(View.GONE, activity.findViewById(R.id.select_video).getVisibility());
        ((EditText) activity.findViewById(R.id.edt_title)).setText("New season soon");
        // June 1, 2030, 09:00 local time, since month 5 is June.
        String start = pickStartTime(activity, 2030, 5, 1, 9, 0);

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);

        assertTrue(waitFor(() -> activity.isFinishing()));
        // get(0) throws if nothing was stored, so this also checks that the save reached the NAS.
        BroadcastArea.Broadcast announcement = BroadcastArea.broadcasts(nas).scheduled("1").get(0);
        assertEquals("New season soon", announcement.title);
        assertEquals(start, announcement.startTime);
        assertTrue(announcement.announcement);
    }

    @Test
    public void refusesAScheduleWithoutATitle() throws Exception {
        BroadcastSettingActivity activity = open(R.id.rl_scheduled_broadcasting);
        // Only the start time is set; the title and the video stay empty.
        pickStartTime(activity, 2030, 0, 2, 18, 30);

        shadowOf(activity).clickMenuItem(R.id.action_save_broadcast);
        // Idles so main-thread work started by the save has run before the screen and the NAS are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(BroadcastArea.broadcasts(nas).scheduled("1").isEmpty());
    }
}
