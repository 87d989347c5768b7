/*
 * Each instance owns one socket.io connection to the logged-in NAS, with the channel and watcher
 * flag in its query, and turns every incoming event into a BroadcastSocket. Events that arrive
 * before setWatcherCountChangeEventListener is called reach only the observer; destroy detaches
 * the handler and closes the connection.
 */
package com.zendavel.mobile.dj2.socketio;

import android.content.Context;

import com.google.gson.Gson;
import com.zendavel.mobile.dj2.model.BroadcastSocket;
import com.zendavel.mobile.dj2.networking.SessionManager;
import com.zendavel.mobile.dj2.utility.GlobalData;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

/**
 * The station's live-broadcast events of the logged-in channel over socket.io (path
 * /DJ2Station/socket.io):
 * each "broadcastEvent" carries {eventType, watchers, broadcastID, channelID}. A watcher count (event
 * 114) goes to the listener; every event goes to the app's LiveSocketObserver (112: a broadcast
 * started on the channel, 113: it stopped). Connects on construction, until destroy.
 */
public class WatcherCountSocket {

    public static final String EVENT_BROADCAST = "broadcastEvent";
    public static final int EVENT_TYPE_WATCHER_COUNT = 114;
    private static final String PATH = "/DJ2Station/socket.io";

    private Socket mSocket;
    private WatcherCountChangeEventListener mListener;

    public interface WatcherCountChangeEventListener {
        void onWatcherCountChange(WatcherCountChangeData mWatcherCountChangeData);
    }

    public static class WatcherCountChangeData {
        public long watchers;
        public int broadcastID;
        public int channelID;
    }

    /** Hears the channel's events without being counted as a watcher. */
    public WatcherCountSocket(Context context) {
        this(context, "0");
    }

    /** watcherType "1": this client watches the channel's live broadcast and is counted. */
    public WatcherCountSocket(Context context, String watcherType) {
        GlobalData globalData = GlobalData.getInstance();
        String url = globalData.getSSL() + globalData.getNASIP()
                + ("-1".equals(globalData.getNASPort()) ? "" : ":" + globalData.getNASPort());
        String token = new SessionManager(context).getAccessToken();
        IO.Options opts = new IO.Options();
        // forceNew makes socket.io build a separate manager instead of reusing one cached for the
        // same URL, so each instance has its own connection.
        opts.forceNew = true;
        opts.path = PATH;
        // Only the part after the first space of the stored token is sent, e.g. "Bearer abc"
        // becomes "abc"; with no space, indexOf gives -1 and the whole token is kept. A null token
        // is sent as empty.
        opts.query = "token=" + (token == null ? "" : token.substring(token.indexOf(' ') + 1))
                + "&channelid=" + globalData.getChannelId() + "&watcher=" + watcherType;
        try {
            mSocket = IO.socket(url, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // On a malformed URL mSocket stays null, no handler is attached, and destroy later
            // does nothing.
            return;
        }
        mSocket.on(EVENT_BROADCAST, onBroadcastEvent);
        mSocket.connect();
    }

    public void setWatcherCountChangeEventListener(WatcherCountChangeEventListener listener) {
        mListener = listener;
    }

    public void destroy() {
        if (mSocket != null) {
            // off() with no arguments removes every handler first, so no event arriving during the
            // disconnect reaches the listener or the observer.
            mSocket.off();
            mSocket.disconnect();
        }
    }

    private final Emitter.Listener onBroadcastEvent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length == 0 || args[0] == null) {
                return;
            }
            BroadcastSocket event = new Gson().fromJson(args[0].toString(), BroadcastSocket.class);
            if (event.getEventType() == EVENT_TYPE_WATCHER_COUNT) {
                // Read once into a local so the null check and the call use the same listener even
                // if it is replaced meanwhile.
                WatcherCountChangeEventListener listener = mListener;
                if (listener != null) {
                    WatcherCountChangeData data = new WatcherCountChangeData();
                    data.watchers = event.getWatchers();
                    data.broadcastID = event.getBroadcastID();
                    data.channelID = event.getChannelID();
                    listener.onWatcherCountChange(data);
                }
            }
            if (GlobalData.getInstance() != null) {
                GlobalData.getInstance().getSocketObserver().setBroadcastSocket(event);
            }
        }
    };
}
