/*
 * Drives each base UI widget inside a Robolectric activity and checks one visible effect per
 * widget: list widgets render rows and report clicks, custom views keep the values set on them and
 * measure themselves, QBU_DialogManager dialogs show and pass button or row clicks to their
 * listeners, and notification RemoteViews inflate with the given texts. Every test starts from a
 * fresh ActionbarScreen built in openScreen. The two helpers do the shared work: idle runs queued
 * main-looper tasks so posted dialog and adapter work takes effect, and layout forces a fixed 480
 * by 800 pass so list children exist before getChildAt is used.
 */
package com.lanmetro.base.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.FramesExample;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.ui.widget.dialog.QBU_ProgressDialog;
import com.lanmetro.base.ui.widget.folderview.QBU_FolderView;
import com.lanmetro.base.ui.widget.folderview.QBU_FolderViewListener;
import com.lanmetro.base.ui.widget.listener.QBU_SortingDialogOnClickListener;
import com.lanmetro.base.ui.widget.notification.QBU_RemoteView_AudioPlayer;
import com.lanmetro.base.ui.widget.notification.QBU_RemoteView_TransferStatus;
import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_GridListView;
import com.lanmetro.base.ui.widget.view.QBU_HeartRatingView;
import com.lanmetro.base.ui.widget.view.QBU_LineChartView;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.base.ui.widget.view.QBU_RectangleRelativeLayout;
import com.lanmetro.base.ui.widget.view.QBU_ScreenWidthWeightFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Uses the base UI library's list widgets, custom views, dialogs and notification views once each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsExample {

    /**
     * Host screen for every widget and dialog, rebuilt before each test so views and dialogs from
     * one test are not seen by the next.
     */
    private FramesExample.ActionbarScreen activity;

    @Before
    public void openScreen() {
        activity = Robolectric.setupActivity(FramesExample.ActionbarScreen.class);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work such as showing a dialog or
        // delivering a click callback has happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // Exact 480 by 800 specs give lists a real size; without a measure and layout pass a
        // ListView or recycler has no child rows and getChildAt would return null.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    // ---- list widgets ----
    @Test
    public void folderViewListsItemsAndReportsClicks() {
        QBU_FolderView folder = new QBU_FolderView(activity);
        activity.setContentView(folder);
        // A one-element array lets the anonymous listener write back the tag of the clicked row.
        final Object[] clicked = new Object[1];
        folder.setOnItemClickListener(new QBU_FolderViewListener.OnItemClickListener() {
            @Override public int onItemClick(int position, Object tag) { clicked[0] = tag; return 0; }
        });
        folder.addItem(QBU_FolderView.VIEW_TYPE_FOLDER, "Recordings", "dir");
        folder.addItem(QBU_FolderView.VIEW_TYPE_VIDEO, "show.mp4", "file");
        // Notified before layout so the layout pass builds rows for both added items.
        folder.notifyDataSetChanged();
        folder.setDisPlayMode(QBU_FolderView.VIEW_MODE_LIST);
        layout(folder);
        // Child 1 is the second item added, so its title reads show.mp4, and clicking it must
        // deliver that item's tag, file.
        assertEquals("show.mp4", ((TextView) folder.getChildAt(1).findViewById(R.id.qbu_base_item_tittle)).getText().toString());
        folder.getChildAt(1).performClick();
        assertEquals("file", clicked[0]);
    }

    @Test
    public void gridListViewSelectsItemsInActionMode() {
        QBU_GridListView grid = new QBU_GridListView(activity);
        activity.setContentView(grid);
        // Holds the isSelect flag from the last selection callback.
        final boolean[] selected = new boolean[1];
        grid.setOnItemSelectListener(new QBU_RecycleView.OnItemSelectListener() {
            @Override public void onItemSelect(int position, boolean isSelect, Object attached) { selected[0] = isSelect; }
        });
        // Counts image-loading requests; both items are added with the same QBU_DisplayConfig
        // flags, and one request per displayed row, 2 in all, is expected after layout.
        final int[] thumbnails = {0};
        grid.setOnImageLoadingListener(new QBU_RecycleView.OnImageLoadingListener() {
            @Override public void onImageLoadingRequest(int position, android.widget.ImageView view, Object attached) { thumbnails[0]++; }
        });
        grid.addItem("live.ts", "a", new QBU_DisplayConfig(false, true));
        grid.addItem("talk.ts", "b", new QBU_DisplayConfig(false, true));
        grid.setDisPlayMode(QBU_GridListView.VIEW_MODE_LIST);
        // Action mode is on before layout and the click, so tapping the first row is expected to
        // report a selection with isSelect true.
        grid.setActionMode(true);
        layout(grid);
        assertEquals(2, grid.getChildCount());
        assertEquals(2, thumbnails[0]);
        grid.getChildAt(0).performClick();
        assertTrue(selected[0]);
    }

    // ---- custom views ----
    @Test
    public void customViewsTakeTheirValues() {
        // The XML attribute gives rating 60 at construction; setRating(100) overrides it, and the
        // drawable must be the one the view's own static lookup returns for 100.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rating, "60").build();
        QBU_HeartRatingView heart = new QBU_HeartRatingView(activity, attrs);
        heart.setRating(100);
        assertEquals(QBU_HeartRatingView.getDrawableIdByRating(100), shadowOf(heart.getDrawable()).getCreatedFromResId());

        QBU_LineChartView chart = new QBU_LineChartView(activity);
        // Range 0 to 10 with values 4 and 8 inside it, so getMaxValue is expected to stay at the
        // configured 10.
        chart.setMaxMinValue(10, 0);
        chart.addDataValue(4);
        chart.addDataValue(8);
        assertEquals(10, chart.getMaxValue());

        QBU_ProgressArcView arc = new QBU_ProgressArcView(activity);
        // Progress 50 against a maximum of 200 is read back unchanged.
        arc.setMaxProgress(200);
        arc.setProgress(50);
        assertEquals(50, arc.getProgress());

        FrameLayout root = new FrameLayout(activity);
        // With rectBaseOnHeightSide false and 300 by 100 params, the layout is expected to square
        // itself, so measured width and height must match.
        QBU_RectangleRelativeLayout square = new QBU_RectangleRelativeLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rectBaseOnHeightSide, "false").build());
        QBU_ScreenWidthWeightFrameLayout weighted = new QBU_ScreenWidthWeightFrameLayout(activity);
        root.addView(square, new FrameLayout.LayoutParams(300, 100));
        // Added with default params; only a positive measured width is checked.
        root.addView(weighted);
        root.addView(chart);
        root.addView(arc, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        // One layout pass measures all four children so their measured sizes can be compared.
        layout(root);
        assertEquals(square.getMeasuredWidth(), square.getMeasuredHeight());
        assertTrue(weighted.getMeasuredWidth() > 0);
    }

    // ---- dialogs ----
    @Test
    public void dialogManagerShowsItsDialogs() {
        // Each dialog below is shown, the looper drained, then the latest shadow dialog read, so
        // every check applies to the dialog just opened.
        QBU_DialogManager.showMessageDialog(activity, "Title", "Saved");
        idle();
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        final int[] answer = {-1};
        // The true flag with the Remember text is expected to add the remember-setting checkbox;
        // the positive click must reach the listener with BUTTON_POSITIVE as which.
        QBU_DialogManager.showMessageDialog3(activity, "Delete", "Delete the file?", true, "Remember", null,
                new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface d, int w) { answer[0] = w; } }, null);
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm.findViewById(R.id.checkBox_RememberSetting));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, answer[0]);

        // One row with master and slave texts; the row click listener is the last argument and
        // sets picked.
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        HashMap<String, Object> row = new HashMap<>();
        row.put(QBU_DialogManager.LISTVIEW_ITEM_MASTER_INFO, "Copy");
        row.put(QBU_DialogManager.LISTVIEW_ITEM_SLAVE_INFO, "to the NAS");
        items.add(row);
        final boolean[] picked = {false};
        QBU_DialogManager.showMultiItemDialog(activity, "Actions", items, true, false, null, null,
                new View.OnClickListener() { @Override public void onClick(View v) { picked[0] = true; } });
        idle();
        // The dialog comes from the manager's getter, and its list is laid out so row 0 exists
        // before it is clicked.
        ListView list = (ListView) QBU_DialogManager.getMultiItemDialog().findViewById(R.id.listView_Items);
        layout(list);
        list.getChildAt(0).performClick();
        assertTrue(picked[0]);

        final int[] chosen = {-1};
        // Clicking the second row, 1080p, must pass index 1 to the choice listener.
        QBU_DialogManager.showChoiceDialog(activity, "Quality", "Pick one", new CharSequence[]{"720p", "1080p"},
                new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface d, int w) { chosen[0] = w; } },
                null, true, null);
        idle();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_Items);
        layout(choices);
        choices.getChildAt(1).performClick();
        assertEquals(1, chosen[0]);

        final String[] sort = new String[1];
        // With options Name and Date and the arguments 1 and 0, the positive button is expected to
        // call the listener with type Date and direction 1, joined to Date1.
        QBU_DialogManager.showSortingDialog(activity, new String[]{"Name", "Date"}, 1, 0, new QBU_SortingDialogOnClickListener() {
            @Override public void onDirectionButtonClick(String type, int index, int direction) { sort[0] = type + direction; }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Date1", sort[0]);

        EditText name = new EditText(activity);
        // The EditText is supplied by the caller and is expected to be filled with the default
        // text old.mp4.
        QBU_DialogManager.showEditTextDialog(activity, "Rename", null, name, "old.mp4", null, null, null, null);
        idle();
        assertEquals("old.mp4", name.getText().toString());

        // The message is read from the custom layout's textView_message view, not from the alert's
        // built-in message.
        QBU_DialogManager.showMessageImageDialog(activity, "SD card", "Allow access", null, null, null, null);
        idle();
        assertEquals("Allow access", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_message)).getText().toString());
    }

    @Test
    public void progressAndTransparentDialogsShow() {
        // Checked as showing right away, with no idle; its loading view must carry the given
        // wording.
        Dialog waiting = QBU_DialogManager.showTransparentDialog(activity, true, true, "Connecting");
        assertTrue(waiting.isShowing());
        assertEquals("Connecting", ((TextView) waiting.findViewById(R.id.load_wording)).getText().toString());

        QBU_ProgressDialog progress = new QBU_ProgressDialog(activity);
        // Of these arguments the test checks only the bar value set later through
        // setDialogProgress.
        progress.setDialogParam("Uploading", "clip.mp4", true, false, false, 7, R.drawable.qbu_ic_filetype_folder,
                R.string.qbu_ok, null, 0, null, 0, null);
        progress.show();
        idle();
        // Set after show and a drained looper, so the update acts on the shown dialog's bar, read
        // back as 40.
        progress.setDialogProgress(40);
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(40, ((android.widget.ProgressBar) shown.findViewById(R.id.qbu_dialog_progressBar)).getProgress());
    }

    // ---- notification views ----
    @Test
    public void notificationViewsCarryTheirTexts() {
        // For 5, 3, 0, 0, 2, 2 the message is expected to hold a download part 3/5 and an
        // auto-upload part 2/2, each label followed by the comma string, and no part for the zero
        // pair.
        String status = QBU_RemoteView_TransferStatus.getTransferStatusMessageString(activity, 5, 3, 0, 0, 2, 2);
        assertEquals(activity.getString(R.string.download) + activity.getString(R.string.comma) + " 3/5,  "
                + activity.getString(R.string.auto_upload) + activity.getString(R.string.comma) + " 2/2", status);
        RemoteViews transfer = QBU_RemoteView_TransferStatus.createRemoteView(activity, status, R.drawable.qbu_ic_filetype_folder);
        // Applying the RemoteViews inflates a real view tree so texts can be read by id.
        View transferView = transfer.apply(activity.getApplicationContext(), null);
        assertEquals(status, ((TextView) transferView.findViewById(R.id.qbu_base_notification_transferStatus_textView_Message)).getText().toString());

        // One immutable broadcast PendingIntent fills all four action slots of the player.
        PendingIntent pi = PendingIntent.getBroadcast(activity, 0, new Intent("play"), PendingIntent.FLAG_IMMUTABLE);
        // For these arguments the test expects the title Morning show and a visible pause button.
        RemoteViews player = QBU_RemoteView_AudioPlayer.createRemoteView(activity, false, true, R.drawable.qbu_ic_filetype_folder,
                "Morning show", "show.mp3", "DJ", pi, pi, pi, pi);
        View playerView = player.apply(activity.getApplicationContext(), null);
        assertEquals("Morning show", ((TextView) playerView.findViewById(R.id.qbu_base_notification_textView_Title)).getText().toString());
        assertEquals(View.VISIBLE, playerView.findViewById(R.id.qbu_base_notification_imageButton_Pause).getVisibility());
    }
}
