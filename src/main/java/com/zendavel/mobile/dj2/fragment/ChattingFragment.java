/*
 * Shows the chat for a live broadcast as a list of Message rows backed by mMessages. startChatRoom
 * waits three seconds and then fetches the current channel's live broadcast through Retrofit. It
 * stores that broadcast's id as streamId and opens a socket.io connection. The socket URL is built
 * from the scheme, IP and port in GlobalData, and the query carries the access token and the
 * stream id. Incoming "chatMessage" events are parsed on the UI thread and appended to the list.
 * Connect errors trigger an immediate reconnect, and onDestroy detaches the listeners and
 * disconnects. The static instance set in onCreate lets other code reach the fragment through
 * getInstance.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.MessageAdapter;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.chatroom.Message;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.SessionManager;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChattingFragment extends Fragment {

    private static final String TAG = "ChattingFragment";

    private RecyclerView mMessagesView;
    private EditText mInputMessageView;
    /**
     * Shared with the MessageAdapter built in onAttach. Socket events change it only inside
     * runOnUiThread, and each change is followed by notifyItemInserted so the adapter stays in
     * step.
     */
    private List<Message> mMessages = new ArrayList<Message>();
    private RecyclerView.Adapter mAdapter;
    private String mUsername = "DJ2 Client";


    /**
     * Holds the instance from the latest onCreate, and is null until one has run.
     */
    private static ChattingFragment chattingFragment;
    private Handler connectionHandler;
    private Handler connectionApiHandler;

    /**
     * Set to the host activity in onCreate. The listeners cast it to Activity so they can call
     * runOnUiThread.
     */
    private Object mContext;
    /**
     * Set by setStreamId or replaced by fetchLiveBroadcastData, and read when the socket query is
     * built.
     */
    private int streamId;

    private static final String PORT = "8080";
    private String testUrl = "http://172.17.34.13:8080";
    private  final String path = "/DJ2Station/socket.io";
    private String TEST_CHAT_URL = " http://172.17.37.182:8080/DJ2Station/socket.io/?token=%s&streamid=%s";
    private String chatRoomUrl = "http://%s:8080/";
    private String CHAT_URL_FORMAT = "%s%s:%s";
    private String CHAT_URL_FORMAT_WITHPUT_PORT = "%s%s";
    private Socket mSocket;

    public void setStreamId(int streamId){
        this.streamId = streamId;
    }

    public static ChattingFragment getInstance() {
        return chattingFragment;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the UI thread.
     */
    public void startChatRoom(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchLiveBroadcastData();
            }
        }, 3000);
    }

    /**
     * Builds and connects a fresh socket. The previous socket in mSocket is replaced without being
     * disconnected here.
     */
    public void restartChatRoom(){
        connectSocket();
    }

    /**
     * Throws NullPointerException if no socket has been created yet.
     */
    public void stopChatRoom(){
        disconnectSocket();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is created here so it exists before onCreateView attaches it to the
        // RecyclerView.
        mAdapter = new MessageAdapter(context, mMessages);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chattingFragment = this;
        mContext = getActivity();
        setHasOptionsMenu(false);

        connectionApiHandler = new Handler();
        connectionHandler = new Handler();

    }

    private void setSocketConfig(){
        try {
            String chatSocketUrl = "";
            String scheme = GlobalData.getInstance().getSSL();
            // A port of "-1" leaves the port out of the URL, and any other value is appended after
            // a colon.
            if (GlobalData.getInstance().getNASPort().equals("-1")) {
                chatSocketUrl = String.format(CHAT_URL_FORMAT_WITHPUT_PORT, scheme , GlobalData.getInstance().getNASIP());
            } else {
                chatSocketUrl = String.format(CHAT_URL_FORMAT, scheme , GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort());
            }
            SessionManager sessionManager = new SessionManager(getContext());
            String token = sessionManager.getAccessToken();

            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.path = path;
            // Same token handling as before: everything up to and including the first space is
            // removed, so "Bearer abc" is sent as "abc".
            opts.query = "token=" + token.substring(token.indexOf(' ') + 1) + "&streamid=" + streamId;

            mSocket = IO.socket(chatSocketUrl, opts);

        } catch (URISyntaxException e) {
            // A malformed URL is rethrown unchecked. Other exceptions, such as a null token or a
            // null GlobalData value, are printed, and mSocket keeps its previous value.
            throw new RuntimeException(e);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void connectSocket() {
        setSocketConfig();
        if (mSocket != null) {
            // Listeners are registered before connect() so the connect event cannot fire unseen.
            // Errors and timeouts share one handler.
            mSocket.on(Socket.EVENT_CONNECT, onConnection);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);

            mSocket.on("chatMessage", onNewMessage);
            mSocket.on("userEvent", onUserEvent);
            mSocket.connect();
        }


    }

    private void disconnectSocket(){
            mSocket.disconnect();
    }

    Runnable connectSocketApiRunnable = new Runnable() {
        @Override
        public void run() {

            switchOnChat();
        }
    };

    /**
     * Wraps connectSocket so that it can be posted to a Handler.
     */
    Runnable connectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            connectSocket();
        }
    };

    Runnable disconnectSocketRunnable = new Runnable() {
        @Override
        public void run() {
            disconnectSocket();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatting, container, false);

        mMessagesView = (RecyclerView) view.findViewById(R.id.messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        linearLayoutManager.setStackFromEnd(true);
        mMessagesView.setLayoutManager(linearLayoutManager);
        mMessagesView.setAdapter(mAdapter);

        mInputMessageView = (EditText) view.findViewById(R.id.message_input);
        mInputMessageView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key on a hardware keyboard, and R.id.send is the
                // layout's custom editor action.
                if (id == R.id.send || id == EditorInfo.IME_NULL) {
                    attemptSend();
                    return true;
                }
                return false;
            }
        });

        ImageButton sendButton = (ImageButton) view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSend();
            }
        });

        // With the input and the send button hidden, sending from the screen is blocked, and
        // callers use attemptSend(String) instead.
        mInputMessageView.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed and the socket is disconnected whether or not it is connected, so
        // a socket that is still connecting or retrying is not reconnected by onConnectError.
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT, onConnection);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);

            mSocket.off("chatMessage", onNewMessage);
            mSocket.off("userEvent", onUserEvent);
            mSocket.disconnect();
        }

    }

    /**
     * Both helpers append one row, notify a single insertion at the end and scroll to it.
     * addMessage also prefixes the user name with "@".
     */
    private void addLog(String message) {
        mMessages.add(new Message.Builder(1)
                .message(message).build());
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    private void addMessage(String username, String message, int userId) {
        mMessages.add(new Message.Builder(0)
                .username("@" + username).message(message).userId(userId).build());
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }



    private void attemptSend() {
        // Nothing happens while disconnected, and the typed text stays in the box. Whitespace-only
        // input is trimmed to empty and only refocuses the field. "hi" is sent as the string
        // {"text":"hi"}.
        if(mSocket.connected()) {
            String message = mInputMessageView.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                mInputMessageView.requestFocus();
                return;
            }

            mInputMessageView.setText("");
            JsonObject messageObj = new JsonObject();
            messageObj.addProperty("text", message);
            mSocket.emit("chatMessage", messageObj.toString());
        }

    }

    /**
     * Unlike the private overload, this sends any text, including an empty one.
     */
    public void attemptSend(String message) {
        if(mSocket.connected()) {
            JsonObject messageObj = new JsonObject();
            messageObj.addProperty("text", message);
            mSocket.emit("chatMessage", messageObj.toString());
        }

    }

    private void scrollToBottom() {
        // Only called right after an add, so the list size is at least one and the position is
        // never -1.
        mMessagesView.scrollToPosition(mMessages.size() - 1);
    }


    //  Chat events
    //---------------------------------------------------------------------

    private void switchOnChat(){
    }

    //  Chat Connect Events
    //----------------------------------------------------------------------
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Runs on the socket thread. It retries at once on every error or timeout while the
            // socket is not connected, with no delay or limit in this code.
            if (!mSocket.connected())
                mSocket.connect();
        }
    };

    /**
     * Integer division truncates milliseconds to whole seconds, so 12345678 ms gives "12345".
     */
    private String getCurrentTimeStamp(){
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();
        return ts;
    }

    private Emitter.Listener onConnection = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            // Emitted with no payload on every connect, including reconnects triggered by
            // onConnectError.
            mSocket.emit("userEvent");
        }
    };

    private Emitter.Listener onUserEvent = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is read inside the UI runnable, so the payload is logged after the
                    // hop to the main thread.
                    String data = args[0].toString();
                    Logger.debug(TAG, "onLoginResult " + data);
                }
            });
        }
    };

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onNewMessage: " + args[0].toString());
                    JSONObject jsonObject;
                    try {
                        // The payload must be JSON with "name", "content" and "id". For example,
                        // {"name":"a","content":"hi","id":3} adds a row "@a" with text "hi" and
                        // user id 3. A missing key or non-JSON text is caught, printed and
                        // dropped.
                        jsonObject = new JSONObject(args[0].toString());
                        addMessage(jsonObject.getString("name"), jsonObject.getString("content"), jsonObject.getInt("id") );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };



    /**
     * Retrofit runs the call in the background and delivers the callbacks on the main thread. Only
     * a successful response with non-null data sets streamId and connects. A failure, an error
     * code or an empty body leaves the chat unconnected, with no retry here.
     */
    private void fetchLiveBroadcastData(){
        ApiInterface apiService =
                ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);

        Call<ResponseModel<LiveBroadCastResponse>> liveBroadcastCall = apiService.getLiveBroadcastData(GlobalData.getInstance().getChannelObj().getId());
        liveBroadcastCall.enqueue(new Callback<ResponseModel<LiveBroadCastResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LiveBroadCastResponse>> call, Response<ResponseModel<LiveBroadCastResponse>> response) {
                if(response.isSuccessful() && response.body() != null){
                    LiveBroadCastResponse mLiveBroadcastResponse = response.body().getData();
                    if (mLiveBroadcastResponse != null) {
                        streamId = mLiveBroadcastResponse.getId();
                        connectSocket();
                    }
                }

            }



            @Override
            public void onFailure(Call<ResponseModel<LiveBroadCastResponse>> call, Throwable t) {

            }
        });
    }

}
