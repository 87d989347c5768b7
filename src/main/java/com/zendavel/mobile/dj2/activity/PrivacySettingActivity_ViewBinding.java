/*
 * Connects PrivacySettingActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's field, and attaches listeners that pass radio check changes and
 * row clicks on to the activity's handler methods. The four views that carry listeners are also
 * kept here so unbind can detach them later. unbind then nulls the activity's fields and these
 * references, and a second call throws because the target is already cleared.
 */
package com.zendavel.mobile.dj2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class PrivacySettingActivity_ViewBinding<T extends PrivacySettingActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null by unbind, which marks the bindings
     * as cleared.
     */
    protected T target;

    private View publicView;
    private View privateView;
    private View nasAccountView;
    private View googleAccountView;


    @UiThread
    public PrivacySettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names the field and method involved, so a missing id produces a readable
        // error naming them.
        view = Utils.findRequiredView(source, R.id.rb_public, "field 'rbPublic' and method 'publicPrivacyClick'");
        target.rbPublic = Utils.castView(view, R.id.rb_public, "field 'rbPublic'", RadioButton.class);
        publicView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.publicPrivacyClick(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_private_all, "field 'rbPrivate' and method 'privatePrivacyClick'");
        target.rbPrivate = Utils.castView(view, R.id.rb_private_all, "field 'rbPrivate'", RadioButton.class);
        privateView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.privatePrivacyClick(p1);
            }
        });
        target.textGoogleAccountTitle = Utils.findRequiredViewAsType(source, R.id.text_title_google_account, "field 'textGoogleAccountTitle'", TextView.class);
        target.textNASUserAccountTitle = Utils.findRequiredViewAsType(source, R.id.text_title_nas_user_account, "field 'textNASUserAccountTitle'", TextView.class);
        target.textNASSelectedUser = Utils.findRequiredViewAsType(source, R.id.txt_nas_selected_users, "field 'textNASSelectedUser'", TextView.class);
        target.textGoogleAccountStatus = Utils.findRequiredViewAsType(source, R.id.txt_google_acc_status, "field 'textGoogleAccountStatus'", TextView.class);
        target.mRlAuthenticationSettings = Utils.findRequiredViewAsType(source, R.id.rl_authentication_settings, "field 'mRlAuthenticationSettings'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_nas_account, "method 'nasAccountClick'");
        nasAccountView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap opens
        // the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nasAccountClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_google_account, "method 'googleAccountClick'");
        googleAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.googleAccountClick();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local so the check and the clearing below use the same
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rbPublic = null;
        target.rbPrivate = null;
        target.textGoogleAccountTitle = null;
        target.textNASUserAccountTitle = null;
        target.textNASSelectedUser = null;
        target.textGoogleAccountStatus = null;
        target.mRlAuthenticationSettings = null;

        ((CompoundButton) publicView).setOnCheckedChangeListener(null);
        publicView = null;
        ((CompoundButton) privateView).setOnCheckedChangeListener(null);
        privateView = null;

        nasAccountView.setOnClickListener(null);
        nasAccountView = null;
        googleAccountView.setOnClickListener(null);
        googleAccountView = null;


        this.target = null;
    }
}
