/*
 * Runs the Qid sign-in page and, once its web view finishes, signs in on a background thread and
 * reconciles the account's cloud devices with the stored server list. onCreate reads app settings
 * from an asset text file, and init creates the controllers. onWebViewFinished then starts a
 * thread that fetches the Qid with the access token. That thread either checks a target server
 * handed in by the hosting activity or merges all cloud devices into the server database. Both
 * paths fetch the owned and shared device lists, match stored servers to their highest-scoring
 * device, update or add servers, record the devices, and post dialogs and activity results back to
 * the UI thread.
 */
package com.lanmetro.base.wrapper.qid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.zendavel.tutkcontroller.definevalue.CloudDeviceInfo;
import com.lanmetro.base.ui.activity.qid.QBU_QidLoginFragment;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_QidController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields here are written by the sign-in worker thread and read by the runnables it posts to the
 * UI thread; mQid, mAccessToken, mRefreshToken and mProgressHandler are not declared in this class
 * and come from the base fragment.
 */
public class QBW_QidLoginFragment extends QBU_QidLoginFragment
{
    // Activity
    private Activity mActivity = null;

    // Hosting Qid login activity
    private QBW_QidLogin qidLoginActivity = null;

    // Vlink Controller
    private VlinkController1_1 mVlinkController;

    //Get Qid Thread
    private Thread mGetQidThread = null;

    // Connect To Vlink Server
    private String mAppPackageName = "", mAppName = "", mAppId = "", mAppKey = "", mRedUrl = "";

    //Server Controller
    private QBW_ServerController mServerController;

    //Server List
    private ArrayList<QCL_Server> mQclServerList = null;

    //Call Qid Controller
    private QBW_QidController mQidController;

    //Qid List in DB
    private ArrayList<String> mQidInDbList = null;

    //is target server match
    private boolean mIsTargetServerMatch = false;

    //is get cloud device list
    private boolean mIsFetchMyDeviceList = false, mIsFetchSharedDeviceList = false;

    //Server Not Match Dialog
    private AlertDialog mServerNotMatchDlg = null;

    //Get Action Bar Title
    @Override
    public String getActionBarTitleString()
    {
        // Reuses the add-NAS string resource as the page title.
        return this.getResources().getString(R.string.qbu_add_nas);
    }

    //Get App ID
    @Override
    protected String getAppId()
    {
        // Empty until loadDataFromAsset finds an id line; which line counts depends on whether the
        // alpha site is active.
        return mAppId;
    }

    //Get Redirect Url
    @Override
    protected String getRedirectUrl()
    {
        // Filled from the redir_url line of the asset file; stays empty if that line is absent or
        // the file cannot be opened.
        return mRedUrl;
    }

    //Get Qid Email
    @Override
    protected String getQidEmail()
    {
        // Returns an empty string when the host activity is not a QBW_QidLogin; otherwise the
        // email comes from the host's assigned-Qid callback.
        return qidLoginActivity != null ? qidLoginActivity.getAssignedQidCallback() : "";
    }

    @Override
    protected int getCloudServerSiteType()
    {
        return 3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the host activity; a typed reference is kept only when it is a QBW_QidLogin, and
        // every later null check on qidLoginActivity covers other hosts.
        mActivity = getActivity();
        if (mActivity instanceof QBW_QidLogin) {
            qidLoginActivity = (QBW_QidLogin) mActivity;
        }
        // Reads the settings here, in onCreate, so getAppId and getRedirectUrl return the file's
        // values from this point on.
        loadDataFromAsset(mActivity.getApplicationContext());
    }

    @Override
    protected boolean init(ViewGroup containerView)
    {
        // The base init runs first and its result is returned unchanged; the controllers below are
        // created whether or not it succeeded.
        boolean isInitSuccess = super.init(containerView);
        // Keeps an existing Vlink controller; the worker thread also creates one if init never
        // ran.
        if (mVlinkController == null) {
            mVlinkController = new VlinkController1_1(mActivity.getApplicationContext());
        }
        // The lists are replaced rather than cleared each time init runs.
        mQclServerList = new ArrayList<>();
        mQidInDbList = new ArrayList<>();
        mServerController = new QBW_ServerController(mActivity);
        mQidController = new QBW_QidController(mActivity);
        return isInitSuccess;
    }

