/*
 * Holds the settings for one authentication attempt: the target server, a vlink controller, the
 * address list to try, a status listener and two flags. Values are gathered on the nested Builder
 * and copied field by field into a new instance by build(). After that, every field can still be
 * replaced through its own setter, so the object stays mutable. Nothing is validated, so any field
 * except the two flags may be null.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;

/**
 * Authentication info for QNAP auth api
 *
 */
public class QBW_AuthInfo {

    private QCL_Server server;
    private VlinkController1_1 vlinkController;
    /**
     * Assigned by reference from the builder or the setter, so later changes the caller makes to
     * that same list show up here too.
     */
    private ArrayList<QCL_IPInfoItem> addressList;
    private QBW_LoginStatusListener loginStatusListener;
    /**
     * Defaults to true, and checkUrl defaults to false; the builder uses the same defaults, so an
     * instance built without those setters keeps them.
     */
    private boolean autoTryNextMethod = true;
    private boolean checkUrl = false;
    /**
     * Holds whatever the Builder had at build time: the application context from the Builder
     * constructor, unless Builder.setContext replaced it with a context exactly as passed.
     */
    private Context context = null;

    /**
     * Create QBW_AuthInfo from builder
     *
     */
    private QBW_AuthInfo(Builder builder){
        // Each field is copied once here, so later builder calls do not reach this instance; one
        // Builder can build several instances that share the same server, controller, list and
        // listener references.
        this.server = builder.server;
        this.vlinkController = builder.vlinkController;
        this.addressList = builder.addressList;
        this.loginStatusListener = builder.loginStatusListener;
        this.autoTryNextMethod = builder.autoTryNextMethod;
        this.checkUrl = builder.checkUrl;
        this.context = builder.context;
    }

    /**
     * Get address list
     * @return
     */
    public ArrayList<QCL_IPInfoItem> getIPInfoList(){
        return addressList;
    }

    /**
     * set address list
     * @param addressList
     */
    public void setIPInfoList(ArrayList<QCL_IPInfoItem> addressList){
        this.addressList = addressList;
    }

    /**
     * Get login status listener
     * @return
     */
    public QBW_LoginStatusListener getLoginStatusListener(){
        return loginStatusListener;
    }

    /**
     * SetLogin status listener
     * @param listener
     */
    public void setLoginStatusListener(QBW_LoginStatusListener listener){
        this.loginStatusListener = listener;
    }

    /**
     * Get target server
     * @return
     */
    public QCL_Server getServer() {
        return server;
    }

    /**
     * Set target server
     * @param server
     */
    public void setServer(QCL_Server server) {
        this.server = server;
    }

    /**
     * Get vlink controller
     * @return
     */
    public VlinkController1_1 getVlinkController() {
        return vlinkController;
    }

    /**
     * Set vlink controller
     * @param vlinkController
     */
    public void setVlinkController(VlinkController1_1 vlinkController) {
        this.vlinkController = vlinkController;
    }

    /**
     * Is auto try next method
     * @return
     */
    public boolean isAutoTryNextMethod() {
        return autoTryNextMethod;
    }

    /**
     * Set if auto try next method
     * @param autoTryNextMethod
     */
    public void setAutoTryNextMethod(boolean autoTryNextMethod) {
        this.autoTryNextMethod = autoTryNextMethod;
    }

    /**
     * Get if check url
     * @return
     */
    public boolean isCheckUrl() {
        return checkUrl;
    }

    /**
     * Set if check url
     * @param checkUrl
     */
    public void setCheckUrl(boolean checkUrl) {
        this.checkUrl = checkUrl;
    }

    /**
     * Get context
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * Set context
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builder for QBW_AuthInfo
     *
     */
    public static class Builder {
        private QCL_Server server = null;
        private VlinkController1_1 vlinkController = null;
        private ArrayList<QCL_IPInfoItem> addressList = null;
        private QBW_LoginStatusListener loginStatusListener = null;
        private boolean autoTryNextMethod = true;
        private boolean checkUrl = false;
        private Context context = null;


        /**
         * Keeps the application context rather than the given one, so the built object does not
         * hold on to an activity; a null argument throws NullPointerException here.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setServer(QCL_Server server){
            this.server = server;
            return this;
        }
        public Builder setVlinkController(VlinkController1_1 vlinkController){
            this.vlinkController = vlinkController;
            return this;
        }
        public Builder setIPInfoList(ArrayList<QCL_IPInfoItem> addressList){
            this.addressList = addressList;
            return this;
        }
        public Builder setLoginStatusListener(QBW_LoginStatusListener loginStatusListener){
            this.loginStatusListener = loginStatusListener;
            return this;
        }
        public Builder setAutoTryNextMethod(boolean autoTryNextMethod){
            this.autoTryNextMethod = autoTryNextMethod;
            return this;
        }
        public Builder setCheckUrl(boolean checkUrl){
            this.checkUrl = checkUrl;
            return this;
        }
        /**
         * Unlike the constructor, stores the context exactly as passed, without converting it to
         * the application context, and accepts null.
         */
        public Builder setContext(Context context){
            this.context = context;
            return this;
        }
        /**
         * Can be called more than once; each call returns a new instance holding the builder's
         * current values.
         */
        public QBW_AuthInfo build() {
            return new QBW_AuthInfo(this);
        }
    }


}
