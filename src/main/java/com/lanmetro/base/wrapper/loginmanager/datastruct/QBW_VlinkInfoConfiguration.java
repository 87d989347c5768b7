/*
 * Carries the settings for fetching vlink information: a target server, a vlink controller, a
 * status listener, an internal flag and a context. Values go through the nested Builder and are
 * copied into a new instance by build(). Server, context and listener have public getters and
 * setters, while the controller and the flag are reachable only through package access.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import android.content.Context;

import com.zendavel.tutkcontroller.VlinkController;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * QBW_VlinkInfoHelper configuration
 *
 */
public class QBW_VlinkInfoConfiguration {
    QCL_Server server = null;
    VlinkController vlinkController = null;
    QBW_LoginStatusListener listener = null;
    /**
     * Defaults to true here and in the builder, so it stays true unless setIsInternal(false) is
     * called.
     */
    boolean isInternal = true;
    Context context = null;

    private QBW_VlinkInfoConfiguration(Builder builder) {
        this.server = builder.server;
        this.vlinkController = builder.vlinkController;
        this.listener = builder.listener;
        this.isInternal = builder.isInternal;
        this.context = builder.context;
    }

    /**
     * get server
     * @return QCL_Server
     */
    public QCL_Server getServer() {
        return server;
    }

    /**
     * set server
     * @param server
     */
    public void setServer(QCL_Server server) {
        this.server = server;
    }

    /**
     * get context
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * set context
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * get QBW_LoginStatusListener
     * @return QBW_LoginStatusListener
     */
    public QBW_LoginStatusListener getListener() {
        return listener;
    }

    /**
     * set QBW_LoginStatusListener
     * @param listener
     */
    public void setListener(QBW_LoginStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no constructor argument, so the context stays null unless setContext is called; unlike
     * the other builders in this package, it keeps the context exactly as passed rather than
     * converting it to the application context.
     */
    public static class Builder{
        private QCL_Server server = null;
        private VlinkController vlinkController = null;
        private QBW_LoginStatusListener listener = null;
        private boolean isInternal = true;
        private Context context = null;
        public Builder setContext(Context context){
            this.context = context;
            return this;
        }
        public Builder setServer(QCL_Server server){
            this.server = server;
            return this;
        }
        public Builder setVlinkController(VlinkController controller){
            this.vlinkController = controller;
            return this;
        }
        public Builder setLoginStatusListener(QBW_LoginStatusListener listener){
            this.listener = listener;
            return this;
        }
        public Builder setIsInternal(boolean isInternal){
            this.isInternal = isInternal;
            return this;
        }
        /**
         * Each call returns a new instance with the builder's current values; nothing is checked,
         * so server, controller and listener may all be null.
         */
        public QBW_VlinkInfoConfiguration build() {
            return new QBW_VlinkInfoConfiguration(this);
        }
    }
}
