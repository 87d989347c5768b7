package com.lanmetro.base.wrapper.loginmanager;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;

/**
 * QBW_CloudLinkInfoManager calls sendInformation with short step-failure texts. It checks for a
 * null listener first, so nothing is reported when no listener is configured.
 */
public interface QBW_LoginStatusListener {
    /**
     * Fixed key string. Any lookup of the listener by this key depends on the value staying the
     * same.
     */
    public static final String EXTRA_INFO_KEY_NAME = "login_status_listener";
    /**
     * Called when login finishes, implementer should update UI according to this callback!
     *
     * @param desc description about login result
     * @param session session about login result, this value could be null and implementer should check it!
     * @param ctx context about current, this value could be null and implementer should check it!
     */
    void loginFinished(int desc, QCL_Session session, QBW_CommandResultController ctx );

    /**
     * Called while connection type changed, implementer should update UI according to this callback!
     *
     * @param connName the connection name.
     */
    void notifyConnectionTypeChange( String connName );

    /**
     * Called while detecting two step verification
     *
     * @param twoStepVerification if true, two-step verification is opened on this NAS.
     */
    void notifyTwoStepVerification(boolean twoStepVerification);

    /**
     * Called to pass an informational message, e.g. a failed cloud link step.
     *
     * @param message the information text
     */
    void sendInformation(String message);

    /**
     * Notify battery information.
     *
     * @param percentage current percentage of power
     * @param full if current equipment is full of battery.
     */
    void notifyBatteryInfo( String percentage, String full );
}
