/*
 * Plays one live broadcast and surrounds it with chat, follow, share, fullscreen and resolution
 * controls. onCreate reads the broadcast from the intent, builds the player and the views, starts
 * the chat room when the broadcast allows chat, then asks the server for stream credentials. The
 * answer picks HTTPS or RTMP, startStream formats the URL, and the player callbacks play that URL
 * again after completion or error. A background reachability check shows a snackbar and finishes
 * the screen if the snackbar is still up 20 seconds later. Account, Google and guest logins update
 * shared global state and restart the chat room on success, and a socket event finishes the screen
 * when the broadcast ends.
 */
package com.zendavel.mobile.dj2.activity;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.OnlineUsersListAdapter;
import com.zendavel.mobile.dj2.apimodels.BroadCastStreamKeyResponse;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.LoginResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.dialog.NASLoginDialog;
import com.zendavel.mobile.dj2.dialog.OneEditViewDialog;
import com.zendavel.mobile.dj2.fragment.ChattingFragment;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.model.BroadcastSocket;
import com.zendavel.mobile.dj2.model.OnlineUserModel;
import com.zendavel.mobile.dj2.networking.AbstractApiModel;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTask;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTaskDelegate;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.ApiModelForRequest;
import com.zendavel.mobile.dj2.networking.ApiResponseModel;
import com.zendavel.mobile.dj2.networking.LoginModel;
import com.zendavel.mobile.dj2.networking.SharingAPI;
import com.zendavel.mobile.dj2.observer.Observer;
import com.zendavel.mobile.dj2.socketio.WatcherCountSocket;
import com.zendavel.mobile.dj2.utility.BitmapCircularTransform;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;
import com.zendavel.mobile.dj2.utility.Logger;
import com.zendavel.mobile.dj2.utility.NetworkUtils;
import com.zendavel.mobile.dj2.view.ChatEdittext;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * Registered with the application's socket observer in onCreate and removed in onDestroy, so
 * update only receives events while the screen exists.
 */
public class ViewStream2Activity extends AppCompatActivity implements Observer {

    /**
     * Top bar holding the creator avatar and name; the fullscreen listeners slide it up by its own
     * height and fade it out, then bring it back.
     */
    RelativeLayout rltLytTop;
    /**
     * Created in initPlayer before any stream starts; every lifecycle and callback path checks or
     * uses this one instance, and playLink is the only place that calls play.
     */
    GiraffePlayer player;
    private ImageButton ibtnFullScreenToggle;
    private ImageButton ibtnShare;
    private ProgressBar progressLoading;

    private HorizontalScrollView hsvOnlineUsers;
    private TextView txtPeopleOnline;
    private ImageButton ibtnChat;
    /**
     * Delivers watcher counts that replace the people-online text; destroyed in onDestroy.
     */
    WatcherCountSocket socket;

    private ImageView imgChatIcon;
    private ChatEdittext etChat;
    private ImageButton ibtnClose;
    private ImageButton ibtnSelectQuality;
    private ImageButton ibtnShareTo;
    private ImageButton ibtnChatActual;
    /**
     * Replaced wholesale by ActiveUsersApiCallDelegate on each successful reply, then read by
     * addDataTOHSV and showOnlineUsersDialog.
     */
    private ArrayList<OnlineUserModel> onlineUsers;
    /**
     * Largest list size seen so far; it only grows, so a later smaller reply leaves it unchanged.
     */
    private int totalOnlineUsers = 0;
    /**
     * Single chat view that onConfigurationChanged moves between the portrait and landscape
     * containers.
     */
    private FrameLayout chatFragmentContainer;
    private ChattingFragment chattingFragment;
    private AlertDialog selectResolutionDialog;
    /**
     * One instance serves both chat buttons and the keyboard's editor action, so open-input and
     * send behave the same whichever one fires.
     */
    private View.OnClickListener mChatButtonOnClickListener;
    /**
     * Request code passed to the account picker and matched again in onActivityResult to recognise
     * its result.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 8701;
    private static final String TAG = "ViewStream2Activity";
    /**
     * Read from the intent extra with a default of 1; used together with nasSid only by the
     * active-users request.
     */
    private int channelID;
    private String nasSid;
    /**
     * Joins scheme, host, port and path; no slash is added between port and path, so the path part
     * has to carry its own leading slash.
     */
    private String formatStreamKey = "%s://%s:%s%s";
    /**
     * Created in onCreate after initUI; onActivityResult checks it for null because a result could
     * arrive before it exists.
     */
    private LoginModel loginModel;
    private GlobalData globalDataObj = null;
    /**
     * Non-null only while the guest-login wait dialog is showing.
     */
    private AlertDialog mProgressDialog = null;
    private NASLoginDialog nasLoginDialog;
    /**
     * Copied from the intent and handed back to the caller in every result this screen sets before
     * finishing.
     */
    private boolean closeApp = false;

    // Chat containers for portrait and landscape orientation
    private FrameLayout mPortraitChatContainer;
    private FrameLayout mLandscapeChatContainer;

