/*
 * Wires BroadcastSettingActivity's views into its fields and routes clicks on seven of them to its
 * selection methods; unbind undoes both. The constructor looks each view up by id under source,
 * requires it to exist and to be of the expected class, and passes a quoted text naming the field
 * and method that goes into the error if the check fails. Views that get a click listener are also
 * kept in the view2131755238-style fields, because unbind needs them to remove those listeners
 * after the target's fields are cleared. Bindings can be cleared once; a second unbind throws.
 */
package com.zendavel.mobile.dj2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

/**
 * Binding to T rather than the concrete class lets the same wiring fill the fields of
 * BroadcastSettingActivity or of a subclass.
 */
public class BroadcastSettingActivity_ViewBinding<T extends BroadcastSettingActivity> implements Unbinder {
  /**
   * Stays set for the life of the binding. unbind nulls it, and that null is what marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Keeps the privacy value text so that unbind can detach its click listener. The six view fields
   * below play the same role for their clickable views.
   */
  private View view2131755238;

  private View view2131755241;

  private View view2131755244;

  private View view2131755247;

  private View view2131755254;

  private View view2131755260;

  private View view2131755252;

  /**
   * Must run on the main thread because it touches views. Every listed id must be present under
   * source, and the first missing or wrongly typed view aborts the binding with an exception.
   */
  @UiThread
  public BroadcastSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; it is used for views that need only a
    // field.
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    // Clickable views are looked up and cast in two steps because the uncast View is also stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.txt_privacy_value, "field 'txtPrivacyValue' and method 'selectPrivacy'");
    target.txtPrivacyValue = Utils.castView(view, R.id.txt_privacy_value, "field 'txtPrivacyValue'", TextView.class);
    view2131755238 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, and
    // all such listeners share that flag. A rapid double tap, even across two of these views,
    // therefore calls only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPrivacy();
      }
    });
    // Shows the chosen users for the privacy setting; tapping it calls selectPrivacyUsers rather
    // than selectPrivacy.
    view = Utils.findRequiredView(source, R.id.txt_privacy_value_n_users_values, "field 'txtPrivacyValueNUsersValues' and method 'selectPrivacyUsers'");
    target.txtPrivacyValueNUsersValues = Utils.castView(view, R.id.txt_privacy_value_n_users_values, "field 'txtPrivacyValueNUsersValues'", TextView.class);
    view2131755241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPrivacyUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_category_value, "field 'txtCategoryValue' and method 'selectCategory'");
    target.txtCategoryValue = Utils.castView(view, R.id.txt_category_value, "field 'txtCategoryValue'", TextView.class);
    view2131755244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_video_to_broadcast_value, "field 'txtVideoToBroadcastValue' and method 'selectVideo'");
    target.txtVideoToBroadcastValue = Utils.castView(view, R.id.txt_video_to_broadcast_value, "field 'txtVideoToBroadcastValue'", TextView.class);
    view2131755247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectVideo();
      }
    });
    // The start time text is the click target for selectStartTime in the same pattern as the texts
    // above.
    view = Utils.findRequiredView(source, R.id.txt_start_time_value, "field 'txtStartTimeValue' and method 'selectStartTime'");
    target.txtStartTimeValue = Utils.castView(view, R.id.txt_start_time_value, "field 'txtStartTimeValue'", TextView.class);
    view2131755254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime();
      }
    });
    target.txtPrivacyValueNUsers = Utils.findRequiredViewAsType(source, R.id.txt_privacy_value_n_users, "field 'txtPrivacyValueNUsers'", TextView.class);
    target.cloudStreamValue = Utils.findRequiredViewAsType(source, R.id.txt_cloud_stream_info, "field 'cloudStreamValue'", TextView.class);
    target.switchAllowChatting = Utils.findRequiredViewAsType(source, R.id.switch_allow_chatting, "field 'switchAllowChatting'", Switch.class);
    target.switchEncryptMyBroadcast = Utils.findRequiredViewAsType(source, R.id.switch_encrypt_my_broadcast, "field 'switchEncryptMyBroadcast'", Switch.class);
    target.imgDeviderPrivacyValue = Utils.findRequiredViewAsType(source, R.id.img_devider_privacy_value, "field 'imgDeviderPrivacyValue'", ImageView.class);
    // Here the whole cloud stream row, a RelativeLayout, is the click target, unlike the value
    // texts above.
    view = Utils.findRequiredView(source, R.id.rl_cloud_stream, "field 'selectCloudStreamService' and method 'selectCloudStream'");
    target.selectCloudStreamService = Utils.castView(view, R.id.rl_cloud_stream, "field 'selectCloudStreamService'", RelativeLayout.class);
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCloudStream();
      }
    });
    target.allowChatting = Utils.findRequiredViewAsType(source, R.id.rl_allow_chatting, "field 'allowChatting'", RelativeLayout.class);
    target.encryptBroadcast = Utils.findRequiredViewAsType(source, R.id.rl_encrypt_my_broadcast, "field 'encryptBroadcast'", RelativeLayout.class);
    // The fields selectCategory, selectVideo and selectThumbnail share names with the click
    // methods, but those clicks are not attached to these rows. The category and video clicks go
    // on the value texts, and the thumbnail click goes on btn_select_thumbnail.
    target.selectCategory = Utils.findRequiredViewAsType(source, R.id.select_category, "field 'selectCategory'", RelativeLayout.class);
    target.selectVideo = Utils.findRequiredViewAsType(source, R.id.select_video, "field 'selectVideo'", RelativeLayout.class);
    target.selectThumbnail = Utils.findRequiredViewAsType(source, R.id.select_thumbnail, "field 'selectThumbnail'", RelativeLayout.class);
    target.dividerAllowChatting = Utils.findRequiredViewAsType(source, R.id.img_devider_allow_chatting, "field 'dividerAllowChatting'", ImageView.class);
    target.dividerCloudStream = Utils.findRequiredViewAsType(source, R.id.img_devider_cloud_stream, "field 'dividerCloudStream'", ImageView.class);
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txt_settings, "field 'txtSetting'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_thumbnail, "field 'btnSelectThumbnail' and method 'selectThumbnail'");
    target.btnSelectThumbnail = Utils.castView(view, R.id.btn_select_thumbnail, "field 'btnSelectThumbnail'", ImageButton.class);
    view2131755252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectThumbnail();
      }
    });
    // The progress bar is bound last and only as a field, so it gets no listener and is not stored
    // for unbind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard is what turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to views of its old layout.
    target.edtTitle = null;
    target.txtPrivacyValue = null;
    target.txtPrivacyValueNUsersValues = null;
    target.txtCategoryValue = null;
    target.txtVideoToBroadcastValue = null;
    target.txtStartTimeValue = null;
    target.txtPrivacyValueNUsers = null;
    target.cloudStreamValue = null;
    target.switchAllowChatting = null;
    target.switchEncryptMyBroadcast = null;
    target.imgDeviderPrivacyValue = null;
    target.selectCloudStreamService = null;
    target.allowChatting = null;
    target.encryptBroadcast = null;
    target.selectCategory = null;
    target.selectVideo = null;
    target.selectThumbnail = null;
    target.dividerAllowChatting = null;
    target.dividerCloudStream = null;
    target.txtSetting = null;
    target.imgThumbnail = null;
    target.btnSelectThumbnail = null;
    target.progressBar = null;

    // Each listener holds the captured target, so removing it cuts the views' path back to the
    // activity before the stored view is dropped.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755247.setOnClickListener(null);
    view2131755247 = null;
    view2131755254.setOnClickListener(null);
    view2131755254 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755252.setOnClickListener(null);
    view2131755252 = null;

    // Nulled last, so the guard at the top makes any later unbind throw.
    this.target = null;
  }
}
