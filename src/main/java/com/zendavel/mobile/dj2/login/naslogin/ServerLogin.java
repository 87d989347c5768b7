/*
 * On the first run this screen shows only TutorialFragment and returns early from onCreate,
 * leaving the controller, LoginModel and adapter null; onResume checks for this. Otherwise it
 * loads the saved servers from the shared controller into mServers, which the adapter displays, so
 * list positions index straight into mServers. A tap logs in through LoginModel: success opens
 * MainActivity and records that server's ID for auto-login, and failure reloads the list.
 * EditServer is started with REQUEST_CODE_LOGIN_DJ2 and "openDJ2" false, so its RESULT_OK is
 * turned into the main screen by onActivityResult here.
 */
package com.zendavel.mobile.dj2.login.naslogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.networking.LoginModel;
import com.zendavel.mobile.dj2.utility.AppPreferences;
import com.lanmetro.base.ui.activity.tutorial.QBU_Tutorial;
import com.lanmetro.base.wrapper.adapter.QBW_ServerListAdapter;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

/**
 * The app's start: on the first run the introduction (TutorialFragment), whose Start or Skip opens
 * this screen again; then the list of saved NAS servers. Tapping one logs in to it, its edit button
 * edits or removes it, "add" opens EditServer; a successful login opens the main screen.
 */
public class ServerLogin extends AppCompatActivity {

    /**
     * The dialog id that onCreateDialog answers with the connection-failure alert.
     */
    private static final int DIALOG_SERVERLOGIN_CONNECTION_FAIL = 2;
    /**
     * The preference key that holds the unique ID of the server from the last successful login.
     */
    private static final String PREFERENCES_AUTO_LOGIN_SERVER = "auto_login_server_id";

    private QBW_ServerController mServerController;
    private LoginModel mLoginModel;
    /**
     * The list the adapter shows. refreshServerList refills it in place, so positions in
     * onItemClick stay in step with what is displayed.
     */
    private final ArrayList<QCL_Server> mServers = new ArrayList<>();
    private QBW_ServerListAdapter mAdapter;
    /**
     * Set by login before the request starts, so onSuccess knows which server to open.
     */
    private QCL_Server mSelServer;

    private final LoginModel.LoginModelCallback mLoginModelCallback = new LoginModel.LoginModelCallback() {
        @Override
        public Fragment getFragment() {
            return null;
        }

        @Override
        public void onSuccess() {
            openMainScreen(mSelServer);
        }

        @Override
        public void onFail() {
            refreshServerList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First-run branch: the tutorial's Start or Skip opens this activity again, and that later
        // launch takes the normal path below.
        if (QBU_Tutorial.isFirstTimeRunMode(this)) {
            // As the base UI library's tutorial does on the first run: no action bar, the pages fill the screen.
            getSupportActionBar().hide();
            setContentView(R.layout.qbu_activity_fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_container, new TutorialFragment()).commit();
            return;
        }
        setContentView(R.layout.activity_server_login);
        mServerController = ServerControlManager.getInstance(this);
        mLoginModel = new LoginModel(this, true, mLoginModelCallback);

        ListView listView = (ListView) findViewById(R.id.listView_server);
        listView.setEmptyView(findViewById(R.id.textView_no_server));
        // The edit button's tag must hold its QCL_Server, because the click handler casts it
        // directly.
        mAdapter = new QBW_ServerListAdapter(this, QBW_ServerListAdapter.MODE_EDIT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editOrRemove((QCL_Server) v.getTag());
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                login(mServers.get(position));
            }
        });
        findViewById(R.id.button_add_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerLogin.this, EditServer.class);
                intent.putExtra("addServer", true);
                intent.putExtra("openDJ2", false);
                // Add and edit both use REQUEST_CODE_LOGIN_DJ2, so onActivityResult treats their
                // results alike. "openDJ2" is false, so this activity opens the main screen
                // itself.
                startActivityForResult(intent, LoginModel.REQUEST_CODE_LOGIN_DJ2);
            }
        });
        refreshServerList();

        // Auto-login (a setting) logs in again to the NAS of the last successful login when the
        // app is launched (not when a logout comes back here).
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())
                && AppPreferences.getAppPreferences(this).getBoolean("is_auto_login", false)) {
            // Logs in to the first listed server whose ID matches the stored one. If that server
            // has since been deleted, nothing matches and the list simply stays open.
            String serverID = AppPreferences.getAppPreferences(this).getString(PREFERENCES_AUTO_LOGIN_SERVER, "");
            for (QCL_Server server : mServers) {
                if (serverID.equals(server.getUniqueID())) {
                    login(server);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) { // no list under the first run's introduction
            refreshServerList();
        }
    }

    /**
     * Clears and refills the shared list. A null list from the controller leaves it empty, which
     * shows the empty view.
     */
    private void refreshServerList() {
        mServers.clear();
        ArrayList<QCL_Server> list = mServerController.getServerList();
        if (list != null) {
            mServers.addAll(list);
        }
        mAdapter.resetServerList(mServers, true);
    }

    /** The edit button of a saved NAS: edit it in EditServer (which logs in to it) or remove it. */
    private void editOrRemove(final QCL_Server server) {
        new AlertDialog.Builder(this)
                .setTitle(server.getName())
                .setItems(new CharSequence[]{getString(R.string.edit), getString(R.string.delete)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first item, edit; any other index is delete, in
                                // the order of the items array.
                                if (which == 0) {
                                    Intent intent = new Intent(ServerLogin.this, EditServer.class);
                                    intent.putExtra("server", server);
                                    intent.putExtra("addServer", false);
                                    startActivityForResult(intent, LoginModel.REQUEST_CODE_LOGIN_DJ2);
                                } else {
                                    // Removes the server at once, with no confirmation, and
                                    // redraws the list.
                                    mServerController.deleteServer(server.getUniqueID());
                                    refreshServerList();
                                }
                            }
                        })
                .show();
    }

    private void login(QCL_Server server) {
        mSelServer = server;
        mLoginModel.startLogin(server);
    }

    /**
     * A null server, possible when a result carries no "server" extra, skips recording the
     * auto-login ID but still opens MainActivity.
     */
    private void openMainScreen(QCL_Server server) {
        if (server != null) {
            AppPreferences.getAppPreferences(this).putString(PREFERENCES_AUTO_LOGIN_SERVER, server.getUniqueID());
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("server", server);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLoginModel.onActivityResult(requestCode, resultCode, data);
        mLoginModel.getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginModel.REQUEST_CODE_LOGIN_DJ2) {
            // The list reloads whatever the result is. EditServer stores the server before logging
            // in, so even a cancelled edit may have added or changed an entry.
            refreshServerList();
            // EditServer answers RESULT_OK once the server is saved and logged in.
            if (resultCode == RESULT_OK && data != null) {
                openMainScreen((QCL_Server) data.getParcelableExtra("server"));
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_SERVERLOGIN_CONNECTION_FAIL) {
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.connection_failure)
                    .setMessage(R.string.str_connection_failed)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
        return super.onCreateDialog(id);
    }
}
