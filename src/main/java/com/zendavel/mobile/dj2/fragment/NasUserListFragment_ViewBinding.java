/*
 * The constructor looks up three views under source by id and assigns them straight to the
 * fragment's fields. unbind sets those fields and the stored target to null, so the fragment keeps
 * no views.
 */
package com.zendavel.mobile.dj2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.doodle.android.chips.ChipsView;
import com.zendavel.mobile.dj2.R;

/**
 * Binds the NasUserListFragment fields to their views by id; every view is required.
 */
public class NasUserListFragment_ViewBinding<T extends NasUserListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NasUserListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.mChipsView = Utils.findRequiredViewAsType(source, R.id.cv_users, "field 'mChipsView'", ChipsView.class);
    target.chkSelectAll = Utils.findRequiredViewAsType(source, R.id.chk_box_all_nas_users, "field 'chkSelectAll'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mChipsView = null;
    target.chkSelectAll = null;

    this.target = null;
  }
}