    /**
     * Lets each login callback act only on the first result after a dialog opens;
     * showDialogIsRemeberPasswordOFF sets it back to false.
     */
    private boolean loginFinish = false;
    /**
     * Chooses which failure message onFail shows: the Google one when the picker started the
     * login, the user-name message otherwise.
     */
    private boolean isGoogleAccount = false;
    /**
     * Indefinite banner shown by the reachability check; whether it is still shown 20 seconds
     * later decides if the screen closes.
     */
    private Snackbar snackbar;
    private LoginModel.LoginModelCallback loginModelCallback = new LoginModel.LoginModelCallback() {
        @Override
        public void onSuccess() {
            // Toasts, marks the attempt finished and, when chat applies, restarts the chat room
            // with the broadcast id so it runs under the new login, then recolours the follow
            // button.
            if (!loginFinish) {
                Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.loginOK), Toast.LENGTH_SHORT).show();
                loginFinish = true;

                if (liveBroadCastResponse != null && liveBroadCastResponse.isChat() && chattingFragment != null) {
                    chattingFragment.stopChatRoom();
                    chattingFragment.setStreamId(liveBroadCastResponse.getId());
                    chattingFragment.restartChatRoom();
                    checkFollowButton();
                }
            }
        }

        @Override
        public void onFail() {
            // Deletes the server entry getServerInfo registered for this attempt, toasts the
            // matching failure and opens the login dialog again.
            if (!loginFinish) {
                loginFinish = true;
                if (uniqueID != null) {
                    // Remove the server entry that was added for this failed login
                    QBW_ServerController mServerController = ServerControlManager.getInstance(ViewStream2Activity.this);
                    mServerController.deleteServer(uniqueID);
                }

                if (isGoogleAccount) {
                    Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.msg_google_login_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.incorrect_username_or_password), Toast.LENGTH_SHORT).show();
                }
                showDialogIsRemeberPasswordOFF();
            }
        }

        @Override
        public Fragment getFragment() {
            // Returns null; the login model gets no fragment from this screen.
            return null;
        }
    };
    /**
     * Comes from the "obj_live_broadcast" extra; several later calls read it without a null check,
     * so the screen expects the extra to be present.
     */
    private LiveBroadCastResponse liveBroadCastResponse;
    /**
     * Unique id of the server entry created by the latest getServerInfo call, kept so a failed
     * login can remove that entry.
     */
    private String uniqueID;
    private TextView txtServerName;
    private ImageView imgServer;

    public static int streamId;

    /**
     * True from startStream until the first video frame renders; while true, audio starting
     * without video triggers a muted replay, and buffering end keeps the spinner visible.
     */
    private boolean linkSupplied;
    /**
     * HLS index credentials from the latest key reply; startStream uses them for secured
     * broadcasts.
     */
    BroadCastStreamKeyResponse.HlsStreamCredentials hlsStreamCredentials;
    /**
     * RTMP renditions from the latest key reply; the source rendition's size decides the 16:9
     * scale and whether orientation changes reach the player.
     */
    private BroadCastStreamKeyResponse.RtmpCredentialSet rtmpCredentialSet;
    /**
     * Last URL built by startStream; every automatic replay plays this value.
     */
    private String streamLink;

    /**
     * Set on back or close so the completion and error callbacks stop playing the stream again.
     */
    private boolean isEndedByUser;

    private boolean isFollowing;
    private TextView txtFollow;
    /**
     * Mode of the last startStream call; when the keyboard hides, it decides whether the share and
     * quality buttons come back.
     */
    private boolean isSecured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watcher_2);
        // Keeps the display on for the whole time this window is shown, so a long stream does not
        // let the screen turn off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        globalDataObj = ((GlobalData) getApplication());
        globalDataObj.getSocketObserver().registerObserver(this);

        // Must run first, because the player setup and initUI below read liveBroadCastResponse and
        // closeApp.
        getIntentData();
        initPlayer();
        mPortraitChatContainer = (FrameLayout) findViewById(R.id.portrait_chat_fragment_container);
        mLandscapeChatContainer = (FrameLayout) findViewById(R.id.landscape_chat_fragment_container);
        chatFragmentContainer = (FrameLayout) findViewById(R.id.chatFragmentContainer);
        chattingFragment = ChattingFragment.getInstance();
        initUI();
        // These two extras feed only the active-users request, so reading them after initUI is
        // fine.
        channelID = getIntent().getIntExtra("channel_id", 1);
        nasSid = getIntent().getStringExtra("nas_sid");
        loginModel = new LoginModel(this, false, loginModelCallback);

        // Chat starts only when a broadcast exists, allows chat and the fragment was obtained; the
        // chat button stays INVISIBLE otherwise, which keeps its layout space.
        boolean isChatAvailable = liveBroadCastResponse != null && liveBroadCastResponse.isChat() && chattingFragment != null;
        if (isChatAvailable) {
            chattingFragment.setStreamId(liveBroadCastResponse.getId());
            chattingFragment.startChatRoom();
        }
        ibtnChat.setVisibility(isChatAvailable ? View.VISIBLE : View.INVISIBLE);

        // Secured broadcasts hide the share button from the start.
        ibtnShareTo.setVisibility(liveBroadCastResponse.isSecured() ? View.INVISIBLE : View.VISIBLE);
        // Starts the credential request, which retries itself every two seconds on failure or
        // incomplete credentials until the screen finishes.
        fetchBroadcastStreamKey();

        socket = new WatcherCountSocket(this, "1");
        socket.setWatcherCountChangeEventListener(new WatcherCountSocket.WatcherCountChangeEventListener() {
            @Override
            public void onWatcherCountChange(WatcherCountSocket.WatcherCountChangeData mWatcherCountChangeData) {
                // The listener posts to the UI thread before it changes the text view, since a
                // view must only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewStream2Activity.this.txtPeopleOnline.setText("" + mWatcherCountChangeData.watchers);
                    }
                });
            }
        });

        // First reachability check; later ones run on buffering start and before each error
        // replay.
        checkInternetConnectionAvailability();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            // Mutes instead of pausing, so the live stream keeps loading in the background and
            // only the sound stops.
            player.mute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player != null) {
            // Restores sound when the screen returns to the foreground.
            player.unmute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }

        if (socket != null) {
            socket.destroy();
        }

        // Unregisters from the shared socket observer so ended-broadcast events no longer reach
        // this finished screen.
        GlobalData.getInstance().getSocketObserver().removeObserver(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            // Put the chat layout in the correct orientation container
            mLandscapeChatContainer.removeView(chatFragmentContainer);
            mPortraitChatContainer.removeView(chatFragmentContainer);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLandscapeChatContainer.addView(chatFragmentContainer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                mPortraitChatContainer.addView(chatFragmentContainer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Only a source wider than tall forwards the change to the player; for example, 1280
            // by 720 is forwarded, while 720 by 1280 keeps the current player layout.
            if (rtmpCredentialSet != null && rtmpCredentialSet.getSource() != null
                    && rtmpCredentialSet.getSource().getVideoWidth() > rtmpCredentialSet.getSource().getVideoHeight()) {
                player.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the activity finishes so a completion callback arriving during shutdown does
        // not start playback again.
        isEndedByUser = true;
        Intent mIntent = new Intent();
        // Hands the close-app flag back through the result, the same way the ended-broadcast and
        // unreachable-server paths do.
        mIntent.putExtra("obj_close_app", closeApp);
        setResult(RESULT_OK, mIntent);
        super.onBackPressed();
    }

    /**
     * Both extras are optional; without "obj_close_app", closeApp stays false.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("obj_live_broadcast"))
                liveBroadCastResponse = (LiveBroadCastResponse) getIntent().getSerializableExtra("obj_live_broadcast");
            if (getIntent().hasExtra("obj_close_app"))
                closeApp = getIntent().getBooleanExtra("obj_close_app", false);
        }
    }

    private void addDataTOHSV() {
        // Rebuilds the strip from scratch on every call, so old icons never pile up.
        hsvOnlineUsers.removeAllViews();

        LinearLayout topLinearLayout = new LinearLayout(this);
        topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < onlineUsers.size(); i++) {
            ImageView imgOnlineUsers = new ImageView(this);
            // Square icons sized to the strip's current height; if the strip has not been laid out
            // yet, that height is 0 and the icons get no visible size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hsvOnlineUsers.getHeight(),
                    hsvOnlineUsers.getHeight());
            // Margins are in pixels, not dp, so the gap changes with screen density.
            params.setMargins(10, 0, 10, 0);
            imgOnlineUsers.setScaleType(ImageView.ScaleType.FIT_XY);

            imgOnlineUsers.setLayoutParams(params);

            imgOnlineUsers.setImageResource(R.drawable.ic_broadcast_default_viewer);
            // Each icon opens the same viewer list dialog, whichever icon is tapped.
            imgOnlineUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOnlineUsersDialog();
                }
            });

            topLinearLayout.addView(imgOnlineUsers);
        }
        hsvOnlineUsers.addView(topLinearLayout);
    }

    public void initUI() {
        findViewById(R.id.linearLayout_send).setVisibility(View.VISIBLE);
        progressLoading = (ProgressBar) findViewById(R.id.progress_broadcasting);

        ibtnFullScreenToggle = (ImageButton) findViewById(R.id.ibtn_fullscreen_toggle);
        ibtnFullScreenToggle.setOnClickListener(new OnFullOnButtonClickedListener());

        rltLytTop = (RelativeLayout) findViewById(R.id.rl_user_share);

        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnShare.setOnClickListener(new OnShareButtonClickListener());

        hsvOnlineUsers = (HorizontalScrollView) findViewById(R.id.hsv_online_users);
        hsvOnlineUsers.setFadingEdgeLength(150);
        // The online-users strip starts hidden; the watcher count text carries the number instead.
        hsvOnlineUsers.setVisibility(View.INVISIBLE);

        txtPeopleOnline = (TextView) findViewById(R.id.txt_people_online);

        ibtnChat = (ImageButton) findViewById(R.id.ibtn_chat);
        ibtnChatActual = (ImageButton) findViewById(R.id.ibtn_chat_actual);
        mChatButtonOnClickListener = new OnChatButtonClickListener();
        ibtnChat.setOnClickListener(mChatButtonOnClickListener);
        ibtnChatActual.setOnClickListener(mChatButtonOnClickListener);

        imgChatIcon = (ImageView) findViewById(R.id.img_user_icon);
        etChat = (ChatEdittext) findViewById(R.id.et_chat);
        etChat.setKeyboardListener(new ChatEdittextKeyboardListener());
        etChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // A null event comes from the keyboard's action key; a key-down of Enter or of
                // code 16 also counts. All of these run the chat button path, so a press either
                // opens the input or sends the text.
                if (event == null || (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == 16))) {

                    // Passes ibtnChat as the view; the listener ignores which view it gets.
                    mChatButtonOnClickListener.onClick(ibtnChat);

                    handled = true;
                }
                return handled;
            }
        });

        ibtnClose = (ImageButton) findViewById(R.id.ibtn_close);
        ibtnClose.setOnClickListener(new OnCloseButtonClickListener());
        // Hides the player's control bar; only the custom buttons on this screen drive playback.
        findViewById(R.id.player_control).setVisibility(View.INVISIBLE);

        txtFollow = (TextView) findViewById(R.id.txt_follow);
        // Opening the login dialog is the only follow action; a tap does nothing once following.
        txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFollowing) {
                    showDialogIsRemeberPasswordOFF();
                }
            }
        });
        // Colours the follow button from saved servers before any login happens.
        checkFollowButton();
        imgServer = (ImageView) findViewById(R.id.img_server);
        // Loads the creator's avatar as a circle; any load error shows the default server icon
        // instead.
        Glide.with(this).load(NetworkUtils.getGlideURL(ViewStream2Activity.this,
                ApiClient.getUserImageUrl(String.valueOf(liveBroadCastResponse.getCreator()))))
                .error(R.drawable.ic_broadcast_live_default_server).transform(new BitmapCircularTransform(this)).into(imgServer);

        txtServerName = (TextView) findViewById(R.id.txt_server);
        txtServerName.setText(liveBroadCastResponse.getCreatorName());

        ibtnSelectQuality = (ImageButton) findViewById(R.id.ibtn_select_quality);
        ibtnShareTo = (ImageButton) findViewById(R.id.ibtn_share_to);
        ibtnShareTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the sharing API for a link to this broadcast id and shows the result over
                // the root view.
                new SharingAPI(ViewStream2Activity.this, findViewById(R.id.root)).
                        getShareLink(liveBroadCastResponse.getId(),
                                getString(R.string.share_link));
            }
        });


        // Built once here and reused; the show and dismiss calls elsewhere all act on this single
        // instance.
        snackbar = Snackbar.make(findViewById(R.id.bottomLayer), "Network connection is not stable", Snackbar.LENGTH_INDEFINITE);
        View snackView = snackbar.getView();
        TextView snackText = (TextView) snackView .findViewById(android.support.design.R.id.snackbar_text);
        // Recolours the snackbar's text view, looked up through the support design library's id.
        snackText.setTextColor(Color.parseColor("#6d992c"));
    }

    public void checkFollowButton() {
        // Refreshes the flag used by the follow button before restyling it.
        isFollowing = checkFollowbyUSID();
        if (isFollowing) {
            txtFollow.setBackgroundResource(R.drawable.shape_button_following);
            txtFollow.setText(getString(R.string.str_following));
        } else {
            // Only the background changes here, so the button keeps whatever text the layout or an
            // earlier call gave it.
            txtFollow.setBackgroundResource(R.drawable.shape_button_follow);
        }
    }

    private void initPlayer() {
        player = new GiraffePlayer(this);
        player.disablePlayerControl();
        player.setLooping(false);
        player.setScaleType("fitParent");
        // When a stream ends on its own, the same link plays again unless the user is leaving, so
        // a live stream survives gaps.
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "Init player starting.");
                if (!isEndedByUser)
                    playLink(streamLink);
            }
        }).onInfo(new GiraffePlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    // Buffering start shows the spinner and checks the server, so a stalled stream
                    // can raise the unstable-network banner.
                    case 701:
                        progressLoading.setVisibility(View.VISIBLE);
                        checkInternetConnectionAvailability();
                        Logger.debug(TAG, "MEDIA_INFO_BUFFERING_START");
                        break;
                    case 702:
                        // During the first start the spinner stays until video renders; buffering
                        // end always clears the banner.
                        if (!linkSupplied)
                            progressLoading.setVisibility(View.INVISIBLE);
                        snackbar.dismiss();
                        Logger.debug(TAG, "MEDIA_INFO_BUFFERING_END");
                        break;
                    case 703:
                        Logger.debug(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH");
                        break;
                    case 3:
                        // The first video frame ends the start phase and turns the sound back on,
                        // which startStream had muted.
                        linkSupplied = false;
                        player.unmute();
                        progressLoading.setVisibility(View.INVISIBLE);
                        Logger.debug(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                        break;
                    case 10002:
                        Logger.debug(TAG, "MEDIA_INFO_AUDIO_RENDERING_START");
                        // Audio without video while still starting: stay muted and replay after 2
                        // seconds if video has still not rendered. This repeats on every audio
                        // start until a frame renders, then stops.
                        if (linkSupplied) {
                            player.mute();
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (linkSupplied) {
                                        playLink(streamLink);
                                    }
                                }
                            }, 2000);
                        }
                        break;
                }
            }
        }).onError(new GiraffePlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                Logger.debug(TAG, "MEDIA_INFO_VIDEO_ERROR " + what + " " + extra);
                // Every error shows the spinner; after 2 seconds the connection is checked and the
                // last link played again, unless the user is leaving.
                progressLoading.setVisibility(View.VISIBLE);
                if (!isEndedByUser) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkInternetConnectionAvailability();
                            playLink(streamLink);
                        }
                    }, 2000);
                }
            }
        });
    }

    private void fetchBroadcastStreamKey() {
        // With no channel object in GlobalData nothing is requested and no retry is scheduled, so
        // the player stays idle.
        if (GlobalData.getInstance().getChannelObj() != null) {
            ApiInterface apiService =
                    ApiClient.getClient(this, ApiClient.TIMEOUT_NORMAL).create(com.zendavel.mobile.dj2.networking.ApiInterface.class);

            // The id comes from the global channel object, not from the channelID intent extra.
            Call<ResponseModel<BroadCastStreamKeyResponse>> broadcastStreamKeyCall = apiService.getBroadcastStreamKey(GlobalData.getInstance().getChannelObj().getId());
            broadcastStreamKeyCall.enqueue(new retrofit2.Callback<ResponseModel<BroadCastStreamKeyResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<BroadCastStreamKeyResponse>> call, Response<ResponseModel<BroadCastStreamKeyResponse>> response) {
                    // An unsuccessful response, or a null data payload, leaves the player idle
                    // with no retry.
                    if (response.isSuccessful()) {
                        BroadCastStreamKeyResponse broadCastStreamKeyResponse = response.body().getData();
                        if (broadCastStreamKeyResponse != null) {

                            // Both credential sets are stored first, so later code such as
                            // startStream and onConfigurationChanged can read the RTMP source even
                            // for a secured stream.
                            BroadCastStreamKeyResponse.HlsCredentialSet hlsCredentialSet = broadCastStreamKeyResponse.getHls();
                            if (hlsCredentialSet != null)
                                hlsStreamCredentials = hlsCredentialSet.getIndex();

                            rtmpCredentialSet = broadCastStreamKeyResponse.getRtmp();
                            BroadCastStreamKeyResponse.RtmpStreamCredentials rtmpStreamCredentials = null;
                            if (rtmpCredentialSet != null)
                                rtmpStreamCredentials = rtmpCredentialSet.getSource();

                            // A secured broadcast plays over HTTPS from the HLS index credentials.
                            // Any other broadcast plays over RTMP from the source rendition. If
                            // the needed credentials are missing, the key is requested again two
                            // seconds later, while the screen stays open.
                            if (broadCastStreamKeyResponse.isSecured()) {
                                if (hlsStreamCredentials != null) {
                                    startStream(hlsStreamCredentials, true);
                                } else {
                                    // This refetch repeats for as long as the server answers
                                    // successfully without HLS credentials.
                                    fetchBroadcastStreamKeyLater();
                                }
                            } else {
                                if (rtmpStreamCredentials != null) {
                                    // The resolution picker is offered only for RTMP streams and
                                    // is built before playback starts.
                                    showMultipleResolutionButton();
                                    startStream(rtmpStreamCredentials, false);
                                } else {
                                    fetchBroadcastStreamKeyLater();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<BroadCastStreamKeyResponse>> call, Throwable t) {
                    // Network failure shows a toast on every attempt and retries after two
                    // seconds.
                    Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                    fetchBroadcastStreamKeyLater();
                }
            });
        }
    }

    /** Requests the stream key again after two seconds, unless the screen is closing by then. */
    private void fetchBroadcastStreamKeyLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    fetchBroadcastStreamKey();
            }
        }, 2000);
    }

    private void startStream(BroadCastStreamKeyResponse.StreamCredentials streamKey, boolean isSecured) {
        // A null credential does nothing, leaving the current stream and flags unchanged.
        if (streamKey != null) {
            this.isSecured = isSecured;
            try {
                String streamUrl = streamKey.getServerUrl() + streamKey.getStreamKey();
                // The host is the NAS address unless CDN mode is on, in which case the original
                // address is used; the credential supplies only port and path.
                String hostName = GlobalData.getInstance().getNASIP();
                if (GlobalData.getInstance().isCDN())
                    hostName = GlobalData.getInstance().getOriginalAddress();
                String port = streamKey.getPort();
                String scheme;
                if (isSecured) {
                    scheme = "https";
                    // Secured mode uses the HLS secure port in place of the normal port; callers
                    // pass true only with HLS credentials, and any other type would throw and end
                    // in the catch below.
                    port = ((BroadCastStreamKeyResponse.HlsStreamCredentials) streamKey).getSecurePort();
                } else {
                    scheme = "rtmp";
                }
                streamLink = String.format(formatStreamKey, scheme, hostName, port, streamUrl);
                // Stops any current stream so a resolution change does not leave the old one
                // playing.
                if (player.isPlaying()) player.stop();

                player.live(true);
                player.disablePlayerControl();
                player.setShowNavIcon(false);
                if (rtmpCredentialSet != null && rtmpCredentialSet.getSource().getVideoWidth() > rtmpCredentialSet.getSource().getVideoHeight())
                    player.setScaleType("16:9");

                // Starts muted; the video-rendering callback turns the sound on, and the
                // audio-start retry relies on this mute.
                player.mute();

                // Marks the start phase before play, so the first info callbacks see it.
                linkSupplied = true;
                playLink(streamLink);

                // Runs the orientation handling for the current configuration so the chat sits in
                // the right container and the player gets the scale for a wide source.
                onConfigurationChanged(getResources().getConfiguration());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ViewStream2Activity.this, getString(R.string.err_unable_play_stream_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void playLink(String url) {
        // Single entry for playback, used by startStream and by every replay in the player
        // callbacks.
        player.play(url);
    }

    private void showMultipleResolutionButton() {
        ibtnSelectQuality.setVisibility(View.VISIBLE);
        ibtnSelectQuality.setOnClickListener(new ChangeResolutionButtonClickListener());

        // Auto is always first and preselected at index 0; the other rows appear only when that
        // rendition exists, with its size, for example "High (1920X1080)".
        final ArrayList<CharSequence> itemArrayList = new ArrayList<>();
        itemArrayList.add(getString(R.string.resolution_list_auto));
        if (rtmpCredentialSet.getHigh() != null)
            itemArrayList.add(getString(R.string.resolution_list_high) + " (" + rtmpCredentialSet.getHigh().getVideoWidth() + "X" + rtmpCredentialSet.getHigh().getVideoHeight() + ")");
        if (rtmpCredentialSet.getSource() != null)
            itemArrayList.add(getString(R.string.resolution_list_source) + " (" + rtmpCredentialSet.getSource().getVideoWidth() + "X" + rtmpCredentialSet.getSource().getVideoHeight() + ")");
        if (rtmpCredentialSet.getNormal() != null)
            itemArrayList.add(getString(R.string.resolution_list_normal) + " (" + rtmpCredentialSet.getNormal().getVideoWidth() + "X" + rtmpCredentialSet.getNormal().getVideoHeight() + ")");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_select_resolution);
        builder.setSingleChoiceItems(itemArrayList.toArray(new CharSequence[0]), 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                progressLoading.setVisibility(View.VISIBLE);
                // Rows are matched by label text, checked in this order; Auto and Source both play
                // the source rendition.
                if (itemArrayList.get(item).toString().contains(getString(R.string.resolution_list_auto))) {
                    startStream(rtmpCredentialSet.getSource(), false);
                } else if (itemArrayList.get(item).toString().contains(getString(R.string.resolution_list_high))) {
                    startStream(rtmpCredentialSet.getHigh(), false);
                } else if (itemArrayList.get(item).toString().contains(getString(R.string.resolution_list_source))) {
                    startStream(rtmpCredentialSet.getSource(), false);
                } else if (itemArrayList.get(item).toString().contains(getString(R.string.resolution_list_normal))) {
                    startStream(rtmpCredentialSet.getNormal(), false);
                }

                // Closes after any choice, even one that matches no label.
                selectResolutionDialog.dismiss();
            }
        });

        // Built once per call; the quality button shows this same dialog each time.
        selectResolutionDialog = builder.create();

    }

    @Override
    public void update(BroadcastSocket broadcastSocket) {
        // Event 113: the live broadcast has ended
        if (broadcastSocket.getEventType() == 113) {
            // The toast is posted to the UI thread because the observer may be called from another
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ViewStream2Activity.this, getString(R.string.message_notify_live_broadcast_end), Toast.LENGTH_SHORT).show();
                }
            });

            // Returns the close-app flag the same way the back and close paths do.
            Intent mIntent = new Intent();
            mIntent.putExtra("obj_close_app", closeApp);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    public class OnFullOnButtonClickedListener implements View.OnClickListener {

        public void onClick(View v) {
            // Slides the bar up by its own height while fading it, so it leaves the screen without
            // changing the layout.
            rltLytTop
                    .animate()
                    .translationY(-rltLytTop.getHeight())
                    .alpha(0.0f);
            ibtnChat.animate().alpha(0);
            ibtnShareTo.animate().alpha(0);
            ibtnSelectQuality.animate().alpha(0);
            mPortraitChatContainer.animate().alpha(0);
            mLandscapeChatContainer.animate().alpha(0);

            ibtnFullScreenToggle.setImageResource(R.drawable.min_selector);
            // Swaps in the restore listener, so the same button toggles between the two states.
            ibtnFullScreenToggle.setOnClickListener(new OnFullOffButtonClickedListener());
        }
    }

    public class OnFullOffButtonClickedListener implements View.OnClickListener {

        public void onClick(View v) {
            // Reverses every fade and the slide from the fullscreen listener, then swaps the
            // listener back.
            rltLytTop.animate().translationY(0).alpha(1);
            ibtnChat.animate().alpha(1);
            ibtnShareTo.animate().alpha(1);
            ibtnSelectQuality.animate().alpha(1);
            mPortraitChatContainer.animate().alpha(1);
            mLandscapeChatContainer.animate().alpha(1);

            ibtnFullScreenToggle.setImageResource(R.drawable.max_selector);
            ibtnFullScreenToggle.setOnClickListener(new OnFullOnButtonClickedListener());
        }
    }

    private void sendMessage(String msg) {
        // Empty or null text is ignored; otherwise the fragment sends it and the input is cleared
        // for the next message.
        if (!TextUtils.isEmpty(msg)) {
            chattingFragment.attemptSend(msg);

            etChat.setText("");
        }
    }

    private void getActiveUsers() {
        // Builds the request from the channel id and session id; the reply is handled by
        // ActiveUsersApiCallDelegate.
        AbstractApiModel model = ApiModelForRequest.getInstance().getActiveUsers(this, channelID, nasSid);
        ApiCallAsyncTask apiCallAsyncTask = new ApiCallAsyncTask(this)
                .setApiCallAsyncTaskDelegate(new ActiveUsersApiCallDelegate())
                .setApiModel(model)
                .setProgressBarMessage(null);
        apiCallAsyncTask.execute();
    }

    private void shareTextUrl() {
        // Opens the system chooser with a fixed subject and link as plain text.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "QDJ");
        share.putExtra(Intent.EXTRA_TEXT, "https://www.vendor.example");

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    private void shareImage() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        // Shares a fixed PNG path under external storage as a file URI; the file is not created
        // here.
        String imagePath = Environment.getExternalStorageDirectory() + "/myImage.png";
        File imageFileToShare = new File(imagePath);
        Uri uri = Uri.fromFile(imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    private void showOnlineUsersDialog() {
        // An empty list shows nothing.
        if (onlineUsers.size() > 0) {
            android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(ViewStream2Activity.this, R.style.MaterialAlertDialogStyle);
            builder.setTitle(Html.fromHtml("<b>Viewers:<\\b>" + onlineUsers.size()));

            builder.setPositiveButton("CONFIRM", null);

            ListView listView = new ListView(this);

            OnlineUsersListAdapter adapter = new OnlineUsersListAdapter(onlineUsers, this);
            listView.setAdapter(adapter);
            listView.setDividerHeight(0);
            builder.setView(listView);
            android.support.v7.app.AlertDialog dialog = builder.create();

            dialog.show();

            // The positive button is styled after show, because an AlertDialog creates its buttons
            // only when it is shown.
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 17.f);
        }
    }

    private class ActiveUsersApiCallDelegate implements ApiCallAsyncTaskDelegate {

        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            // Only status 200 is handled; other codes leave the list and count unchanged.
            if (apiResponseModel.getStatusCode() == 200) {
                String response = apiResponseModel.getResponseData();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String mData = jsonObject.getJSONArray("data").toString();
                        Gson gson = new Gson();
                        // Gson turns the "data" array into the list; a JSON error is only printed
                        // and leaves the previous list in place.
                        onlineUsers = gson.fromJson(mData, new TypeToken<ArrayList<OnlineUserModel>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty body counts as nobody online.
                    onlineUsers = new ArrayList<>();
                }

                // Keeps the largest size seen; for example, replies of 5 then 3 leave it at 5.
                if (onlineUsers.size() > totalOnlineUsers) {
                    totalOnlineUsers = onlineUsers.size();
                }

                // The count text and the icon strip are both rebuilt from the new list.
                txtPeopleOnline.setText("" + onlineUsers.size());
                addDataTOHSV();
            }
        }

        @Override
        public void onApiCancelled() {

        }
    }

    private class OnCloseButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through onBackPressed, so closing also stops replays and returns the close-app
            // flag.
            onBackPressed();
        }
    }

    public class OnShareButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareTextUrl();
        }
    }

    private class OnChatButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Guests get the nickname dialog instead; after a successful guest login the flag is
            // cleared and the next tap opens the input.
            if (GlobalData.getInstance().isGuestLogin()) {
                showGuestLoginDialog();
            } else {
                // First tap opens the input and hides the other controls; a tap while the input is
                // visible sends its text.
                if (etChat.getVisibility() == View.INVISIBLE) {
                etChat.setVisibility(View.VISIBLE);
                ibtnChatActual.setVisibility(View.VISIBLE);
                ibtnChat.setVisibility(View.INVISIBLE);
                etChat.requestFocus();
                imgChatIcon.setVisibility(View.VISIBLE);
                ibtnFullScreenToggle.setVisibility(View.INVISIBLE);
                ibtnShareTo.setVisibility(View.INVISIBLE);
                ibtnSelectQuality.setVisibility(View.INVISIBLE);

                // Asks for the keyboard; its hiding later restores the controls through
                // ChatEdittextKeyboardListener.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etChat, InputMethodManager.SHOW_IMPLICIT);
            } else {
                String message = etChat.getText().toString();
                sendMessage(message);
            }
            }
        }
    }

    private class ChatEdittextKeyboardListener implements ChatEdittext.KeyboardListener {
        @Override
        public void onStateChanged(ChatEdittext keyboardEditText, boolean showing) {
            // Only the hide event acts; the controls come back as they were before the input
            // opened.
            if (!showing) {
                etChat.setVisibility(View.INVISIBLE);
                imgChatIcon.setVisibility(View.INVISIBLE);
                ibtnChatActual.setVisibility(View.INVISIBLE);
                ibtnChat.setVisibility(View.VISIBLE);
                ibtnFullScreenToggle.setVisibility(View.VISIBLE);
                // Share and quality return only for non-secured streams, which matches the share
                // button hidden in onCreate.
                if (!isSecured) {
                    ibtnShareTo.setVisibility(View.VISIBLE);
                    ibtnSelectQuality.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class ChangeResolutionButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog exists only once showMultipleResolutionButton has run, so an earlier tap
            // does nothing.
            if (selectResolutionDialog != null)
                selectResolutionDialog.show();
        }
    }

    /**
     * Following means a saved server whose NAS uid equals the global uid, for example a saved uid
     * "a1" matching "a1"; with no global uid the viewer counts as following.
     */
    private boolean checkFollowbyUSID() {
        boolean is_follow = false;
        String shareLinkUID = GlobalData.getInstance().getUid();
        ArrayList<QCL_Server> qclservers = ServerControlManager.getInstance(this).getServerList();
        if (shareLinkUID != null) {
            for (QCL_Server server : qclservers) {
                String nasUid = server.getNASUid();
                if (nasUid != null && nasUid.equals(shareLinkUID)) {
                    is_follow = true;
                    break;
                }
            }
        } else {
            is_follow = true;
        }
        return is_follow;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The Google login manager sees every result first, including ones that are not for
        // REQUEST_CODE_PICK_ACCOUNT.
        if (null != loginModel)
            loginModel.getGoogleLoginManager().onActivityResult(requestCode, resultCode, intent);

        // Only a successful account pick starts a login: the dialog closes, the error dialog is
        // turned off and login starts with the picked account name and an empty password.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == RESULT_OK) {
            if (nasLoginDialog != null) {
                nasLoginDialog.hideDialog();
            }

            loginModel.showErrorDialog(false);
            // Set before startLogin so onFail chooses the Google failure message.
            isGoogleAccount = true;
            loginModel.startLogin(getServerInfo(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), "", true, true));
        }
    }

    private void showDialogIsRemeberPasswordOFF() {
        // Passed to the login dialog constructor below.
        final String ADMIN = "admin";
        //Stream is not follow account
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because login callbacks may call it; resetting the flag
                // lets the callbacks handle the next login result.
                loginFinish = false;
                nasLoginDialog = new NASLoginDialog(ViewStream2Activity.this, getString(R.string.nas_login_title), getString(R.string.str_user_name), getString(R.string.password), getString(R.string.hint_user_name), getString(R.string.hint_userpassword), ADMIN, null, getString(R.string.remember_password), true, true, true);
                nasLoginDialog.show(new NASLoginDialog.NASLoginDialogCallback() {
                    @Override
                    public void onPositiveButtonClick(String userName, String password, Boolean remember) {
                        loginModel.showErrorDialog(false);
                        isGoogleAccount = false;
                        // A false return from the follower login reopens this dialog; results that
                        // arrive later go through loginModelCallback.
                        if (!loginModel.loginFollower(getServerInfo(userName, password, remember, false))) {
                            showDialogIsRemeberPasswordOFF();
                        }
                    }

                    @Override
                    public void onNegativeButtonButtonClick() {
                    }

                    @Override
                    public void onGoogleButtonClick() {
                        // Stops at once when Google Play services are not installed, with the
                        // check's own messaging enabled.
                        if (!GoogleLoginManager.checkIfGooglePlayServicesInstalled(ViewStream2Activity.this, true))
                            return;
                        // The picker offers only Google-type accounts; its result comes back
                        // through onActivityResult with REQUEST_CODE_PICK_ACCOUNT.
                        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                                new String[]{"com.google"}, false, null, null, null, null);
                        try {
                            startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
                        } catch (ActivityNotFoundException e) {
                            // either Google Play services are updating
                            // or they are absent
                            e.printStackTrace();
                            // When no activity can handle the picker, a dialog reports that Play
                            // services are absent.
                            GoogleLoginManager.showGooglePlayServicesAbsentDialog(ViewStream2Activity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a server entry for the current NAS, registers it with the server controller and
     * returns it with its new unique id.
     */
    private QCL_Server getServerInfo(String username, String password, Boolean remember, Boolean isGoogleUserAuthenticated) {
        final String REQUEST_ON = "1";
        final String REQUEST_OFF = "0";
        QCL_Server mServer = new QCL_Server();
        String serverName = GlobalData.getInstance().getNASIP();
        String serverHost = GlobalData.getInstance().getNASIP();
        String port = GlobalData.getInstance().getNASPort();
        // A port of "-1" becomes "443".
        if (port.equals("-1")) {
            port = "443";
        }
        String useSSL;
        // SSL is "1" when the global SSL string contains "https", "0" otherwise; remember follows
        // the same "1"/"0" form.
        if (GlobalData.getInstance().getSSL().contains("https")) {
            useSSL = REQUEST_ON;
        } else {
            useSSL = REQUEST_OFF;
        }
        String rememberPassword;
        if (remember) {
            rememberPassword = REQUEST_ON;
        } else {
            rememberPassword = REQUEST_OFF;
        }

        String preferName = "";
        String alias = "";
        String otherAddr = "";
        String loginType = "";
        String osVersion = "";
        String regionID = "";
        String deviceID = "";
        HashMap<String, String> local_ips = new HashMap<>();
        String mycloudnas = "";
        String ddns = "";
        String external_ip = "";
        String loginRefresh = "";

        String googlePhotoUrl = null;
        String googleDisplayName = null;
        String googleGivenName = null;
        String googleFamilyName = null;

        // Every other field is empty, null or -1; only host, credentials, port, SSL, remember and
        // the Google flag carry values.
        mServer.setServerInfo(serverName, serverHost, username, password, rememberPassword
                , port, useSSL, local_ips, mycloudnas, ddns, external_ip, loginRefresh, false, otherAddr, preferName, alias, regionID, -1, -1, -1, -1, osVersion, deviceID, new HashMap<String, String>(), new ArrayList<String>(), -1, isGoogleUserAuthenticated, googlePhotoUrl, googleDisplayName, googleGivenName, googleFamilyName);
        QBW_ServerController mServerController = ServerControlManager.getInstance(ViewStream2Activity.this);
        // The entry must be added before its id is read, since the id is taken as the latest one
        // the controller issued.
        mServerController.newServer(mServer);//get unique id for server
        // Kept in uniqueID so onFail can delete this entry if the login fails.
        uniqueID = ServerControlManager.getInstance(this).getLatestServerUniqueID();
        mServer.setUniqueID(uniqueID);

        return mServer;
    }

    private void showGuestLoginDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The nickname field starts as "guest".
                OneEditViewDialog oneEditViewDialog = new OneEditViewDialog(ViewStream2Activity.this, getString(R.string.guest_login_title), getString(R.string.nickname), getString(R.string.hint_nickname), "guest");
                oneEditViewDialog.show(new OneEditViewDialog.OneEditViewDialogCallback() {
                    @Override
                    public void onPositiveButtonClick(String nickname) {
                        // Keeping the default "guest" only clears the guest flag and calls no
                        // server; any other nickname shows the wait dialog and logs in.
                        if (nickname.equals("guest")) {
                            GlobalData.getInstance().setGuestLogin(false);
                        } else {
                            showProgressDialog(getResources().getString(R.string.please_wait), GlobalData.getInstance().getNASIP());
                            guestLogin(nickname);
                        }
                    }

                    @Override
                    public void onNegativeButtonButtonClick() {
                    }
                });
            }
        });
    }

    private void guestLogin(final String nickname) {
        JsonObject sessionJsonObj = new JsonObject();
        sessionJsonObj.addProperty("name", nickname);

        // Uses the client without authorization, since a guest has no token yet; the body is
        // {"name": nickname}.
        ApiInterface apiService =
                ApiClient.getNonAuthorizedClient(ApiClient.TIMEOUT_NORMAL).create(com.zendavel.mobile.dj2.networking.ApiInterface.class);

        Call<ResponseModel<LoginResponse>> loginCall = apiService.guestLogin(sessionJsonObj);
        loginCall.enqueue(new retrofit2.Callback<ResponseModel<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginResponse>> call, Response<ResponseModel<LoginResponse>> response) {
                // The wait dialog closes on every outcome before the result is checked.
                hideProgressDialog();
                // A failed status, an empty body or empty data counts as a connection failure and
                // reopens the nickname dialog.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                    showGuestLoginDialog();
                } else {
                    String token = response.body().getData().getAccessToken();

                    if (token != null) {
                        Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.loginOK), Toast.LENGTH_SHORT).show();
                        // Stores the raw token and a "Bearer "-prefixed copy for authorized
                        // requests, then clears the guest flag.
                        GlobalData.getInstance().setStationToken(token);
                        final String ACCESS_TOKEN_INITIALS = "Bearer ";
                        GlobalData.getInstance().setAccessToken(ACCESS_TOKEN_INITIALS + token);
                        GlobalData.getInstance().setGuestLogin(false);

                        // Restarts the chat room so it runs under the new guest token.
                        if (liveBroadCastResponse != null && liveBroadCastResponse.isChat() && chattingFragment != null) {
                            chattingFragment.stopChatRoom();
                            chattingFragment.setStreamId(liveBroadCastResponse.getId());
                            chattingFragment.restartChatRoom();
                        }
                    } else {
                        Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                        // A reply without a token is treated like a failure and asks for a
                        // nickname again.
                        showGuestLoginDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LoginResponse>> call, Throwable t) {
                // Network failure also closes the wait dialog, shows a toast and asks again.
                hideProgressDialog();
                Toast.makeText(ViewStream2Activity.this, getResources().getString(R.string.connection_failure), Toast.LENGTH_SHORT).show();
                showGuestLoginDialog();
            }
        });
    }

    private void showProgressDialog(String response, String nasIP) {
        View view = View.inflate(this, R.layout.qbu_enable_stationserver_dialog, null);
        TextView textView_Loading = (TextView) view.findViewById(R.id.textView_Loading);
        // Shows "connect to" with the NAS address, and the passed message below it.
        textView_Loading.setText(String.format(getResources().getString(R.string.connect_to), nasIP));
        TextView textView_ConnectionType = (TextView) view.findViewById(R.id.textView_ConnectionType);
        textView_ConnectionType.setText(response);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        mProgressDialog = alertBuilder
                .setView(view)
                .create();
        // The dialog cannot be dismissed by touch or back; only hideProgressDialog closes it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes a second call do nothing.
            mProgressDialog = null;
        }
    }

    private void checkInternetConnectionAvailability() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                // Runs off the main thread and tries a plain TCP connect to the NAS within 3
                // seconds; any host or I/O error counts as unreachable.
                Socket sock = new Socket();
                int port;

                try {
                    port = Integer.parseInt(GlobalData.getInstance().getNASPort());
                    // A port of -1 means 443, matching getServerInfo.
                    if (port == -1) {
                        port = 443;
                    }
                    SocketAddress sockaddr = new InetSocketAddress(GlobalData.getInstance().getNASIP(), port);

                    sock.connect(sockaddr, 3000);
                    return true;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (!aBoolean) {
                    // Unreachable shows the banner; success dismisses it.
                    snackbar.show();

                    // Close the viewer if the connection is still unstable after 20 seconds
                    Handler mHandler = new Handler();
                    // After 20 seconds the screen finishes only if the banner is still shown; for
                    // example, a buffering end at 5 seconds that dismisses it cancels the close.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (snackbar.isShown() && ViewStream2Activity.this != null) {

                                Intent mIntent = new Intent();
                                mIntent.putExtra("obj_close_app", closeApp);
                                setResult(RESULT_OK, mIntent);
                                finish();
                            }
                        }
                    }, 20000);
                } else {
                    snackbar.dismiss();
                }
            }
        };

        task.execute();
    }
}
