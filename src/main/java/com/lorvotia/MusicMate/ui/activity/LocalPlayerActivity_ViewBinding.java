/*
 * Binds LocalPlayerActivity's views by id into its fields. Each clickable control gets a
 * DebouncingOnClickListener that forwards to onControlClick, onTypeAndListClick or onClickBack.
 * Every view given a listener is also kept in a view_ field so that unbind can remove that
 * listener later. Construction must come after the layout exists, because every lookup is
 * required. unbind nulls every field the constructor set, removes the listeners, and can run only
 * once.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.LocalDiscView;
import com.lorvotia.MusicMate.ui.widget.YoungTunesPlayer;

/**
 * Wires the views and click handlers of LocalPlayerActivity (from its @BindView and @OnClick
 * annotations) and releases them in unbind.
 */
public class LocalPlayerActivity_ViewBinding<T extends LocalPlayerActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;
  /**
   * Kept only so unbind can detach the click listener; the same holds for the other view_ fields.
   */
  private View view_l_iv_play_pre;
  private View view_l_iv_play_pause;
  private View view_l_iv_play_next;
  private View view_iv_close;
  private View view_iv_fullscreen;
  private View view_iv_play_type_local;
  private View view_iv_playlist_local;
  /**
   * iv_back has no matching field on the target; it is held here only for its listener.
   */
  private View view_iv_back;

  @UiThread
  public LocalPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, rather than leaving the field null.
    target.discView = Utils.findRequiredViewAsType(source, R.id.discview, "field 'discView'", LocalDiscView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", YoungTunesPlayer.class);
    // A view that is both a field and a click target is found once, then cast, stored for unbind
    // and given its listener; the quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.l_iv_play_pre, "field 'ivPerView' and method 'onControlClick'");
    target.ivPerView = Utils.castView(view, R.id.l_iv_play_pre, "field 'ivPerView'", ImageView.class);
    view_l_iv_play_pre = view;
    // Butterknife's debouncing listener filters rapid repeated taps before they reach
    // onControlClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick(p0);
      }
    });
    // Previous, pause, next, close and fullscreen all call onControlClick, which has to tell them
    // apart by the view it is passed.
    view = Utils.findRequiredView(source, R.id.l_iv_play_pause, "field 'ivPauseView' and method 'onControlClick'");
    target.ivPauseView = Utils.castView(view, R.id.l_iv_play_pause, "field 'ivPauseView'", ImageView.class);
    view_l_iv_play_pause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_iv_play_next, "field 'ivNextView' and method 'onControlClick'");
    target.ivNextView = Utils.castView(view, R.id.l_iv_play_next, "field 'ivNextView'", ImageView.class);
    view_l_iv_play_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick(p0);
      }
    });
    target.rlVideoCtn = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideoCtn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onControlClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view_iv_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick(p0);
      }
    });
    target.framBanner = Utils.findRequiredViewAsType(source, R.id.fram_banner, "field 'framBanner'", RelativeLayout.class);
    target.rlRootAdCtn = Utils.findRequiredViewAsType(source, R.id.ll_ad_root, "field 'rlRootAdCtn'", RelativeLayout.class);
    target.rl_ad_view = Utils.findRequiredViewAsType(source, R.id.rl_ad_view, "field 'rl_ad_view'", RelativeLayout.class);
    target.ivBackblur = Utils.findRequiredViewAsType(source, R.id.iv_play_bg, "field 'ivBackblur'", ImageView.class);
    target.llNativeAdCtn = Utils.findRequiredViewAsType(source, R.id.ll_native_ad, "field 'llNativeAdCtn'", LinearLayout.class);
    target.llAdCtn = Utils.findRequiredViewAsType(source, R.id.ad_ctn_local, "field 'llAdCtn'", LinearLayout.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.l_current, "field 'tvCurrent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.l_total, "field 'tvTotal'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.l_bottom_seek_progress, "field 'mSeekBar'", SeekBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullScreen' and method 'onControlClick'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullScreen'", ImageView.class);
    view_iv_fullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlClick(p0);
      }
    });
    // Play type and playlist share onTypeAndListClick in the same way.
    view = Utils.findRequiredView(source, R.id.iv_play_type_local, "field 'ivPlayType' and method 'onTypeAndListClick'");
    target.ivPlayType = Utils.castView(view, R.id.iv_play_type_local, "field 'ivPlayType'", ImageView.class);
    view_iv_play_type_local = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeAndListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playlist_local, "field 'ivPlayList' and method 'onTypeAndListClick'");
    target.ivPlayList = Utils.castView(view, R.id.iv_playlist_local, "field 'ivPlayList'", ImageView.class);
    view_iv_playlist_local = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeAndListClick(p0);
      }
    });
    // Bound for its click only, so the lookup message names only the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Read into a local first so that the check and the clearing work on one value.
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the bound views.
    target.discView = null;
    target.videoPlayer = null;
    target.ivPerView = null;
    target.ivPauseView = null;
    target.ivNextView = null;
    target.rlVideoCtn = null;
    target.ivClose = null;
    target.framBanner = null;
    target.rlRootAdCtn = null;
    target.rl_ad_view = null;
    target.ivBackblur = null;
    target.llNativeAdCtn = null;
    target.llAdCtn = null;
    target.tvCurrent = null;
    target.tvTotal = null;
    target.mSeekBar = null;
    target.tvName = null;
    target.ivFullScreen = null;
    target.ivPlayType = null;
    target.ivPlayList = null;

    // Each view_ field is non-null here because the constructor required every one of these views;
    // listeners are removed before the references are dropped.
    view_l_iv_play_pre.setOnClickListener(null);
    view_l_iv_play_pre = null;
    view_l_iv_play_pause.setOnClickListener(null);
    view_l_iv_play_pause = null;
    view_l_iv_play_next.setOnClickListener(null);
    view_l_iv_play_next = null;
    view_iv_close.setOnClickListener(null);
    view_iv_close = null;
    view_iv_fullscreen.setOnClickListener(null);
    view_iv_fullscreen = null;
    view_iv_play_type_local.setOnClickListener(null);
    view_iv_play_type_local = null;
    view_iv_playlist_local.setOnClickListener(null);
    view_iv_playlist_local = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;

    // Cleared last, so the state check above fails on any later call.
    this.target = null;
  }
}
