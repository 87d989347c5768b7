package com.zendavel.mobile.dj2.login.qid;

import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * Signs in to the cloud account (QID) for the server given as "targetServer", optionally for the
 * account given as "assignedQid".
 */
public class QidLoginActivity extends QBW_QidLogin {

    @Override
    protected QCL_Server getTargetServer() {
        // Null when the intent carries no "targetServer" extra.
        return getIntent().getParcelableExtra("targetServer");
    }

    @Override
    protected String getAssignedQid() {
        String qid = getIntent().getStringExtra("assignedQid");
        // The base class gets "" rather than null when no account was assigned.
        return qid != null ? qid : "";
    }
}
