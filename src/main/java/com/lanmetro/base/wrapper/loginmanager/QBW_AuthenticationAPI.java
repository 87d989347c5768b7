package com.lanmetro.base.wrapper.loginmanager;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

/**
 * QNAPCommonAdaper Library provides a simple interface to implement login/logout/verify...etc mechanism for apps.
 * In order to do that, implementers of a product app which uses QNAPCommonAdapter library have to do the following :
 * <ul>
 * <li>Implement <code>QBW_AuthenticationAPI</code> for his own QNAP product</li>
 * <li>Initialize <code>QBW_AuthenticationAPI</code> QNAPCommonAdapter library</li>
 * </ul>
 * <code>QBW_AuthenticationAPI</code> is the basis of initialization. If initialize appropriately, we can login, logout, verify...etc.
 */
public interface QBW_AuthenticationAPI {

    /**
     * The QBU_CommandResultController provides a mechanism to decide behaviors of some API of QBW_AuthenticationAPI.
     * QBU_CommandResultController is optional, default value of return of QBU_CommandResultController.getBehavior() is QBU_CommandResultController.BEHAVIOR_QUERY_SESSION_DB.
     * Implementers of a product app which uses QNAPCommonAdaper Library MUST implements below results:
     * <ul>
     *     <li><code>QBW_AuthenticationAPI.login()</code></li>
     *     <li><code>QBW_AuthenticationAPI.loginTwoStepVerification()</code></li>
     * </ul>
     * Other results are optional, that is if developers do not implements the results, the result results in single BEHAVIOR value.
     * For example, if <code>QBW_AuthenticationAPI.verify()</code> returns <code>QBU_CommandResultController.BEHAVIOR_REMOVE_SESSION_FROM_DB<>/code>,<br>
     * <code>QBW_AuthenticationAPI.verify()</code> will remove session from database or currently selected session
     * and ignore the <code>QCL_Session</code> information which was carried by  <code>QBW_CommandResultController.createSessionInfoForVerify()</code>.
     *
     *
     * Notice : A) BEHAVIOR_QUERY_SESSION_DB is the default behavior, that is if developers don't do anything, the behavior of
     * QNAPCommonAdaper Library is QBU_CommandResultController.BEHAVIOR_QUERY_SESSION_DB.
     * B) All of the APIs will follow the rule! <br>
     *
     * @param ctx Carry session data for verify and uses
     *            QBW_CommandResultController.setBehavior() to indicate the
     *            behaviors of login/logout/verify...etc.
     * @return session to access command cgi
     */
    QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController ctx);

    /**
     * The QBU_CommandResultController provides a mechanism to decide behaviors of some API of QBW_AuthenticationAPI.
     * QBU_CommandResultController is optional, default value of return of QBU_CommandResultController.getBehavior() is QBU_CommandResultController.BEHAVIOR_QUERY_SESSION_DB.
     * Implementers of a product app which uses QNAPCommonAdaper Library MUST implements below results:
     * <ul>
     *     <li><code>QBW_AuthenticationAPI.login()</code></li>
     *     <li><code>QBW_AuthenticationAPI.loginTwoStepVerification()</code></li>
     * </ul>
     * Other results are optional, that is if developers do not implements the results, the result results in single BEHAVIOR value.
     * For example, if <code>QBW_AuthenticationAPI.verify()</code> returns <code>QBU_CommandResultController.BEHAVIOR_REMOVE_SESSION_FROM_DB<>/code>,<br>
     * <code>QBW_AuthenticationAPI.verify()</code> will remove session from database or currently selected session
     * and ignore the <code>QCL_Session</code> information which was carried by  <code>QBW_CommandResultController.createSessionInfoForVerify()</code>.
     *
     *
     * Notice : A) BEHAVIOR_QUERY_SESSION_DB is the default behavior, that is if developers don't do anything, the behavior of
     * QNAPCommonAdaper Library is QBU_CommandResultController.BEHAVIOR_QUERY_SESSION_DB.
     * B) All of the APIs will follow the rule!  <br>
     *
     * @param ctx Carry session data for verify and uses
     *      QBW_CommandResultController.setBehavior() to indicate the
     *            behaviors of login/logout/verify...etc.
     * @param two_step_verfication_code code for two-step.
     * @return session to access command cgi
     */
    QCL_Session loginTwoStepVerification(QBW_AuthInfo authInfo, QBW_CommandResultController ctx, int two_step_verfication_code);

    /**
     * The input QCL_Session which is maintained by F/W is the basement of logout,
     * it should be NOT NULL.
     *
     * @param ctx Carry session data for verify and uses
     *      QBW_CommandResultController.setBehavior() to indicate the
     *      behaviors of login/logout/verify...etc.
     * @return result
     */
    boolean logout(QCL_Session session, QBW_CommandResultController ctx);

    /**
     * The input QCL_Session which is maintained by F/W is the basement of logout,
     * it should be NOT NULL.
     *
     * @param ctx Carry session data for verify and uses
     *      QBW_CommandResultController.setBehavior() to indicate the
     *            behaviors of login/logout/verify...etc.
     * @return result
     */
    boolean qsyncLogout(QCL_Session session, QBW_CommandResultController ctx);

    /**
     * The APIs which getStationInstallStatus() uses does a little different. It does NOT query
     * the information from session. Therefore, we uses QBU_CommandResultController.setResult()
     * to return value to implementers of product apps.
     * @param ctx
     *          Carry session data for verify and uses
     *          QBW_CommandResultController.setBehavior() to indicate the
     *          behaviors of login/logout/verify...etc.
     */
    int getStationInstallStatus(QBW_CommandResultController ctx);

    /**
     * Works from a framework-maintained session, like logout. ctx carries the behavior and result
     * in the same way as the other calls.
     */
    int getQsyncSid(QCL_Session session, QBW_CommandResultController ctx);

    /**
     * Takes a QCL_Server rather than a QCL_Session, so no session is passed in. ctx follows the
     * same behavior convention.
     */
    String getSecurityQuestion(QCL_Server server, QBW_CommandResultController ctx);
    /**
     * Also server-based. The int result is defined by the implementer, and ctx carries the
     * behavior as described for login.
     */
    int sendSecurityCodeByMail(QCL_Server server, QBW_CommandResultController ctx);

    /**
     * The input Object param onbefore some process, since there may be some checking
     * to indicate installation could be processed or not.
     *
     * @param ctx
     *          Carry session data for verify and uses
     *          QBW_CommandResultController.setBehavior() to indicate the
     *          behaviors of login/logout/verify...etc.
     *
     * @see #getStationInstallStatus(QBW_CommandResultController ctx)
     */
    boolean enableStation(Object param, QBW_CommandResultController ctx);

    /**
     * This API try to install station on the specified volume with a given string.
     * You should notice the status returning by {@link #getStationInstallStatus(QBW_CommandResultController ctx)}
     * to depict current status of requestion to install station. Also, please see the specifily return
     * code from  {@link #isInstallStationVolumeSelectable(QBW_CommandResultController ctx)}
     *
     * @param param not yet used
     * @param smbGroup not yet used
     * @param ctx
     *          Carry session data for verify and uses
     *          QBW_CommandResultController.setBehavior() to indicate the
     *          behaviors of login/logout/verify...etc.
     *
     * @see #getStationInstallStatus(QBW_CommandResultController ctx)
     */
    boolean installStation(Object param, String smbGroup, QBW_CommandResultController ctx);
    /**
     * installStation's documentation refers callers to this return code before they choose a
     * volume for installation.
     */
    boolean isInstallStationVolumeSelectable(QBW_CommandResultController ctx);

    /**
     * Since uses of below two-parameters may have different verify rules, the param is
     * the input param from implementers of product apps.
     *
     * @param session the session from session db.
     * @param ctx 　　Carry session data for verify and uses
     *              QBW_CommandResultController.setBehavior() to indicate the
     *              behaviors of login/logout/verify...etc.
     */
    boolean verify(QCL_Session session, QBW_CommandResultController ctx);
    /**
     * Same session and ctx pairing as verify, so the same session-db behavior rules apply to it.
     */
    boolean validateStationStatus(QCL_Session session, QBW_CommandResultController ctx);

    /**
     * Set on/off web server function.
     *
     * @param param not yet used
     * @param ctx
     *          Carry session data for verify and uses
     *          QBW_CommandResultController.setBehavior() to indicate the
     *          behaviors of login/logout/verify...etc.
     */
    boolean enableWebServer(Object param, QBW_CommandResultController ctx);
}
