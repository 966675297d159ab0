/*
 * Binds a PlayingActivity to its player screen layout. The constructor resolves each view by id
 * under the source view and assigns the ones the activity keeps to its fields. It also installs
 * debounced click listeners that route sixteen views to handler methods on the activity: fifteen
 * go to onViewClicked(View), and only btn_getvip goes to onGetVipClick(). The binding holds its
 * own reference to each listened view, so unbind can detach listeners after the target's fields
 * are nulled. Clearing target at the end makes a second unbind throw.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.oldplayer.YoutubePlayerView;

/**
 * T is bounded by PlayingActivity, so the fields and handlers used here must be reachable through
 * that bound; a subclass can reuse this binding.
 */
public class PlayingActivity_ViewBinding<T extends PlayingActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind.
   */
  protected T target;

  /**
   * Binding-side copy of the listened view; it outlives the nulling of mIvPlayList so unbind can
   * still remove its listener.
   */
  private View playlistClickView;

  private View playPauseClickView;

  private View playPreClickView;

  private View playNextClickView;

  private View favoriteClickView;

  private View playTypeClickView;

  private View powerSaveClickView;

  private View pupoClickView;

  private View downloadsClickView;

  private View getVipClickView;

  /**
   * img_back through iv_go_web have no target field, so these six references are the only handles
   * unbind has on them.
   */
  private View imgBackClickView;

  private View imgFullscreenClickView;

  private View ivShareClickView;

  private View ivShareSongClickView;

  private View tvRecClickView;

  private View ivGoWebClickView;

  /**
   * Must run on the UI thread. Each lookup is required: a missing id or a view of the wrong class
   * makes ButterKnife's Utils throw, with the quoted description identifying the field or method.
   * The layout and the activity's fields therefore have to change together.
   */
  @UiThread
  public PlayingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that are both stored and clicked are fetched once as View, then cast for the typed
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_playlist, "field 'mIvPlayList' and method 'onViewClicked'");
    target.mIvPlayList = Utils.castView(view, R.id.iv_playlist, "field 'mIvPlayList'", ImageView.class);
    playlistClickView = view;
    // These listeners pass the clicked view on, so onViewClicked(View) must tell its fifteen
    // sources apart by the view it is handed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'mIvPlayPause' and method 'onViewClicked'");
    target.mIvPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'mIvPlayPause'", ImageView.class);
    playPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pre, "field 'mIvPlayPre' and method 'onViewClicked'");
    target.mIvPlayPre = Utils.castView(view, R.id.iv_play_pre, "field 'mIvPlayPre'", ImageView.class);
    playPreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'mIvPlayNext' and method 'onViewClicked'");
    target.mIvPlayNext = Utils.castView(view, R.id.iv_play_next, "field 'mIvPlayNext'", ImageView.class);
    playNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_favorite, "field 'mImgFavorite' and method 'onViewClicked'");
    target.mImgFavorite = Utils.castView(view, R.id.img_favorite, "field 'mImgFavorite'", ImageView.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_type, "field 'mIvPlayType' and method 'onViewClicked'");
    target.mIvPlayType = Utils.castView(view, R.id.iv_play_type, "field 'mIvPlayType'", ImageView.class);
    playTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPlayBg = Utils.findRequiredViewAsType(source, R.id.iv_play_bg, "field 'mIvPlayBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_power_save, "field 'mIvPowerSave' and method 'onViewClicked'");
    target.mIvPowerSave = Utils.castView(view, R.id.iv_power_save, "field 'mIvPowerSave'", ImageView.class);
    powerSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVdot is a plain View field, stored without a cast.
    target.mVdot = Utils.findRequiredView(source, R.id.v_dot, "field 'mVdot'");
    view = Utils.findRequiredView(source, R.id.img_pupo, "field 'img_pupo' and method 'onViewClicked'");
    // img_pupo is typed View on the target, so no castView is needed even though it also gets a
    // listener.
    target.img_pupo = view;
    pupoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_downloads, "field 'vGodown' and method 'onViewClicked'");
    target.vGodown = view;
    downloadsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_bottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tv_bottom'", LinearLayout.class);
    // playerView must be the app's YoutubePlayerView at ytb_player; any other class there fails
    // the type check at bind time.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.ytb_player, "field 'playerView'", YoutubePlayerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.l_bottom_seek_progress, "field 'seekBar'", SeekBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.l_current, "field 'tvCurrent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.l_total, "field 'tvTotal'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.control_progress_bar, "field 'progressBar'", ProgressBar.class);
    // vGetVip is bound as a plain View at ll_get_root and has no listener; only btn_getvip inside
    // this group reacts to clicks here.
    target.vGetVip = Utils.findRequiredView(source, R.id.ll_get_root, "field 'vGetVip'");
    target.tvTipVip = Utils.findRequiredViewAsType(source, R.id.tv_tip_vip, "field 'tvTipVip'", TextView.class);
    // The Get VIP button is the one click in this class routed to onGetVipClick(), which takes no
    // argument.
    view = Utils.findRequiredView(source, R.id.btn_getvip, "field 'tvGetVip' and method 'onGetVipClick'");
    target.tvGetVip = Utils.castView(view, R.id.btn_getvip, "field 'tvGetVip'", TextView.class);
    getVipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVipClick();
      }
    });
    // The description names only a method: img_back gets a listener but is not stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen, "method 'onViewClicked'");
    imgFullscreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_song, "method 'onViewClicked'");
    ivShareSongClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rec, "method 'onViewClicked'");
    tvRecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go_web, "method 'onViewClicked'");
    ivGoWebClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor in three steps: it nulls the 22 target fields, removes the 16
   * listeners, then drops target. The check below turns a repeated call into an
   * IllegalStateException with a clear message, rather than a NullPointerException on the first
   * field write.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPlayList = null;
    target.mIvPlayPause = null;
    target.mIvPlayPre = null;
    target.mIvPlayNext = null;
    target.mTvAlbum = null;
    target.mImgFavorite = null;
    target.mTvName = null;
    target.mIvPlayType = null;
    target.mIvPlayBg = null;
    target.mIvPowerSave = null;
    target.mVdot = null;
    target.img_pupo = null;
    target.vGodown = null;
    target.tv_bottom = null;
    target.playerView = null;
    target.seekBar = null;
    target.tvCurrent = null;
    target.tvTotal = null;
    target.progressBar = null;
    target.vGetVip = null;
    target.tvTipVip = null;
    target.tvGetVip = null;

    // Listeners are removed through the binding's own references because the target fields are
    // already null. Each anonymous listener captured target, so leaving it set would keep the
    // activity reachable from its views.
    playlistClickView.setOnClickListener(null);
    playlistClickView = null;
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    playPreClickView.setOnClickListener(null);
    playPreClickView = null;
    playNextClickView.setOnClickListener(null);
    playNextClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
    playTypeClickView.setOnClickListener(null);
    playTypeClickView = null;
    powerSaveClickView.setOnClickListener(null);
    powerSaveClickView = null;
    pupoClickView.setOnClickListener(null);
    pupoClickView = null;
    downloadsClickView.setOnClickListener(null);
    downloadsClickView = null;
    getVipClickView.setOnClickListener(null);
    getVipClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    imgFullscreenClickView.setOnClickListener(null);
    imgFullscreenClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    ivShareSongClickView.setOnClickListener(null);
    ivShareSongClickView = null;
    tvRecClickView.setOnClickListener(null);
    tvRecClickView = null;
    ivGoWebClickView.setOnClickListener(null);
    ivGoWebClickView = null;

    // Must come last; a later unbind sees null and throws.
    this.target = null;
  }
}
