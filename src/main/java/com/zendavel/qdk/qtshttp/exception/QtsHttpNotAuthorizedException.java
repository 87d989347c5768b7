/*
 * Checked QtsHttpException with three int counters that are set after it is built and read by the
 * catcher. Each starts at 0, so a 0 can also mean it was never set. A catch of
 * QtsHttpAuthorizationFailedException does not catch this type.
 */
package com.zendavel.qdk.qtshttp.exception;

public class QtsHttpNotAuthorizedException extends QtsHttpException {
    private int emergencyTryCount = 0;
    private int emergencyTryLimit = 0;
    private int lostPhone = 0;

    public int getEmergencyTryCount() {
        return emergencyTryCount;
    }

    public void setEmergencyTryCount(int emergencyTryCount) {
        this.emergencyTryCount = emergencyTryCount;
    }

    public int getEmergencyTryLimit() {
        return emergencyTryLimit;
    }

    public void setEmergencyTryLimit(int emergencyTryLimit) {
        this.emergencyTryLimit = emergencyTryLimit;
    }

    public int getLostPhone() {
        return lostPhone;
    }

    public void setLostPhone(int lostPhone) {
        this.lostPhone = lostPhone;
    }
}
