/*
 * Holds a Context and a ShareServerProfileCallback; the private constructor means instances come
 * only from the nested Builder, whose build copies both values.
 */
package com.zendavel.shareserverinfo.controller;

import android.content.Context;

import com.zendavel.shareserverinfo.ShareServerProfileCallback;

public class ShareServerProfileConfiguration {

    Context context;
    ShareServerProfileCallback callback;

    private ShareServerProfileConfiguration(Builder builder){
        this.context = builder.context;
        this.callback = builder.callback;
    }

    /**
     * setCallback returns the builder so calls chain, as in new
     * Builder(ctx).setCallback(cb).build(); without it the callback stays null.
     */
    public static class Builder {
        private Context context = null;
        private ShareServerProfileCallback callback = null;

        public Builder(Context context){
            // Keeps the application context rather than the one passed in, so the configuration
            // holds no shorter-lived component; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setCallback(ShareServerProfileCallback callback){
            this.callback = callback;
            return this;
        }

        public ShareServerProfileConfiguration build(){
            return new ShareServerProfileConfiguration(this);
        }
    }
}
