/*
 * Ties a BroadcastFragment's inflated layout to the fragment. The constructor looks up each
 * required view by id, stores ten of them in fragment fields, and attaches debounced click
 * listeners. Those listeners call startScreenRecording, createLiveBroadcast,
 * createScheduleBroadcast, createAnnouncementBroadcast or startLiveBroadcast, and portrait views,
 * "_land" variants, and row and button pairs route to the same fragment method. Each of the
 * seventeen clickable views is also kept in a private field so unbind can detach its listener.
 * unbind clears the fragment fields and these references, and a second call on the same binding
 * throws.
 */
package com.zendavel.mobile.dj2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mobile.dj2.R;

public class BroadcastFragment_ViewBinding<T extends BroadcastFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks a binding that is already cleared.
   */
  protected T target;

  /**
   * These private view references are read only by unbind, to remove the listener set on each one.
   */
  private View startScreenRecordingView;

  private View startScreenRecordingLandView;

  private View liveBroadcastingView;

  private View liveBroadcastButtonView;

  private View liveBroadcastingLandView;

  private View liveBroadcastButtonLandView;

  private View scheduledBroadcastingView;

  private View scheduleBroadcastButtonView;

  private View scheduledBroadcastingLandView;

  private View scheduleBroadcastButtonLandView;

  private View announcementBroadcastingView;

  private View announcementBroadcastButtonView;

  private View announcementBroadcastingLandView;

  private View announcementBroadcastButtonLandView;

  private View screenRecordingButtonView;

  private View screenRecordingButtonLandView;

  private View liveBroadcastingLayoutView;

  /**
   * Must run on the UI thread. Butter Knife's findRequired helpers throw if an id is missing from
   * source, and the quoted description names the field or method in that error.
   */
  @UiThread
  public BroadcastFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up and casts it to the field's type in one step,
    // failing with the description if the type does not match.
    target.viewBroadcastSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.view_broadcast_swipe, "field 'viewBroadcastSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewBroadcastData = Utils.findRequiredViewAsType(source, R.id.view_broadcast_data, "field 'viewBroadcastData'", ScrollView.class);
    target.viewBroadcastNoData = Utils.findRequiredViewAsType(source, R.id.rl_admin_broadcast_layout, "field 'viewBroadcastNoData'", RelativeLayout.class);
    target.viewScheduleBroadcast = Utils.findRequiredViewAsType(source, R.id.layout_schedule_broadcast, "field 'viewScheduleBroadcast'", RelativeLayout.class);
    target.scheduleExpandableListView = Utils.findRequiredViewAsType(source, R.id.list_schdule, "field 'scheduleExpandableListView'", ExpandableListView.class);
    target.viewLiveBroadcast = Utils.findRequiredViewAsType(source, R.id.ll_current_broadcast_n_schedule, "field 'viewLiveBroadcast'", LinearLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.landBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_land_layout, "field 'landBannerLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click binding; castView applies the same type check
    // as findRequiredViewAsType.
    View view = Utils.findRequiredView(source, R.id.rl_start_screen_recording, "field 'viewStartScreenRecording' and method 'startScreenRecording'");
    target.viewStartScreenRecording = Utils.castView(view, R.id.rl_start_screen_recording, "field 'viewStartScreenRecording'", RelativeLayout.class);
    startScreenRecordingView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap does not start two recordings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreenRecording();
      }
    });
    // Landscape counterpart of the previous view; both trigger the same fragment method, so the
    // handler behaves the same in either orientation.
    view = Utils.findRequiredView(source, R.id.rl_start_screen_recording_land, "field 'viewStartScreenRecordingLand' and method 'startScreenRecording'");
    target.viewStartScreenRecordingLand = Utils.castView(view, R.id.rl_start_screen_recording_land, "field 'viewStartScreenRecordingLand'", RelativeLayout.class);
    startScreenRecordingLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreenRecording();
      }
    });
    // This view is only a click target and gets no fragment field, so the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.rl_live_broadcasting, "method 'createLiveBroadcast'");
    liveBroadcastingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLiveBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_live_broadcast, "method 'createLiveBroadcast'");
    liveBroadcastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLiveBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_live_broadcasting_land, "method 'createLiveBroadcast'");
    liveBroadcastingLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLiveBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_live_broadcast_land, "method 'createLiveBroadcast'");
    liveBroadcastButtonLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLiveBroadcast();
      }
    });
    // Four views, portrait and landscape rows plus their buttons, all lead to
    // createScheduleBroadcast.
    view = Utils.findRequiredView(source, R.id.rl_scheduled_broadcasting, "method 'createScheduleBroadcast'");
    scheduledBroadcastingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createScheduleBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_schedule_broadcast, "method 'createScheduleBroadcast'");
    scheduleBroadcastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createScheduleBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scheduled_broadcasting_land, "method 'createScheduleBroadcast'");
    scheduledBroadcastingLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createScheduleBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_schedule_broadcast_land, "method 'createScheduleBroadcast'");
    scheduleBroadcastButtonLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createScheduleBroadcast();
      }
    });
    // Four announcement views follow the same pattern and all call createAnnouncementBroadcast.
    view = Utils.findRequiredView(source, R.id.rl_announcement_broadcasting, "method 'createAnnouncementBroadcast'");
    announcementBroadcastingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAnnouncementBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_announcement_broadcast, "method 'createAnnouncementBroadcast'");
    announcementBroadcastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAnnouncementBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_announcement_broadcasting_land, "method 'createAnnouncementBroadcast'");
    announcementBroadcastingLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAnnouncementBroadcast();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_announcement_broadcast_land, "method 'createAnnouncementBroadcast'");
    announcementBroadcastButtonLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAnnouncementBroadcast();
      }
    });
    // The standalone screen-recording buttons share startScreenRecording with the two
    // start-screen-recording rows bound above.
    view = Utils.findRequiredView(source, R.id.ibtn_screen_recording, "method 'startScreenRecording'");
    screenRecordingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreenRecording();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_screen_recording_land, "method 'startScreenRecording'");
    screenRecordingButtonLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreenRecording();
      }
    });
    // The only view bound to startLiveBroadcast, kept apart from the createLiveBroadcast views.
    view = Utils.findRequiredView(source, R.id.rl_live_broadcasting_layout, "method 'startLiveBroadcast'");
    liveBroadcastingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLiveBroadcast();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's view references so the fragment does not keep the destroyed layout
    // alive.
    target.viewBroadcastSwipeRefreshLayout = null;
    target.viewBroadcastData = null;
    target.viewBroadcastNoData = null;
    target.viewScheduleBroadcast = null;
    target.scheduleExpandableListView = null;
    target.viewLiveBroadcast = null;
    target.bannerLayout = null;
    target.landBannerLayout = null;
    target.viewStartScreenRecording = null;
    target.viewStartScreenRecordingLand = null;

    // Each listener captures target, so it is detached before the reference is dropped to release
    // the fragment from the views.
    startScreenRecordingView.setOnClickListener(null);
    startScreenRecordingView = null;
    startScreenRecordingLandView.setOnClickListener(null);
    startScreenRecordingLandView = null;
    liveBroadcastingView.setOnClickListener(null);
    liveBroadcastingView = null;
    liveBroadcastButtonView.setOnClickListener(null);
    liveBroadcastButtonView = null;
    liveBroadcastingLandView.setOnClickListener(null);
    liveBroadcastingLandView = null;
    liveBroadcastButtonLandView.setOnClickListener(null);
    liveBroadcastButtonLandView = null;
    scheduledBroadcastingView.setOnClickListener(null);
    scheduledBroadcastingView = null;
    scheduleBroadcastButtonView.setOnClickListener(null);
    scheduleBroadcastButtonView = null;
    scheduledBroadcastingLandView.setOnClickListener(null);
    scheduledBroadcastingLandView = null;
    scheduleBroadcastButtonLandView.setOnClickListener(null);
    scheduleBroadcastButtonLandView = null;
    announcementBroadcastingView.setOnClickListener(null);
    announcementBroadcastingView = null;
    announcementBroadcastButtonView.setOnClickListener(null);
    announcementBroadcastButtonView = null;
    announcementBroadcastingLandView.setOnClickListener(null);
    announcementBroadcastingLandView = null;
    announcementBroadcastButtonLandView.setOnClickListener(null);
    announcementBroadcastButtonLandView = null;
    screenRecordingButtonView.setOnClickListener(null);
    screenRecordingButtonView = null;
    screenRecordingButtonLandView.setOnClickListener(null);
    screenRecordingButtonLandView = null;
    liveBroadcastingLayoutView.setOnClickListener(null);
    liveBroadcastingLayoutView = null;

    // Cleared last, after all other references, so a later unbind call hits the guard above.
    this.target = null;
  }
}
