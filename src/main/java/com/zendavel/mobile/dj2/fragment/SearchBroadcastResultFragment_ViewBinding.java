/*
 * Binds the list, the result count text and the count layout of a SearchBroadcastResultFragment
 * from its root view, and unbind sets those fields back to null. The constructor throws if a
 * required view is missing or has the wrong type.
 */
package com.zendavel.mobile.dj2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class SearchBroadcastResultFragment_ViewBinding<T extends SearchBroadcastResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchBroadcastResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvBroadcastHistory = Utils.findRequiredViewAsType(source, R.id.lv_history_search_result, "field 'lvBroadcastHistory'", ListView.class);
    target.tvResultsCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultsCount'", TextView.class);
    target.rlSearchCountLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_count, "field 'rlSearchCountLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of being a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBroadcastHistory = null;
    target.tvResultsCount = null;
    target.rlSearchCountLayout = null;

    this.target = null;
  }
}
