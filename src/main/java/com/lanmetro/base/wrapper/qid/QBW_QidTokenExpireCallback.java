/*
 * Receives the choice made in QBW_QidHelper's token-expired dialog.
 */
package com.lanmetro.base.wrapper.qid;

public interface QBW_QidTokenExpireCallback {

    void onQidSignIn(String qid);

    void onRemoveQid();
}
