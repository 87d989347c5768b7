/*
 * Butter Knife binding for NasUserViewHolder: the constructor looks up five views in the row by id
 * and stores them in the holder's fields, and unbind sets those fields to null and drops the
 * target.
 */
package com.zendavel.mobile.dj2.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class NasUserListAdapter$NasUserViewHolder_ViewBinding<T extends NasUserListAdapter.NasUserViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NasUserListAdapter$NasUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type. The quoted field name appears in that error.
    target.cbSelection = Utils.findRequiredViewAsType(source, R.id.chk_box_nas_user, "field 'cbSelection'", AppCompatCheckBox.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.img_online_user, "field 'ivUser'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.txt_online_user, "field 'tvUserName'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.iconIsAdmin = Utils.findRequiredViewAsType(source, R.id.icon_is_admin, "field 'iconIsAdmin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbSelection = null;
    target.ivUser = null;
    target.tvUserName = null;
    target.divider = null;
    target.iconIsAdmin = null;

    this.target = null;
  }
}
