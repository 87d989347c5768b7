/*
 * Schedules a broadcast directly in the NAS's state, logs in as admin, and opens Share from the
 * broadcast's menu. Because the dialog is found only by walking the view tree, waitFor polls until
 * a ListView wrapping a ShareLinkAdapter shows up. Clicking one of its links records a chooser
 * intent, and the test reads the link out of the SEND intent inside that chooser.
 */
package com.zendavel.mobile.dj2.networking;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.fromMenu;
import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.ShareLinkAdapter;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

/** Share on a scheduled broadcast's menu lists the NAS's links to it; a tapped one goes to the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class SharingAPITest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void sharesTheLanLinkOfTheBroadcast() throws Exception {
        // Scheduling goes straight to the NAS, before login, so the broadcast is already listed
        // when the main screen loads; its id is part of the expected link.
        int id = BroadcastArea.broadcasts(nas).schedule("1", "Evening talk", "2030-01-02 12:00:00", nas.state().user("admin")).id;
        MainActivity main = loggedIn(nas, nas.state().user("admin"));
        fromMenu(main, R.string.share);

        // A one-element array lets the waitFor lambda store the list it finds.
        ListView[] links = {null};
        assertTrue(waitFor(() -> (links[0] = listIn(main.getWindow().getDecorView())) != null));
        // Position 2 counts the list's header rows too; the assertion below shows that the link
        // there is the LAN address.
        links[0].performItemClick(null, 2, 0);

        Intent chooser = started(main, intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is built from the NAS address and port, then the channel "1" and the
        // broadcast's id.
        assertEquals("http://127.0.0.1:" + nas.port() + "/DJ2Station/share/1/" + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The share dialog's list of links. */
    private static ListView listIn(View view) {
        // The list adapter is wrapped in a HeaderViewListAdapter, so the ShareLinkAdapter check
        // has to unwrap it first.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof ShareLinkAdapter) {
            return (ListView) view;
        }
        // The loop runs only for ViewGroups and returns the first match found depth-first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
