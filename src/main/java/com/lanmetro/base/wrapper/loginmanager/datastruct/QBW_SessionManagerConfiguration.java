/*
 * Bundles what a session manager needs: a context, an authentication API, a status listener and an
 * auto-try flag. The nested Builder collects the values and build() copies them into a new
 * instance. After that, the context, API and listener can still be changed through setters.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;

/**
 * QBW_SessionManager configuration
 *
 */
public class QBW_SessionManagerConfiguration{
    /**
     * Fields have package access, so classes in this package can read them directly;
     * autoTryNextMethod has no getter or setter and is reachable only that way.
     */
    Context context = null;
    QBW_AuthenticationAPI authAPI = null;
    /**
     * Defaults to true, matching the builder default, so it stays true unless
     * setAutoTryNextMethod(false) is called on the builder.
     */
    boolean autoTryNextMethod = true;
    QBW_LoginStatusListener statusListener = null;

    private QBW_SessionManagerConfiguration(Builder builder){
        this.context = builder.context;
        this.authAPI = builder.authAPI;
        this.autoTryNextMethod = builder.autoTryNextMethod;
        this.statusListener = builder.statusListener;
    }

    /**
     * get QBW_LoginStatusListener
     * @return QBW_LoginStatusListener
     */
    public QBW_LoginStatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * set QBW_LoginStatusListener
     * @param statusListener
     */
    public void setStatusListener(QBW_LoginStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * get Context
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * set Context
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * get AuthenticationAPI
     * @return QBW_AuthenticationAPI
     */
    public QBW_AuthenticationAPI getAuthAPI() {
        return authAPI;
    }

    /**
     * set QBW_AuthenticationAPI
     * @param authAPI
     */
    public void setAuthAPI(QBW_AuthenticationAPI authAPI) {
        this.authAPI = authAPI;
    }

    /**
     * Builder for QBW_SessionManagerConfiguration
     *
     */
    public static class Builder{
        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        private boolean autoTryNextMethod = true;
        private QBW_LoginStatusListener statusListener = null;

        /**
         * Stores the application context; a null argument throws NullPointerException, and the
         * Builder has no other way to set the context.
         */
        public Builder(Context context){
            this.context = context.getApplicationContext();
        }

        public Builder setAuthenticationAPI(QBW_AuthenticationAPI api){
            authAPI = api;
            return this;
        }
        public Builder setAutoTryNextMethod(boolean autotry){
            autoTryNextMethod = autotry;
            return this;
        }
        /**
         * Returns this builder for chaining like the other setters; the listener may be null.
         */
        public Builder seLoginStatusListener(QBW_LoginStatusListener listener){
            statusListener = listener;
            return this;
        }
        /**
         * Each call returns a new instance holding the builder's current values.
         */
        public QBW_SessionManagerConfiguration build() {
            return new QBW_SessionManagerConfiguration(this);
        }
    }

}
