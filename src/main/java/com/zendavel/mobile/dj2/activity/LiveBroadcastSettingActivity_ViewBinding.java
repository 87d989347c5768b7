/*
 * Wires the views of LiveBroadcastSettingActivity's layout into the activity's fields and routes
 * taps and switch changes to its handler methods, then undoes all of it on unbind. The constructor
 * looks up each view by resource id in the given source view and assigns it to the matching target
 * field. For views that carry a listener, it also keeps a private reference so the listener can be
 * detached later. findRequiredView and castView throw for a missing or wrongly typed view instead
 * of leaving a field null. unbind clears every target field, detaches each listener and drops the
 * target, so it works only once.
 */
package com.zendavel.mobile.dj2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class LiveBroadcastSettingActivity_ViewBinding<T extends LiveBroadcastSettingActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views that carry listeners are kept here as well as in target, so unbind can still reach them
   * to detach listeners after the target fields are cleared.
   */
  private View privacyValueView;
  private View categoryValueView;
  private View privacyValueNUsersValuesView;
  private View showMyLocationView;
  private View cloudStreamLayoutView;

  @UiThread
  public LiveBroadcastSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    // txt_privacy_value is both a field and a click source, so it is fetched untyped first, cast
    // for the field, and kept as a plain View for listener removal.
    View view = Utils.findRequiredView(source, R.id.txt_privacy_value, "field 'txtPrivacyValue' and method 'selectPrivacy'");
    target.txtPrivacyValue = Utils.castView(view, R.id.txt_privacy_value, "field 'txtPrivacyValue'", TextView.class);
    privacyValueView = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession before calling
    // doClick, so rapid taps do not open the selector several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_category_value, "field 'txtCategoryValue' and method 'selectCategory'");
    target.txtCategoryValue = Utils.castView(view, R.id.txt_category_value, "field 'txtCategoryValue'", TextView.class);
    categoryValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCategory();
      }
    });
    // txtPrivacyValueNUsers has no handler, so a typed lookup alone is enough and nothing needs to
    // be kept for unbind.
    target.txtPrivacyValueNUsers = Utils.findRequiredViewAsType(source, R.id.txt_privacy_value_n_users, "field 'txtPrivacyValueNUsers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_privacy_value_n_users_values, "field 'txtPrivacyValueNUsersValues' and method 'selectPrivacyUsers'");
    target.txtPrivacyValueNUsersValues = Utils.castView(view, R.id.txt_privacy_value_n_users_values, "field 'txtPrivacyValueNUsersValues'", TextView.class);
    privacyValueNUsersValuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPrivacyUsers();
      }
    });
    target.cloudStreamValue = Utils.findRequiredViewAsType(source, R.id.txt_cloud_stream_info, "field 'cloudStreamValue'", TextView.class);
    // This switch gets a checked-change listener, not a click listener, so onLocationSwitchClick
    // receives the new checked state; per CompoundButton it also fires when code calls setChecked
    // with a different state.
    view = Utils.findRequiredView(source, R.id.switch_show_my_location, "field 'switchShowMyLocation' and method 'onLocationSwitchClick'");
    target.switchShowMyLocation = Utils.castView(view, R.id.switch_show_my_location, "field 'switchShowMyLocation'", SwitchCompat.class);
    showMyLocationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLocationSwitchClick(p1);
      }
    });
    // These switches and the divider image get no handler here, so they need no saved reference
    // and unbind only nulls the fields.
    target.switchAllowChatting = Utils.findRequiredViewAsType(source, R.id.switch_allow_chatting, "field 'switchAllowChatting'", SwitchCompat.class);
    target.switchSaveMyBroadcast = Utils.findRequiredViewAsType(source, R.id.switch_save_my_broadcast, "field 'switchSaveMyBroadcast'", SwitchCompat.class);
    target.switchEncryptMyBroadcast = Utils.findRequiredViewAsType(source, R.id.switch_encrypt_my_broadcast, "field 'switchEncryptMyBroadcast'", SwitchCompat.class);
    target.imgDeviderPrivacyValue = Utils.findRequiredViewAsType(source, R.id.img_devider_privacy_value, "field 'imgDeviderPrivacyValue'", ImageView.class);
    // rl_cloud_stream is stored as a plain View in selectCloudStreamService, so no cast is needed
    // before attaching the click handler.
    view = Utils.findRequiredView(source, R.id.rl_cloud_stream, "field 'selectCloudStreamService' and method 'selectCloudStream'");
    target.selectCloudStreamService = view;
    cloudStreamLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCloudStream();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtTitle = null;
    target.txtPrivacyValue = null;
    target.txtCategoryValue = null;
    target.txtPrivacyValueNUsers = null;
    target.txtPrivacyValueNUsersValues = null;
    target.cloudStreamValue = null;
    target.switchShowMyLocation = null;
    target.switchAllowChatting = null;
    target.switchSaveMyBroadcast = null;
    target.switchEncryptMyBroadcast = null;
    target.imgDeviderPrivacyValue = null;
    target.selectCloudStreamService = null;

    // Removing the listeners matters because each anonymous listener captures target, and the
    // views would otherwise keep the activity reachable.
    privacyValueView.setOnClickListener(null);
    privacyValueView = null;
    categoryValueView.setOnClickListener(null);
    categoryValueView = null;
    privacyValueNUsersValuesView.setOnClickListener(null);
    privacyValueNUsersValuesView = null;
    ((CompoundButton) showMyLocationView).setOnCheckedChangeListener(null);
    showMyLocationView = null;
    cloudStreamLayoutView.setOnClickListener(null);
    cloudStreamLayoutView = null;

    // Nulling target last marks the binding as released; the check at the top relies on it.
    this.target = null;
  }
}
