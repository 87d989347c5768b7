/*
 * Wraps the platform ProgressDialog as an indeterminate spinner showing the str_loading_more
 * string, with a fixed cancelable flag and an optional title that is skipped when null or empty.
 * Each show() builds a new platform dialog. dismiss() does nothing unless a dialog is showing,
 * while isShow() needs show() to have been called first.
 */
package com.zendavel.mobile.dj2.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.mobile.dj2.R;

public class ProgressDialog {
    private Context context;
    private android.app.ProgressDialog dialog;
    private String title;
    private Boolean cancelable;
    public ProgressDialog(Context context, String title, boolean cancelable){
        this.context = context;
        this.title = title;
        this.cancelable = cancelable;
    }

    public void show(){
        dialog = new android.app.ProgressDialog(context);
        if(!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(R.string.str_loading_more));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    public boolean isShow(){
        return dialog.isShowing();
    }
}
