/*
 * Checked QtsHttpException that carries three int counters, which are set after construction and
 * read by whoever catches it. All three start at 0, so a 0 may also mean the thrower never set
 * that field. It has the same fields as QtsHttpNotAuthorizedException, but the two types are
 * unrelated siblings.
 */
package com.zendavel.qdk.qtshttp.exception;

public class QtsHttpAuthorizationFailedException extends QtsHttpException {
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
