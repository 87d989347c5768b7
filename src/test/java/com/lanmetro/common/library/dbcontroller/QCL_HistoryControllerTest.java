/*
 * Checks that a history entry added for a server can be read back by that server's unique id. The
 * singleton controller is initialized for the server, one entry is added, the cache is cleared,
 * and the list is fetched again through getInstance.
 */
package com.lanmetro.common.library.dbcontroller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmetro.common.library.database.data.QCL_HistoryEntry;
import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A server's history is kept in the app's database and read back by a new controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_HistoryControllerTest {

    @Test
    public void historyIsKeptForItsServer() {
        QCL_Server server = new QCL_Server("Office", "127.0.0.1");
        server.setUniqueID("nas-history-1");
        QCL_HistoryController controller = QCL_HistoryController.getInstance(RuntimeEnvironment.getApplication());
        // Initializing for the server comes before anything is added to its history.
        controller.initialize(server, 3);
        controller.addHistoryItem(server, new QCL_HistoryEntry("f1", "show.mp4"));
        // Clearing the cache comes between the add and the second read, so the read below does not
        // simply return what was just handed in.
        controller.clearCache();

        QCL_HistoryController again = QCL_HistoryController.getInstance(RuntimeEnvironment.getApplication());
        // The lookup is keyed by the unique id set above, not by the server's name or host.
        assertEquals("show.mp4", again.getHistoryList("nas-history-1").get(0).getFileName());
    }
}
