/*
 * Shows a bottom sheet with three broadcast choices: live, scheduled and announcement. While it is
 * shown, the host activity's broadcast button is hidden, and on destroy the button's visibility is
 * reset from the admin flag. Each choice starts its setting activity from the host and then
 * dismisses the sheet. The socket.io part connects with the stored access token and a fixed stream
 * id and logs incoming events. On connect it emits a "userEvent" and then a chat message.
 */
package com.zendavel.mobile.dj2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.BroadcastSettingActivity;
import com.zendavel.mobile.dj2.activity.LiveBroadcastSettingActivity;
import com.zendavel.mobile.dj2.bottomsheet.commons.BottomSheetFragment;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.networking.SessionManager;
import com.zendavel.mobile.dj2.utility.GlobalData;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class BroadcastOptionSelectFragment extends BottomSheetFragment implements View.OnClickListener {

    private View mRootView;
    private MainActivity mainActivity;
    /**
     * Points to this instance once onActivityCreated has run, and onClick dismisses through it. It
     * is null before that.
     */
    private BroadcastOptionSelectFragment broadcastOptionSelectFragment;
    Socket mSocket = null;
    /**
     * Wraps testChat so that it can be posted to a Handler or thread.
     */
    Runnable connectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            testChat();
        }
    };

    public BroadcastOptionSelectFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_broadcast_option_select, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host to be MainActivity, or it throws ClassCastException. The host's
        // broadcast button stays hidden for as long as the sheet exists.
        mainActivity = (MainActivity) getActivity();
        mainActivity.mBroadcastFAB.setVisibility(View.GONE);
        broadcastOptionSelectFragment = this;

        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button is made visible again only for admins, so for other users it stays hidden
        // after the sheet closes.
        if (GlobalData.getInstance().isAdmin()) {
            mainActivity.mBroadcastFAB.setVisibility(View.VISIBLE);
        } else {
            mainActivity.mBroadcastFAB.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        Button btnLive = mRootView.findViewById(R.id.btn_live);
        Button btnSchedule = mRootView.findViewById(R.id.btn_schedule);
        Button btnAnnouncement = mRootView.findViewById(R.id.btn_announcement);
        btnLive.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
        btnAnnouncement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Schedule and announcement open the same BroadcastSettingActivity and are told apart by
        // the "broadcast action" extra. Each branch dismisses the sheet after starting the
        // activity.
        switch (v.getId()) {
            case R.id.btn_live:
                intent = new Intent(mainActivity, LiveBroadcastSettingActivity.class);
                mainActivity.startActivity(intent);
                broadcastOptionSelectFragment.dismiss();
                break;
            case R.id.btn_schedule:
                intent = new Intent(mainActivity, BroadcastSettingActivity.class);
                intent.putExtra("broadcast action", "schedule broadcast");
                mainActivity.startActivity(intent);
                broadcastOptionSelectFragment.dismiss();
                break;

            case R.id.btn_announcement:
                intent = new Intent(mainActivity, BroadcastSettingActivity.class);
                intent.putExtra("broadcast action", "announcement broadcast");
                mainActivity.startActivity(intent);
                broadcastOptionSelectFragment.dismiss();
                break;

            default:
                break;
        }
    }

    private void testChat() {
        String testUrl = "http://172.17.34.13:8080";
        String path = "/DJ2Station/socket.io";
        SessionManager sessionManager = new SessionManager(getActivity());
        String token = sessionManager.getAccessToken();
        try {
            IO.Options opts = new IO.Options();
            // forceNew makes the client build a new Manager instead of reusing a cached one for
            // the same URL.
            opts.forceNew = true;
            opts.path = path;
            // Everything up to and including the first space is dropped from the token, so "Bearer
            // abc" becomes "abc". A token with no space is kept whole, because -1 + 1 = 0. A null
            // token throws NullPointerException, which the catch below does not handle.
            opts.query = "token=" + token.substring(token.indexOf(' ') + 1) + "&streamid=8";
            mSocket = IO.socket(testUrl, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        if (mSocket != null) {
            // Init Listener
            mSocket.on("connect_error", onConnectError);
            // Listeners are attached before connect() so that the first connect event is not
            // missed.
            mSocket.on("connect", onConnection);
            mSocket.on("userEvent", onUserEvent);
            mSocket.on("chatMessage", onNewMessage);

            mSocket.connect();
            // connect() only starts the asynchronous handshake, so this log shows the state before
            // the connect event has fired.
            Log.d("Socket", "conneted: " + mSocket.connected());
        }

    }

    /**
     * Socket.io listeners run on the client's event thread, not the UI thread. They read args[0],
     * so an event without arguments throws ArrayIndexOutOfBoundsException.
     */
    Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.d("Socket", "message: " + args[0]);
        }
    };

    Emitter.Listener onUserEvent = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.d("Chat", "run: " + args[0]);
        }
    };

    Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.d("Chat", "run: " + args[0]);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * The cast needs the first argument to be an org.json JSONObject. getActivity() is null once
     * the fragment is detached.
     */
    Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            final JSONObject data = (JSONObject) args[0];
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Chat", "run: " + String.valueOf(data));
                }
            });
        }
    };

    /**
     * On each connect a "userEvent" is emitted with no payload, and then sendMessage follows.
     */
    private Emitter.Listener onConnection = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d("socket", "call: " + args[0]);
            mSocket.emit("userEvent");
            sendMessage();
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.d("SocketError", "err: " + args[0]);
        }
    };

    /**
     * Sends the Gson JsonObject itself as the payload with fixed field values. ChattingFragment
     * sends its JSON as a string instead.
     */
    private void sendMessage() {
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("id", "166");
        jsonObject.addProperty("name", "ktv");
        jsonObject.addProperty("time", "2016-11-10T07:25:21.683657097Z");
        jsonObject.addProperty("type", 0);

        mSocket.emit("chatMessage", jsonObject);

    }

}
