package com.zendavel.mobile.dj2.fragment;

import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The history page lists the NAS's past broadcasts by the chosen sort; Remove deletes one on the NAS. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHistoryFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        NasState.User admin = nas.state().user("admin");
        main = loggedIn(nas, admin);
        GlobalData.getInstance().saveSortOption("Title", "asc");
        BroadcastArea.broadcasts(nas).addHistory("1", "Morning show", "2026-12-01 08:00:00", admin);
        BroadcastArea.broadcasts(nas).addHistory("1", "Evening news", "2026-12-02 19:00:00", admin);
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void listsByTheSortAndRemovesOnTheNas() throws Exception {
        main.replaceFragment(BroadcastHistoryFragment.newInstance());
        assertTrue(waitFor(() -> main.findViewById(R.id.lv_broadcast_history) != null
                && ((ListView) main.findViewById(R.id.lv_broadcast_history)).getAdapter() != null));
        ListView list = (ListView) main.findViewById(R.id.lv_broadcast_history);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Evening news", ((BroadcastHistory) list.getAdapter().getItem(0)).getTitle());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.img_more_action).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem remove = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(main.getString(R.string.menuRemove))) {
                remove = popup.getMenu().getItem(i);
            }
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(remove);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> BroadcastArea.broadcasts(nas).histories("1").size() == 1));
        assertEquals("Morning show", BroadcastArea.broadcasts(nas).histories("1").get(0).title);
    }
}