    @Override
    protected void onWebViewFinished()
    {
        // Network and database work runs on a new thread. Each dialog is posted back with
        // runOnUiThread, because Android views and dialogs have to be touched on the UI thread.
        mGetQidThread = new Thread()
        {
            @Override
            public void run()
            {
                // Covers the case where the page finished before init created the controller.
                if (mVlinkController == null) {
                    mVlinkController = new VlinkController1_1(mActivity.getApplicationContext());
                }

                //Step 1 - Get Qid
                if (mVlinkController.fetchQid(mAccessToken)) {
                    // The Qid stored here is read later by the copy and update helpers, which tag
                    // servers and cloud devices with this account.
                    mQid = mVlinkController.getQid();
                    DebugLog.log("[QBU]---mGetQidThread: " + mQid);

                    //Qid is not empty
                    if (mQid != null && !mQid.equals("")) {
                        // Stays false on the target-server path, because the check that sets it
                        // lies only in the other branch; that is why the notify block further down
                        // is reached only from the target-server path.
                        boolean isQidExisted = false;

                        //compare server and qid is match
                        if (qidLoginActivity != null && qidLoginActivity.getTargetServerCallback() != null) {
                            // Fetches both device lists, updates the target and other matching
                            // servers, and sets the two fetch flags that are read further down.
                            mIsTargetServerMatch = compareTargetServerWithCloudDeviceList();

                            if (!mIsTargetServerMatch) {
                                // When the comparison fails (no list fetched, no devices, or no
                                // device matching the target), the new session is signed out with
                                // its access token and no Qid info is stored.
                                mVlinkController.signOutQid(mAccessToken);
                            } else {
                                // Only a matched target leads to this Qid and its tokens being
                                // saved.
                                mQidController.writeQidInfoIntoDB(mQid, mAccessToken, mRefreshToken);
                            }
                        } else  //target sever is null
                        {
                            //Step 2 - Get QID in DB
                            mQidInDbList = mQidController.getQidListFromDB();

                            //Step 3 - Store QID to DB
                            mQidController.writeQidInfoIntoDB(mQid, mAccessToken, mRefreshToken);

                            //Step 4 - Check Qid is Existed in DB
                            isQidExisted = isQidExistedInDb();

                            // The Qid list was read before this Qid was written, so a hit means an
                            // earlier sign-in already stored it. The prompt appears only when the
                            // host did not ask for a specific Qid, that is, when its assigned
                            // email is empty.
                            if (isQidExisted && qidLoginActivity != null && qidLoginActivity.getAssignedQidCallback().isEmpty()) {
                                //show qid is existed dialog
                                mActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Dismisses the waiting dialog first so the prompt is not
                                        // hidden behind it.
                                        if (mProgressHandler != null) {
                                            mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                                        }
                                        showQidExistDlg();
                                    }
                                });
                                // Ends the thread without merging devices, so the server list
                                // stays untouched; Yes reloads the web view to sign in again, and
                                // No finishes the activity.
                                return;
                            }

                            //Step 5 - Create Cloud Server List
                            mergeCloudDeviceListToServerList();


                            //Step 6 - sign in success
                            if (mIsFetchMyDeviceList && mIsFetchSharedDeviceList) {
                                //step 7 - Show Qid Sign In Success
                                mActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The waiting dialog is cleared before the result dialog
                                        // on every UI path posted by this thread.
                                        if (mProgressHandler != null) {
                                            mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                                        }

                                        //set activity result
                                        mActivity.setResult(Activity.RESULT_OK);
                                        // RESULT_OK is set before the dialog is shown, because the
                                        // dialog's OK button only finishes the activity.
                                        showQidSigninSuccessDlg();
                                    }
                                });
                                // Returns so the non-target path never reaches the notify block
                                // below; this path needs both lists, while the target path accepts
                                // either one.
                                return;
                            } else {
                                //get Cloud Device List fail
                                showGetCloudListFailed();
                                // showGetCloudListFailed posts its own work to the UI thread, so
                                // it can be called directly from this worker thread.
                                return;
                            }
                        }

                        //Notify UI to do something before finish the activity
                        if (!isQidExisted) {
                            // Reached only from the target-server path, and there one successful
                            // list fetch is enough.
                            if (mIsFetchMyDeviceList || mIsFetchSharedDeviceList) {
                                if (qidLoginActivity != null) {
                                    // Lets the host do its own work before the result dialog; this
                                    // call still runs on the worker thread.
                                    qidLoginActivity.beforeActivityFinishedCallBack();
                                }

                                //Step 7 - Show sign in result
                                mActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (mProgressHandler != null) {
                                            mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                                        }

                                        if (qidLoginActivity == null && qidLoginActivity.getTargetServerCallback() == null) {
                                            //set activity result
                                            mActivity.setResult(Activity.RESULT_OK);
                                            showQidSigninSuccessDlg();
                                        } else {
                                            // mIsTargetServerMatch was written by the worker
                                            // before this runnable was posted, so the UI thread
                                            // sees the comparison result.
                                            if (mIsTargetServerMatch) {
                                                //set Activity result
                                                mActivity.setResult(QBW_QidLogin.RESULT_CODE_TARGET_SERVER_MATCH);
                                                showQidSigninSuccessDlg();
                                            } else {
                                                // Offers a reload of the web view or a cancel that
                                                // returns RESULT_CODE_TARGET_SERVER_NOT_MATCH.
                                                showServerNotMatchDlg();
                                            }
                                        }
                                    }
                                });
                            } else {
                                //get Cloud Device List fail
                                showGetCloudListFailed();
                            } //end if (mIsFetchMyDeviceList || mIsFetchSharedDeviceList)
                        } //end if (!isQidExisted)
                    } // end if(mQid != null && !mQid.equals(""))
                } else  //fetch qid fail
                {
                    // Reached when fetchQid returns false for the access token. Both the dismissal
                    // and the failure dialog happen only when a progress handler exists.
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mProgressHandler != null) {
                                mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                                QBW_QidHelper.showGetCloudServerFailedDlg(mActivity);
                            }
                        }
                    });
                }
            }
        };
        // Each call starts a new thread, and mGetQidThread keeps a reference only to the latest
        // one.
        mGetQidThread.start();
    }

    /**
     * Parses Vlink_Info_1_1.txt line by line as key=value. The value is everything after the first
     * '=', and keys are matched by substring. For example, on a non-alpha build the line
     * app_id=abc sets mAppId to abc, and on an alpha build the same line is ignored. mAppKey is
     * filled the same way but is not read elsewhere in this class.
     */
    private void loadDataFromAsset(Context context)
    {
        InputStream is = null;
        BufferedReader in = null;
        try {
            is = context.getAssets().open("Vlink_Info_1_1.txt");
            if (is != null) {
                in = new BufferedReader(new InputStreamReader(is));
                String line = "";
                // Reads until readLine returns null at the end of the file; an empty file leaves
                // every field at its default.
                while (true) {
                    line = in.readLine();
                    if (line != null) {
                        // A line without '=' gives an index of -1, so substring(0) makes the whole
                        // line the value.
                        int index = line.indexOf("=");
                        String info = line.substring(index + 1);

                        // This chain sets at most one of package name, app name or redirect URL
                        // per line; the separate chain below may also match the same line for an
                        // id or key.
                        if (line.contains("package_name")) {
                            mAppPackageName = info;
                        } else if (line.contains("app_name")) {
                            mAppName = info;
                        } else if (line.contains("redir_url")) {
                            mRedUrl = info;
                        }

                        // Alpha builds take app_alpha_id and app_alpha_key and ignore app_id and
                        // app_key lines; other builds do the reverse. No key name contains
                        // another's text, so the substring checks do not collide.
                        if (VlinkController1_1.useAlphaSite()) {
                            if (line.contains("app_alpha_id")) {
                                mAppId = info;
                            } else if (line.contains("app_alpha_key")) {
                                mAppKey = info;
                            }
                        } else {
                            if (line.contains("app_id")) {
                                mAppId = info;
                            } else if (line.contains("app_key")) {
                                mAppKey = info;
                            }
                        }
                    } else
                        break;
                }
            }
        } catch (IOException e) {
            // A missing asset or read error is only logged; fields keep whatever was read before
            // the failure, and the rest stay empty strings.
            DebugLog.log(e);
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds mQclServerList from the stored servers and the account's cloud devices, then writes
     * it back to the database. Owned and shared devices are pooled into one list. Each stored
     * server with no Qid or with this Qid takes its highest-scoring device, servers of other Qids
     * pass through unchanged, and devices no server picked become new servers. Both fetch flags
     * are set here and read by the worker right after.
     */
    private void mergeCloudDeviceListToServerList()
    {
        DebugLog.log("[QBU]---QBW_QidLogin mergeCloudDeviceListToServerList()");

        //to record device list
        ArrayList<CloudDeviceInfo> allCloudDeviceList = new ArrayList<>();

        //initial data
        if (mQclServerList == null) {
            mQclServerList = new ArrayList<>();
        } else {
            // Cleared in place so a rerun starts from an empty result list.
            mQclServerList.clear();
        }

        //fetch my cloud devices
        if (mVlinkController.fetchMyDeviceList(mAccessToken, mRefreshToken)) {
            // Each flag is written on every call, true or false, so no value from an earlier pass
            // survives.
            mIsFetchMyDeviceList = true;
            for (int i = 0; i < mVlinkController.getMyDeviceList().size(); i++) {
                // Each owned device is passed to the Qid controller's check before being
                // collected; shared devices get the same treatment below.
                mQidController.checkMyQnapCloudExist(mVlinkController.getMyDeviceList().get(i));
                allCloudDeviceList.add(mVlinkController.getMyDeviceList().get(i));
            }
        } else {
            mIsFetchMyDeviceList = false;
        }

        //fetch shared cloud devices
        if (mVlinkController.fetchSharedDeviceList(mAccessToken, mRefreshToken)) {
            mIsFetchSharedDeviceList = true;
            for (int i = 0; i < mVlinkController.getSharedToMeDeviceList().size(); i++) {
                mQidController.checkMyQnapCloudExist(mVlinkController.getSharedToMeDeviceList().get(i));
                allCloudDeviceList.add(mVlinkController.getSharedToMeDeviceList().get(i));
            }
        } else {
            mIsFetchSharedDeviceList = false;
        }

        //Background get devices successfully
        if (mIsFetchMyDeviceList || mIsFetchSharedDeviceList) {
            //Store Cloud Device to DB
            mQidController.writeCloudDeviceIntoDB(mQid, mAccessToken, mRefreshToken, allCloudDeviceList);

            //Server List in DB
            ArrayList<QCL_Server> serverList = mServerController.getServerList();
            // With no cloud devices the stored list is taken as it is, so the database pass below
            // only rewrites existing servers.
            if (allCloudDeviceList.size() == 0) {
                mQclServerList = serverList;
            } else {
                // With no stored servers, every device of belong type 0 or 1 becomes a new server;
                // devices of any other type are dropped.
                if (serverList.size() == 0) {
                    for (int index = 0; index < allCloudDeviceList.size(); index++) {
                        if (allCloudDeviceList.get(index).getBelongType() == 0) {
                            mQclServerList.add(copyCloudDeviceToServer(allCloudDeviceList.get(index), 0));
                        } else if (allCloudDeviceList.get(index).getBelongType() == 1) {
                            mQclServerList.add(copyCloudDeviceToServer(allCloudDeviceList.get(index), 1));
                        }
                    }
                } else //server list is not empty
                {
                    // Marks devices already matched, so that only unmatched devices are added as
                    // new servers afterwards.
                    Boolean[] isPickedCloudDeviceList = new Boolean[allCloudDeviceList.size()];
                    // A new Boolean array holds nulls, which would throw when unboxed in the later
                    // check, so it is filled with false first.
                    Arrays.fill(isPickedCloudDeviceList, false);

                    ArrayList<Integer> scoreList = new ArrayList<>();
                    for (int i = 0; i < serverList.size(); i++) {
                        //servers without a qid or with this qid are matched against the cloud devices
                        if (serverList.get(i).getQid().isEmpty() || serverList.get(i).getQid().equals(mQid)) {
                            scoreList.clear();
                            //find the similar cloud server
                            for (int j = 0; j < allCloudDeviceList.size(); j++) {

                                // One score per device in device order, so an index into the
                                // scores is also an index into allCloudDeviceList.
                                scoreList.add(mQidController.calculateSimilarScore(serverList.get(i), allCloudDeviceList.get(j)));
                            }

                            // A negative index means no device qualified, and then the server is
                            // kept as it was.
                            int matchIndex = mQidController.maxScoreIndex(scoreList);
                            if (matchIndex > -1) {
                                // Nothing stops two servers from picking the same device; the flag
                                // only keeps that device from also being added as a new server.
                                isPickedCloudDeviceList[matchIndex] = true;
                                if (allCloudDeviceList.get(matchIndex).getBelongType() == 0) {
                                    mQclServerList.add(updateSimilarCloudDeviceToServer(serverList.get(i), allCloudDeviceList.get(matchIndex), 0));
                                } else if (allCloudDeviceList.get(matchIndex).getBelongType() == 1) {
                                    mQclServerList.add(updateSimilarCloudDeviceToServer(serverList.get(i), allCloudDeviceList.get(matchIndex), 1));
                                }
                            } else {
                                mQclServerList.add(serverList.get(i));
                            }
                        } else {
                            //server of another qid should be added to the new server list
                            mQclServerList.add(serverList.get(i));
                        }
                    }

                    // For example, with three devices where the servers picked indices 0 and 2,
                    // device 1 is added as a new server.
                    for (int i = 0; i < allCloudDeviceList.size(); i++) {
                        if (!isPickedCloudDeviceList[i]) {
                            if (allCloudDeviceList.get(i).getBelongType() == 0) {
                                mQclServerList.add(copyCloudDeviceToServer(allCloudDeviceList.get(i), 0));
                            } else if (allCloudDeviceList.get(i).getBelongType() == 1) {
                                mQclServerList.add(copyCloudDeviceToServer(allCloudDeviceList.get(i), 1));
                            }
                        }
                    }
                }
            }

            //Update SQLite DB
            for (int i = mQclServerList.size() - 1; i >= 0; i--) {
                // Walks the list from the end; a server whose unique ID already exists is updated
                // without changing its order, and any other server is inserted.
                if (mServerController.getServerByUniqueID(mQclServerList.get(i).getUniqueID()) != null) {
                    mServerController.updateServerNoChangeOrderToDB(mQclServerList.get(i).getUniqueID(), mQclServerList.get(i));
                } else {
                    //New Server
                    mServerController.newServer(mQclServerList.get(i));
                }
            }
        }
    }


    private boolean isQidExistedInDb()
    {
        // The list was read before this sign-in wrote its Qid; an empty list means no Qid was
        // stored before.
        if (mQidInDbList.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < mQidInDbList.size(); i++) {
                // mQid is known to be non-null and non-empty here, because the worker checks that
                // before it calls this method.
                if (mQid.equals(mQidInDbList.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works like the merge above but anchored on the host's target server, and writes straight to
     * the server controller instead of through mQclServerList. Returns false without writing
     * servers when neither list is fetched, there are no devices, or no device qualifies for the
     * target. Otherwise it updates the target, then each other server with no Qid or with this
     * Qid, adds unpicked devices as new servers, stores the devices and returns true.
     */
    private boolean compareTargetServerWithCloudDeviceList()
    {
        // Returns before any fetch, so both fetch flags keep their earlier values.
        if (qidLoginActivity == null) {
            DebugLog.log("qidLoginActivity should not be null when compareTargetServerWithCloudDeviceList");
            return false;
        }

        DebugLog.log("[QBU]---QBW_QidLogin compareTargetServerWithCloudDeviceList()");

        //to record device list
        ArrayList<CloudDeviceInfo> allCloudDeviceList = new ArrayList<>();

        QCL_Server targetServer = qidLoginActivity.getTargetServerCallback();

        // Holds the updated copy of the target, and later of each matched server, until it is
        // written.
        QCL_Server newTargetServer = null;

        //fetch my cloud devices
        if (mVlinkController.fetchMyDeviceList(mAccessToken, mRefreshToken)) {
            mIsFetchMyDeviceList = true;
            for (int i = 0; i < mVlinkController.getMyDeviceList().size(); i++) {
                mQidController.checkMyQnapCloudExist(mVlinkController.getMyDeviceList().get(i));
                allCloudDeviceList.add(mVlinkController.getMyDeviceList().get(i));
            }

        } else {
            mIsFetchMyDeviceList = false;
        }

        //fetch shared cloud devices
        if (mVlinkController.fetchSharedDeviceList(mAccessToken, mRefreshToken)) {
            mIsFetchSharedDeviceList = true;
            for (int i = 0; i < mVlinkController.getSharedToMeDeviceList().size(); i++) {
                mQidController.checkMyQnapCloudExist(mVlinkController.getSharedToMeDeviceList().get(i));
                allCloudDeviceList.add(mVlinkController.getSharedToMeDeviceList().get(i));
            }
        } else {
            mIsFetchSharedDeviceList = false;
        }

        //Background get devices fail
        if (!mIsFetchMyDeviceList && !mIsFetchSharedDeviceList) {
            return false;
        }

        // Reached when a fetch worked but returned no devices; the worker then signs the session
        // out.
        if (allCloudDeviceList.size() == 0) {
            return false;
        }

        //find the similar server
        Boolean[] isPickedCloudDeviceList = new Boolean[allCloudDeviceList.size()];
        Arrays.fill(isPickedCloudDeviceList, false);

        ArrayList<Integer> scoreList = new ArrayList<>();
        for (int i = 0; i < allCloudDeviceList.size(); i++) {
            // As in the merge, the score index equals the device index.
            scoreList.add(mQidController.calculateSimilarScore(targetServer, allCloudDeviceList.get(i)));
        }

        // If no device qualifies for the target, the method fails even when other servers could
        // have matched.
        int matchIndex = mQidController.maxScoreIndex(scoreList);
        if (matchIndex > -1) {
            isPickedCloudDeviceList[matchIndex] = true;
            if (allCloudDeviceList.get(matchIndex).getBelongType() == 0) {
                newTargetServer = updateSimilarCloudDeviceToServer(targetServer, allCloudDeviceList.get(matchIndex), 0);
            } else if (allCloudDeviceList.get(matchIndex).getBelongType() == 1) {
                newTargetServer = updateSimilarCloudDeviceToServer(targetServer, allCloudDeviceList.get(matchIndex), 1);
            }

            //update target server
            if (newTargetServer != null) {
                // Saved with updateServer, whereas the merge path uses the update that keeps the
                // order.
                mServerController.updateServer(newTargetServer.getUniqueID(), newTargetServer);
            }
        } else {
            return false;
        }
        //exclude the target server, and for each other server, find the similar cloud device
        ArrayList<QCL_Server> serverList = mServerController.getServerList();
        // The target is skipped by unique ID because it has already taken its device above.
        for (int i = 0; i < serverList.size(); i++) {
            //servers without a qid or with this qid, except the target server, are matched against the cloud devices
            if ((serverList.get(i).getQid().isEmpty() || serverList.get(i).getQid().equals(mQid)) && !serverList.get(i).getUniqueID().equals(targetServer.getUniqueID())) {

                scoreList.clear();
                //find the similar cloud server
                for (int j = 0; j < allCloudDeviceList.size(); j++) {
                    scoreList.add(mQidController.calculateSimilarScore(serverList.get(i), allCloudDeviceList.get(j)));
                }

                matchIndex = mQidController.maxScoreIndex(scoreList);
                if (matchIndex > -1) {
                    isPickedCloudDeviceList[matchIndex] = true;
                    if (allCloudDeviceList.get(matchIndex).getBelongType() == 0) {
                        newTargetServer = updateSimilarCloudDeviceToServer(serverList.get(i), allCloudDeviceList.get(matchIndex), 0);
                    } else if (allCloudDeviceList.get(matchIndex).getBelongType() == 1) {
                        newTargetServer = updateSimilarCloudDeviceToServer(serverList.get(i), allCloudDeviceList.get(matchIndex), 1);
                    }
                }

                //update matched server
                if (newTargetServer != null) {
                    mServerController.updateServer(newTargetServer.getUniqueID(), newTargetServer);
                }
            }
        }

        //the rest CloudDevice should add as a new server
        for (int i = 0; i < allCloudDeviceList.size(); i++) {
            // Devices picked neither by the target nor by any other server are added as new
            // servers, for belong types 0 and 1.
            if (!isPickedCloudDeviceList[i]) {
                if (allCloudDeviceList.get(i).getBelongType() == 0) {
                    mServerController.newServer(copyCloudDeviceToServer(allCloudDeviceList.get(i), 0));
                } else if (allCloudDeviceList.get(i).getBelongType() == 1) {
                    mServerController.newServer(copyCloudDeviceToServer(allCloudDeviceList.get(i), 1));
                }
            }
        }

        //store cloud devices
        mQidController.writeCloudDeviceIntoDB(mQid, mAccessToken, mRefreshToken, allCloudDeviceList);

        return true;
    }

    /** On the UI thread: clears the progress display and says the cloud device lists could not be fetched. */
    private void showGetCloudListFailed()
    {
        // Posting through runOnUiThread lets the worker thread call this method directly.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mProgressHandler != null) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                }
                //show get cloud device list fail message
                QBW_QidHelper.showGetCloudListFailedDlg(mActivity);
            }
        });
    }

    /**
     * Must run on the UI thread; the worker reaches it only through a posted runnable. OK reloads
     * the sign-in web view, and Cancel finishes the activity with
     * RESULT_CODE_TARGET_SERVER_NOT_MATCH.
     */
    private void showServerNotMatchDlg()
    {
        DebugLog.log("[QBU]---QBW_QidLogin showServerNotMatchDlg()");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(com.lanmetro.base.wrapper.R.string.qid_server_not_match_qid);
        // The message resource is a format string that is filled with the signed-in Qid.
        String server_not_match_msg = String.format(getResources().getString(com.lanmetro.base.wrapper.R.string.qid_server_not_match_qid_message), mQid);
        builder.setMessage(server_not_match_msg);
        // Not cancelable, so the back key cannot close it without one of the two results.
        builder.setCancelable(false);

        builder.setPositiveButton(com.lanmetro.base.wrapper.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                reloadWebView();
            }
        });

        builder.setNegativeButton(com.lanmetro.base.wrapper.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

                //set activity result
                mActivity.setResult(QBW_QidLogin.RESULT_CODE_TARGET_SERVER_NOT_MATCH);
                mActivity.finish();
            }
        });

        mServerNotMatchDlg = builder.create();
        mServerNotMatchDlg.show();
    }

    /**
     * Callers set the activity result before showing this dialog. OK only dismisses it and
     * finishes, so that earlier result is what the caller receives. Must be called on the UI
     * thread.
     */
    private void showQidSigninSuccessDlg()
    {
        DebugLog.log("[QBU]---QBW_QidLogin showQidSigninSuccessDlg()");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(com.lanmetro.base.wrapper.R.string.qid_signin_success));
        // The success message is a format string filled with the signed-in Qid.
        String signin_success_msg = String.format(getResources().getString(com.lanmetro.base.wrapper.R.string.qid_signin_success_message), mQid);
        builder.setMessage(signin_success_msg);
        builder.setPositiveButton(getResources().getString(com.lanmetro.base.wrapper.R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes reloads the web view to sign in again, and No finishes without setting a result here.
     * Outside touches do not close it, but unlike the other dialogs it stays cancelable with the
     * back key.
     */
    private void showQidExistDlg()
    {
        DebugLog.log("[QBU]---QBW_QidLogin showExistQidDlg()");
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(com.lanmetro.base.wrapper.R.string.qid_existed).setMessage(com.lanmetro.base.wrapper.R.string.qid_existed_message).setPositiveButton(com.lanmetro.base.wrapper.R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                reloadWebView();
            }
        }).setNegativeButton(com.lanmetro.base.wrapper.R.string.no, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                mActivity.finish();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a new server from a cloud device, using the device name as both its name and host.
     * Tags it with this sign-in's Qid, tokens and the given belong type, copies the ports and
     * addresses, and returns null for a null device.
     */
    private QCL_Server copyCloudDeviceToServer(CloudDeviceInfo device, int deviceBelongType)
    {

        QCL_Server qclServer = null;

        if (device != null) {
            qclServer = new QCL_Server();
            qclServer.setName(device.getDeviceName());
            qclServer.setHost(device.getDeviceName());
            qclServer.setModelName(device.getModelName());
            qclServer.setDisplayModelName(device.getDisplayModelName());
            qclServer.setMAC0(device.getMac0());
            // Uses the device's cloud address when it is set. Otherwise it builds one from the
            // device name plus the alpha or production suffix, and sets none when the name is
            // empty or neither site is active.
            if (device.getMyQNAPcloudAddress() != null && !device.getMyQNAPcloudAddress().equals("")) {
                qclServer.setMycloudnas(device.getMyQNAPcloudAddress());
            } else {
                if (device.getDeviceName() != null && !device.getDeviceName().equals("")) {
                    if (VlinkController1_1.useAlphaSite())
                        qclServer.setMycloudnas(device.getDeviceName() + ".alpha-myqnapcloud.com");
                    else if (VlinkController1_1.useProductionSite())
                        qclServer.setMycloudnas(device.getDeviceName() + ".myqnapcloud.com");
                }
            }

            qclServer.setQid(mQid);
            qclServer.setDeviceId(device.getDeviceId());
            qclServer.setCloudDeviceBelongType(deviceBelongType);
            qclServer.setAccessToken(mAccessToken);
            qclServer.setRefreshToken(mRefreshToken);

            qclServer.setInternalHttpPort(device.getInternalPort());
            qclServer.setInternalHttpsPort(device.getInternalSslPort());
            qclServer.setExternalHttpPort(device.getExternalPort());
            qclServer.setExternalHttpsPort(device.getExternalSslPort());

            // Joins the LAN IPv4 addresses with ';' and leaves no trailing separator; for example,
            // [a, b] gives "a;b", and an empty list gives "".
            String localIps = "";
            for (int i = 0; i < device.getLanIpV4List().size(); i++) {
                if (i == device.getLanIpV4List().size() - 1) {
                    localIps += device.getLanIpV4List().get(i);
                } else {
                    localIps += device.getLanIpV4List().get(i) + ";";
                }
            }
            qclServer.setLocalIPstring(localIps);

            // Each WAN address is passed to setExternalIP in turn, so with several addresses the
            // last call carries the last list entry.
            for (int i = 0; i < device.getWanIpV4List().size(); i++) {
                qclServer.setExternalIP(device.getWanIpV4List().get(i));
            }
        }

        return qclServer;
    }

    /**
     * Overwrites the given server's cloud fields from the matched device in place and returns the
     * same object, keeping its name and host. Returns null when the device is null. Callers either
     * add the result to mQclServerList or write it to the database, so the object passed in has
     * already been changed by then.
     */
    private QCL_Server updateSimilarCloudDeviceToServer(QCL_Server qclServer, CloudDeviceInfo device, int deviceBelongType)
    {
        if (device != null) {
            qclServer.setModelName(device.getModelName());
            qclServer.setDisplayModelName(device.getDisplayModelName());
            qclServer.setMAC0(device.getMac0());
            // Same cloud-address rule as in copyCloudDeviceToServer: the device's own address
            // first, then a name-based address for the active site.
            if (device.getMyQNAPcloudAddress() != null && !device.getMyQNAPcloudAddress().equals("")) {
                qclServer.setMycloudnas(device.getMyQNAPcloudAddress());
            } else {
                if (device.getDeviceName() != null && !device.getDeviceName().equals("")) {
                    if (VlinkController1_1.useAlphaSite())
                        qclServer.setMycloudnas(device.getDeviceName() + ".alpha-myqnapcloud.com");
                    else if (VlinkController1_1.useProductionSite())
                        qclServer.setMycloudnas(device.getDeviceName() + ".myqnapcloud.com");
                }
            }

            qclServer.setQid(mQid);
            qclServer.setDeviceId(device.getDeviceId());
            qclServer.setCloudDeviceBelongType(deviceBelongType);
            qclServer.setAccessToken(mAccessToken);
            qclServer.setRefreshToken(mRefreshToken);

            qclServer.setInternalHttpPort(device.getInternalPort());
            qclServer.setInternalHttpsPort(device.getInternalSslPort());
            qclServer.setExternalHttpPort(device.getExternalPort());
            qclServer.setExternalHttpsPort(device.getExternalSslPort());

            // LAN addresses are joined with ';' exactly as in copyCloudDeviceToServer, which
            // replaces the server's previous local IP string.
            String localIps = "";
            for (int i = 0; i < device.getLanIpV4List().size(); i++) {
                if (i == device.getLanIpV4List().size() - 1) {
                    localIps += device.getLanIpV4List().get(i);
                } else {
                    localIps += device.getLanIpV4List().get(i) + ";";
                }
            }
            qclServer.setLocalIPstring(localIps);

            for (int i = 0; i < device.getWanIpV4List().size(); i++) {
                qclServer.setExternalIP(device.getWanIpV4List().get(i));
            }
        } else {
            qclServer = null;
        }

        return qclServer;
    }
}
