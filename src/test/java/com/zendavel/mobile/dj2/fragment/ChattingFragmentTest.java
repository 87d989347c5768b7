package com.zendavel.mobile.dj2.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.ViewStream2Activity;
import com.zendavel.mobile.dj2.apimodels.Channel;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.utility.GlobalData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;

@RunWith(RobolectricTestRunner.class)
public class ChattingFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void aViewersMessageComesBackIntoTheLiveStreamsChat() throws Exception {
        nas = NasServer.start(0, folder.getRoot());
        int streamId = BroadcastArea.broadcasts(nas).goLive("1", "Live now", "2026-12-14 09:00:00", nas.state().user("admin")).id;
        GlobalData globalData = GlobalData.getInstance();
        globalData.setSSL("http://");
        globalData.setNASIP("127.0.0.1");
        globalData.setNASPort(String.valueOf(nas.port()));
        globalData.setChannelId("1");
        globalData.setChannelObj(new Gson().fromJson("{\"id\":\"1\"}", Channel.class));
        String token = nas.state().openStationToken(nas.state().user("admin"), null).token;
        globalData.setStationToken(token);
        globalData.setAccessToken("Bearer " + token);
        LiveBroadCastResponse live = new Gson().fromJson("{\"id\":" + streamId + ",\"title\":\"Live now\",\"isChat\":true}", LiveBroadCastResponse.class);

        ViewStream2Activity activity = Robolectric.buildActivity(ViewStream2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewStream2Activity.class).putExtra("obj_live_broadcast", live)).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        RecyclerView messages = (RecyclerView) activity.findViewById(R.id.messages);
        // The stream lookup answers on the main looper, and only then does the fragment connect, so the
        // wait keeps that looper running. The NAS counts a chat user at its handshake, before the client
        // is connected (attemptSend drops messages until then); the answer to the "userEvent" the
        // fragment sends once connected is what shows it is.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ChattingFragment").stream().noneMatch(log -> log.msg.startsWith("onLoginResult")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ChattingFragment.getInstance().attemptSend("hello all");
        for (int i = 0; i < 100 && messages.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, messages.getAdapter().getItemCount());
    }
}
