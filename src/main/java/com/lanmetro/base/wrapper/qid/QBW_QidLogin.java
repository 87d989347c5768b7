/*
 * Provides the qid sign-in screen on top of QBU_QidLogin with default hooks: no target server, an
 * empty assigned qid, and a log line before finishing. The fragment it creates is kept in
 * mQidFragment. The public callback methods expose the protected hooks, so code outside the class
 * hierarchy still gets a subclass's overrides.
 */
package com.lanmetro.base.wrapper.qid;

import android.support.v4.app.Fragment;

import com.lanmetro.base.ui.activity.qid.QBU_QidLogin;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

public class QBW_QidLogin extends QBU_QidLogin {
    public static final String DEBUG_TAG = "[QBW]---";

    public static final int RESULT_CODE_TARGET_SERVER_MATCH = 10;
    public static final int RESULT_CODE_TARGET_SERVER_NOT_MATCH = 11;

    private QBW_QidLoginFragment mQidFragment = null;

    @Override
    protected QCL_Server getTargetServer(){
        return null;
    }

    @Override
    protected String getAssignedQid(){
        return "";
    }

    @Override
    protected Fragment getQidLoginFragment(){
        mQidFragment = new QBW_QidLoginFragment();
        return mQidFragment;
    }

    protected void beforeActivityFinished() {
        DebugLog.log(DEBUG_TAG + "QBW_QidLogin beforeActivityFinished()");
    }

    public QCL_Server getTargetServerCallback(){
        return getTargetServer();
    }

    public String getAssignedQidCallback() {
        return getAssignedQid();
    }

    public void beforeActivityFinishedCallBack() {
        beforeActivityFinished();
    }

}
