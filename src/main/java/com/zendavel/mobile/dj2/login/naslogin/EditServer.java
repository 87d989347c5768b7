/*
 * Collects a NAS's connection fields, writes them into one QCL_Server, stores it through the
 * shared server controller, and then logs in to it with LoginModel. onCreate reads the extras,
 * fills the form only when editing, and wires the save button to saveAndLogin. The login callback
 * either finishes with RESULT_OK and the same server object, or shows the error line and keeps the
 * form open so the user can correct it and save again. onActivityResult passes every result on to
 * LoginModel and its Google login manager, so screens that the login opens report back here.
 */
package com.zendavel.mobile.dj2.login.naslogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.networking.LoginModel;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * Adds a NAS ("addServer") or edits the one given as "server": name, host, port, user name,
 * password, remember password and SSL. Saving stores the server and logs in to it; RESULT_OK
 * (with the server as "server") means it is saved and logged in. "errorCode" shows why the last
 * login failed; "openDJ2" opens the main screen itself after the login.
 */
public class EditServer extends AppCompatActivity {

    /**
     * Used when the port field is left blank, so a server saved with an empty port field is stored
     * with port "8080".
     */
    private static final String DEFAULT_PORT = "8080";

    private EditText mName;
    private EditText mHost;
    private EditText mPort;
    private EditText mUsername;
    private EditText mPassword;
    private CheckBox mRememberPassword;
    private CheckBox mSSL;
    /**
     * The server being edited, or a blank QCL_Server when none was passed in. saveAndLogin writes
     * the form into this same object and both callback paths return it, so the unique ID it gets
     * on its first save reaches the caller.
     */
    private QCL_Server mServer;
    private boolean mAddServer;
    private boolean mOpenDJ2;
    private LoginModel mLoginModel;

    private final LoginModel.LoginModelCallback mLoginModelCallback = new LoginModel.LoginModelCallback() {
        @Override
        public Fragment getFragment() {
            return null;
        }

        // Opens MainActivity here only when "openDJ2" was set. It then returns RESULT_OK with the
        // server and finishes in either case. With "openDJ2" false, the caller opens the main
        // screen from the result.
        @Override
        public void onSuccess() {
            if (mOpenDJ2) {
                Intent intent = new Intent(EditServer.this, MainActivity.class);
                intent.putExtra("server", mServer);
                startActivity(intent);
            }
            Intent data = new Intent();
            data.putExtra("server", mServer);
            setResult(RESULT_OK, data);
            finish();
        }

        // LoginModel's error code 3 is shown as code 2, the wrong user name or password message.
        // Any other code is shown as 1, a connection failure. The activity stays open with the
        // entered values.
        @Override
        public void onFail() {
            // a connection failure comes here with no dialog of the handler's own
            showError(mLoginModel.getErrorCode() == 3 ? 2 : 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_server);
        Intent intent = getIntent();
        // "addServer" defaults to true, so a launch without that extra acts as an add. A missing
        // "server" extra gives a fresh blank server.
        mAddServer = intent.getBooleanExtra("addServer", true);
        mOpenDJ2 = intent.getBooleanExtra("openDJ2", false);
        mServer = intent.getParcelableExtra("server");
        if (mServer == null) {
            mServer = new QCL_Server();
        }

        mName = (EditText) findViewById(R.id.editText_server_name);
        mHost = (EditText) findViewById(R.id.editText_host);
        mPort = (EditText) findViewById(R.id.editText_port);
        mUsername = (EditText) findViewById(R.id.editText_username);
        mPassword = (EditText) findViewById(R.id.editText_password);
        mRememberPassword = (CheckBox) findViewById(R.id.checkBox_remember_password);
        mSSL = (CheckBox) findViewById(R.id.checkBox_ssl);
        setTitle(mAddServer ? R.string.add_nas : R.string.edit_nas);

        if (!mAddServer) {
            mName.setText(mServer.getName());
            mHost.setText(mServer.getHost());
            mPort.setText(mServer.getPort());
            mUsername.setText(mServer.getUsername());
            mPassword.setText(mServer.getPassword());
            // Remember password starts checked unless the stored value is exactly "0", so a null
            // value counts as checked. SSL is checked only for "1".
            mRememberPassword.setChecked(!"0".equals(mServer.getDoRememberPassword()));
            mSSL.setChecked("1".equals(mServer.getSSL()));
        }

        // 0 means no error. Any other value shows the error line as soon as the form opens.
        int errorCode = intent.getIntExtra("errorCode", 0);
        if (errorCode != 0) {
            showError(errorCode);
        }

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndLogin();
            }
        });
        mLoginModel = new LoginModel(this, false, mLoginModelCallback);
    }

    /** LoginModel's codes: 1 the NAS could not be reached, 2 a wrong user name or password. */
    private void showError(int errorCode) {
        TextView errorView = (TextView) findViewById(R.id.textView_error);
        // Only code 2 picks the credential message; every other code shows the connection-failed
        // text.
        errorView.setText(errorCode == 2 ? R.string.wrongUsernameorPassword : R.string.str_connection_failed);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty host after trimming stops with a toast, and nothing is saved. A blank name becomes
     * the host and a blank port becomes 8080. The user name is trimmed but the password is kept as
     * typed, including spaces. The checkboxes are stored as "1" or "0".
     */
    private void saveAndLogin() {
        String host = mHost.getText().toString().trim();
        if (host.isEmpty()) {
            Toast.makeText(this, R.string.please_enter_host, Toast.LENGTH_LONG).show();
            return;
        }
        String port = mPort.getText().toString().trim();
        String name = mName.getText().toString().trim();
        mServer.setName(name.isEmpty() ? host : name);
        mServer.setHost(host);
        mServer.setPort(port.isEmpty() ? DEFAULT_PORT : port);
        mServer.setUsername(mUsername.getText().toString().trim());
        mServer.setPassword(mPassword.getText().toString());
        mServer.setRememberPassword(mRememberPassword.isChecked() ? "1" : "0");
        mServer.setSSL(mSSL.isChecked() ? "1" : "0");

        QBW_ServerController controller = ServerControlManager.getInstance(this);
        // A server with no ID, or one whose update the controller rejects, is added as a new
        // entry. It then takes the controller's latest ID, so a second save in this screen updates
        // that entry rather than adding another.
        if (mServer.getUniqueID() == null || mServer.getUniqueID().isEmpty()
                || !controller.updateServer(mServer.getUniqueID(), mServer)) {
            controller.newServer(mServer);
            mServer.setUniqueID(controller.getLatestServerUniqueID());
        }
        mAddServer = false;
        // The login starts only after the server is stored, so a failed login still leaves the
        // entry saved.
        mLoginModel.startLogin(mServer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLoginModel.onActivityResult(requestCode, resultCode, data);
        mLoginModel.getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
    }
}
