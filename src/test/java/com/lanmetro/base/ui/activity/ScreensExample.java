/*
 * Robolectric tests for the library's about, feedback, region, tutorial and splash screens, plus
 * the open and idle helpers that FramesExample imports statically. Each test subclasses a screen
 * only as far as its abstract methods need, opens it, performs one user action and checks the view
 * state, stored setting or started intent that follows. Started intents are read from the
 * activity's shadow, and dialogs from the latest dialog Robolectric recorded. The splash test
 * changes the LogReporter setting on the shared application before opening the screen.
 */
package com.lanmetro.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.about.QBU_About;
import com.lanmetro.base.ui.activity.about.QBU_AboutFragment;
import com.lanmetro.base.ui.activity.about.QBU_AboutWithToolbar;
import com.lanmetro.base.ui.activity.region.QBU_RegionSettingActivity;
import com.lanmetro.base.ui.activity.splash.QBU_Splash;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.activity.tutorial.QBU_Tutorial;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialWithToolbar;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackEditFragment;
import com.lanmetro.base.ui.activity.userfeedback.QBU_FeedbackOptionFragment;
import com.lanmetro.common.library.util.QCL_RegionUtil;
import com.lanmetro.debugtools.LogReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the base UI library's about, feedback, region, tutorial and splash screens and uses each once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreensExample {

    /**
     * The theme has to be applied before setup, which creates the activity's views; 0 means keep
     * the activity's own theme.
     */
    static <T extends Activity> T open(Class<T> cls, int theme) {
        ActivityController<T> controller = Robolectric.buildActivity(cls);
        if (theme != 0) controller.get().setTheme(theme);
        T activity = controller.setup().get();
        // Drains posted work such as fragment transactions so callers can read views and fragments
        // immediately.
        idle();
        return activity;
    }

    /**
     * Runs the tasks already due on the main looper; delayed tasks stay queued, which is why the
     * splash test advances the clock with idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- about ----
    public static class About extends QBU_About {
        @Override protected String getDisclaimerAppendString() { return "extra"; }
        @Override protected String getRequirementFileName() { return "qbu_qnap.html"; }
        @Override protected int getLogoId() { return R.drawable.qbu_ic_filetype_folder; }
        @Override protected Class<?> getTutorialClass() { return Tutorial.class; }
    }

    public static class AboutFragment extends QBU_AboutFragment {
        @Override protected Fragment getTutorialFragment() { return null; }
        @Override protected Class<?> getTutorialClass() { return null; }
        @Override protected int getLogoId() { return R.drawable.qbu_ic_filetype_folder; }
        @Override protected String getRequirementFileName() { return "qbu_qnap.html"; }
        @Override protected String getDisclaimerAppendString() { return null; }
    }

    public static class AboutWithToolbar extends QBU_AboutWithToolbar {
        @Override protected Fragment getAboutFragment() { return new AboutFragment(); }
    }

    @Test
    public void aboutShowsDisclaimerAndGoesBackToItems() {
        About about = open(About.class, 0);
        // Clicking the disclaimer is expected to show the web view with the loaded text and hide
        // the item list.
        about.findViewById(R.id.qbu_IDTV_DISCLAIMER).performClick();
        android.webkit.WebView web = (android.webkit.WebView) about.findViewById(R.id.qbu_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadData().data.contains("AppendLicense"));
        assertEquals(View.GONE, about.findViewById(R.id.qbu_ll_aboutItem).getVisibility());
        // Back is expected to return to the item list instead of leaving the screen.
        about.onBackPressed();
        assertEquals(View.VISIBLE, about.findViewById(R.id.qbu_ll_aboutItem).getVisibility());
    }

    @Test
    public void aboutWithToolbarLeadsToFeedbackMail() {
        AboutWithToolbar activity = open(AboutWithToolbar.class, R.style.qbu_DefaultTheme_With_Toolbar);
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof AboutFragment);
        TextView version = (TextView) activity.findViewById(R.id.qbu_IDTV_Version);
        assertTrue(version.getText().toString().startsWith(activity.getString(R.string.qbu_version)));

        // about menu -> feedback options -> feedback edit -> send
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.qbu_action_feedback));
        idle();
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof QBU_FeedbackOptionFragment);
        activity.findViewById(R.id.feedbackText).performClick();
        idle();
        Fragment edit = activity.getVisibleFragmentFromMainContainer();
        assertTrue(edit instanceof QBU_FeedbackEditFragment);
        ((EditText) activity.findViewById(R.id.editText)).setText("The player stops after a minute");
        // Sending from the edit fragment is expected to start a chooser that wraps an ACTION_SEND
        // mail whose text ends with the typed message.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.qbu_action_send));

        // Returns the next intent the activity started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("The player stops after a minute"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Feedback"));
    }

    // ---- region ----
    @Test
    public void regionSettingStoresPickedRegion() {
        QBU_RegionSettingActivity activity = open(QBU_RegionSettingActivity.class, 0);
        activity.findViewById(R.id.region_select).performClick();
        // The region dialog is the latest alert dialog shown after the click; item 1 is then
        // picked.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        idle();
        // Item 1 is expected to be stored as region 1 and to show the China label.
        assertEquals(1, QCL_RegionUtil.getCurrenttSelectRegionFromDB(activity));
        assertEquals(activity.getString(R.string.qbu_region_china),
                ((TextView) activity.findViewById(R.id.region_name)).getText().toString());
    }

    // ---- tutorial ----
    public static class Tutorial extends QBU_Tutorial {
        /**
         * First-run mode, so finishing the tutorial is expected to clear the stored first-run
         * flag.
         */
        @Override protected boolean isFirstTimeRunMode() { return true; }
        @Override protected Class<?> getStartPageClass() { return About.class; }
        /**
         * Two pages, so index 1 is the last step and shows the start text.
         */
        @Override protected boolean addTutorialPages() {
            AddPage(R.drawable.qbu_step_a, R.string.qbu_tutorial, R.string.qbu_introduction);
            AddPage(R.drawable.qbu_step_d, R.string.qbu_tutorial, R.string.qbu_about);
            return true;
        }
    }

    public static class TutorialFragment extends QBU_TutorialFragment {
        @Override protected TutorialPageInfo getTutorialPageInfo(int i) {
            // Returns a page for index 0 and 1 and null from 2 on, giving the adapter count of 2
            // the later test expects.
            return i < 2 ? new TutorialPageInfo(R.string.qbu_tutorial, R.drawable.qbu_step_a, R.string.qbu_introduction) : null;
        }
        @Override protected Class<?> getStartPageClass() { return About.class; }
    }

    public static class TutorialWithToolbar extends QBU_TutorialWithToolbar {
        @Override protected Fragment getTutorialFragment() { return new TutorialFragment(); }
    }

    @Test
    public void tutorialStartsThePageAfterTheLastStep() {
        Tutorial tutorial = open(Tutorial.class, 0);
        ((android.support.v4.view.ViewPager) tutorial.findViewById(R.id.qbu_pagerTutorial)).setCurrentItem(1);
        TextView start = (TextView) tutorial.findViewById(R.id.qbu_tvStart);
        assertEquals(tutorial.getString(R.string.qbu_start), start.getText().toString());
        // Start is expected to launch the start page class, clear the first-run flag and finish
        // the tutorial.
        start.performClick();
        assertEquals(About.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertFalse(QBU_Tutorial.isFirstTimeRunMode(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tutorialWithToolbarShowsItsPages() {
        TutorialWithToolbar activity = open(TutorialWithToolbar.class, R.style.qbu_DefaultTheme_With_Toolbar);
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof TutorialFragment);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.qbu_pagerTutorial);
        assertEquals(2, pager.getAdapter().getCount());
        ((android.widget.LinearLayout) activity.findViewById(R.id.qbu_llBtnStepList)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // ---- splash ----
    public static class Splash extends QBU_Splash {
        @Override protected int getIDimgLandscapeSplash() { return R.drawable.qbu_step_a; }
        @Override protected int getIDimgProtraitSplash() { return R.drawable.qbu_step_d; }
        @Override protected Intent getNextPageIntent() { return new Intent(this, About.class); }
    }

    @Test
    public void splashAsksToTurnOffDiagnosticLogThenMovesOn() {
        // Turns the diagnostic log on before the splash opens, so the splash has a reason to ask
        // about it.
        LogReporter.setLogReorter(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Splash splash = open(Splash.class, 0);
        // Advances the looper clock by the splash timeout so the delayed step runs and shows the
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(splash.getTimeout(), TimeUnit.MILLISECONDS);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // The positive button is expected to turn the log off and then start the next page.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(LogReporter.isLogReorterEnabled(splash));
        assertEquals(About.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
