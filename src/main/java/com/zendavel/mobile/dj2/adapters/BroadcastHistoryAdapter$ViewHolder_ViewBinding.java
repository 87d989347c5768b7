/*
 * Binds the eight views of one broadcast history row into a ViewHolder's fields and releases them
 * again. The constructor looks up each view in the row by its layout id and stores it on the
 * target. unbind clears the same fields and then drops the target, so each binding can be unbound
 * only once.
 */
package com.zendavel.mobile.dj2.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class BroadcastHistoryAdapter$ViewHolder_ViewBinding<T extends BroadcastHistoryAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public BroadcastHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has another type, and
    // the message names the field.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_broadcast_history_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.ibtnMore = Utils.findRequiredViewAsType(source, R.id.img_more_action, "field 'ibtnMore'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_broadcast_history_title, "field 'txtTitle'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_broadcast_history_category, "field 'txtCategory'", TextView.class);
    target.txtUsercount = Utils.findRequiredViewAsType(source, R.id.txt_broadcast_history_user_count, "field 'txtUsercount'", TextView.class);
    target.txtDaysAgo = Utils.findRequiredViewAsType(source, R.id.txt_days_ago, "field 'txtDaysAgo'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_broadcast_history_username, "field 'txtUserName'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgThumbnail = null;
    target.ibtnMore = null;
    target.txtTitle = null;
    target.txtCategory = null;
    target.txtUsercount = null;
    target.txtDaysAgo = null;
    target.txtUserName = null;
    target.txtDuration = null;

    // Cleared last, so the guard above catches any later call.
    this.target = null;
  }
}
