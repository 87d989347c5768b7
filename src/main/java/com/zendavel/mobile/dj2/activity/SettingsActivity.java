/*
 * Hosts the settings screen in a SettingsFragment and handles the result of the system folder
 * picker used to grant access to a folder on removable storage. Each activity result is first
 * passed to every SettingsFragment or CloudStreamSettingsFragment the fragment manager holds.
 * Request 1005 is then checked here: the picked tree must lie on a removable volume and match the
 * app's download path before its permission is stored, and otherwise the user sees a note or a
 * mismatch dialog. A GoogleLoginManager is held only through its setter and getter.
 */
package com.zendavel.mobile.dj2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.fragment.CloudStreamSettingsFragment;
import com.zendavel.mobile.dj2.fragment.SettingsFragment;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;
import com.lanmetro.common.library.sdcard.QCL_SAFFunc;
import com.lanmetro.common.library.sdcard.QCL_StorageHelper;
import com.lanmetro.common.library.sdcard.QCL_StorageInfo;

import java.util.List;

public class SettingsActivity extends AbstractActionBarActivity {
    SettingsFragment mSettingsFragment;
    GoogleLoginManager mGoogleLoginManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.settings));

        // Phones are held in portrait while still following the sensor's 180-degree flip; tablets
        // keep whatever orientation the device allows.
        if (!CommonUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        mSettingsFragment = SettingsFragment.newInstance();

        replaceFragment(mSettingsFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it behaves exactly like the Back key.
                onBackPressed();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Each matching fragment receives every result, whatever its request code, before this
        // activity's own handling below.
        for (Fragment fragment: fragmentList) {
            if (fragment instanceof CloudStreamSettingsFragment || fragment instanceof SettingsFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        switch (requestCode) {
            case 1005:
                // Cancelling the folder picker shows the note about other paths, and no permission
                // is stored.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(mContext, R.string.other_path_note, Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_OK) {
                    Uri treeUri = data.getData();
                    // Only trees from the external storage document provider are handled; any
                    // other URI falls through with no message.
                    if (QCL_SAFFunc.isExternalStorageDocument(treeUri)) {
                        String path = QCL_SAFFunc.getAbsolutePath(mContext, treeUri, true);
                        boolean isokay = false;
                        List<QCL_StorageInfo> listStorage = QCL_SAFFunc.getStorageInfo(mContext);
                        // The first volume whose root contains the picked path decides the
                        // outcome; a removable one, such as a folder under an SD card's root, lets
                        // handling continue.
                        for (QCL_StorageInfo info : listStorage) {
                            if (QCL_StorageHelper.isHasSubPath(path, info.mAbsolutePath)) {
                                // mIsRemovable is a text flag compared against "Yes".
                                if (info.mIsRemovable.equals("Yes")) {
                                    isokay = true;
                                    break;
                                }
                                // A folder on non-removable storage is ignored silently
                                return;
                            }
                        }
                        // isokay stays false when no listed volume contains the path, which leads
                        // to the note toast below.
                        if (isokay) {
                            // The download path is accepted with or without a trailing slash; only
                            // then is the tree's permission stored.
                            if (FileUtils.getDownloadPath(mContext).equals(path) || FileUtils.getDownloadPath(mContext).equals(path + "/")) {
                                QCL_SAFFunc.setDocumentFolderPermission(mContext, treeUri);
                            } else {
                                // A different folder brings up a dialog naming the expected
                                // download path; confirming it dismisses the dialog and shows the
                                // same note as a cancel, with no permission stored.
                                new AlertDialog.Builder(mContext).setTitle(getString(R.string.folder_mismatch)).setMessage(String.format(getString(R.string.please_select_the_same_folder_as_below), FileUtils.getDownloadPath(mContext))).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Toast.makeText(mContext, R.string.other_path_note, Toast.LENGTH_LONG).show();
                                    }
                                }).show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.other_path_note, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }

    }

    public GoogleLoginManager getGoogleLoginManager() {
        // Null until setGoogleLoginManager is called; this activity never creates one itself.
        return mGoogleLoginManager;
    }

    public void setGoogleLoginManager(GoogleLoginManager mGoogleLoginManager) {
        this.mGoogleLoginManager = mGoogleLoginManager;
    }
}
