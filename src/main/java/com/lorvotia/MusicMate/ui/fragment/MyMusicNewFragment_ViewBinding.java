/*
 * Binds MyMusicNewFragment's view fields and click handlers to views found under a root view,
 * using ButterKnife's Utils lookups, and later undoes all of it. The constructor looks up each
 * required view and assigns it to a field of the target. For each clickable view it installs a
 * DebouncingOnClickListener that calls target.onClickAction with the tapped view. Seven private
 * view fields remember which views got listeners so that unbind can detach them. Build one binding
 * per created view hierarchy and call unbind once when that hierarchy goes away, because a second
 * unbind throws.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.MyListView;

/**
 * T lets the same binding code fill any subclass of MyMusicNewFragment, since it only touches
 * fields and onClickAction declared there.
 */
public class MyMusicNewFragment_ViewBinding<T extends MyMusicNewFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these views carries a listener installed by the constructor and is held only so unbind
   * can remove that listener.
   */
  private View view2131296510;

  private View view2131296678;

  private View view2131297275;

  private View view2131297277;

  private View view2131297278;

  private View view2131297279;

  private View view2131297659;

  @UiThread
  public MyMusicNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the quoted text names the
    // field and method in that error. castView then checks that the view is a TextView, so the
    // field's declared type, not its name, decides the class the layout must use.
    view = Utils.findRequiredView(source, R.id.img_sign, "field 'mImgSign' and method 'onClickAction'");
    target.mImgSign = Utils.castView(view, R.id.img_sign, "field 'mImgSign'", TextView.class);
    view2131296678 = view;
    // Every clickable view here goes to the single onClickAction, which gets the tapped view and
    // must tell the rows apart by it. The debouncing base class ignores further clicks, on this or
    // any other debounced view, until a post queued by the first click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    // findRequiredViewAsType finds and type-checks in one step and throws if either fails, so a
    // layout lacking any of these ids cannot be bound at all.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTip'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // These rows are stored both on the target, for the fragment's own use, and in a private
    // field, which unbind needs to remove the listener.
    view = Utils.findRequiredView(source, R.id.relative_recently, "field 'recentView' and method 'onClickAction'");
    target.recentView = view;
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.recent_size, "field 'recent_size'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head_me, "field 'mRlHead'", RelativeLayout.class);
    target.mWlistView = Utils.findRequiredViewAsType(source, R.id.playlistView_web, "field 'mWlistView'", MyListView.class);
    target.mLocal = Utils.findRequiredView(source, R.id.ll_local, "field 'mLocal'");
    target.mWeb = Utils.findRequiredView(source, R.id.ll_web, "field 'mWeb'");
    target.favorite_size_web = Utils.findRequiredViewAsType(source, R.id.favorite_size_web, "field 'favorite_size_web'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_download, "field 'vDownload' and method 'onClickAction'");
    target.vDownload = view;
    view2131297275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.tvDownsize = Utils.findRequiredViewAsType(source, R.id.download_size, "field 'tvDownsize'", TextView.class);
    target.tv_complate = Utils.findRequiredViewAsType(source, R.id.tv_has_complate, "field 'tv_complate'", TextView.class);
    target.tvFavWebRed = Utils.findRequiredViewAsType(source, R.id.tv_red_fav_web, "field 'tvFavWebRed'", TextView.class);
    target.tvPodcastSize = Utils.findRequiredViewAsType(source, R.id.podcast_size, "field 'tvPodcastSize'", TextView.class);
    target.tvDownloadTitle = Utils.findRequiredViewAsType(source, R.id.textView_download, "field 'tvDownloadTitle'", TextView.class);
    target.mHeadCreateView = Utils.findRequiredViewAsType(source, R.id.ly_me_create_song, "field 'mHeadCreateView'", LinearLayout.class);
    target.cbCreateSong = Utils.findRequiredViewAsType(source, R.id.cb_me_create_song_parent, "field 'cbCreateSong'", CheckBox.class);
    target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.tv_me_create_song_tip, "field 'tvCreateSong'", TextView.class);
    target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.tv_me_create_song_tip_number, "field 'tvCreateSongNumber'", TextView.class);
    target.ivCreateSong = Utils.findRequiredViewAsType(source, R.id.rl_me_create_song, "field 'ivCreateSong'", RelativeLayout.class);
    target.mYtbPlList = Utils.findRequiredViewAsType(source, R.id.playlistView_playlist, "field 'mYtbPlList'", MyListView.class);
    target.mHeadFavoriteView = Utils.findRequiredViewAsType(source, R.id.ly_me_favorite_song, "field 'mHeadFavoriteView'", LinearLayout.class);
    target.cbFavoriteSong = Utils.findRequiredViewAsType(source, R.id.cb_me_favorite_song_parent, "field 'cbFavoriteSong'", CheckBox.class);
    target.tvFavoriteSong = Utils.findRequiredViewAsType(source, R.id.tv_me_favorite_song_tip, "field 'tvFavoriteSong'", TextView.class);
    target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.tv_me_favorite_song_tip_number, "field 'tvFavoriteSongNumber'", TextView.class);
    target.mYtbChList = Utils.findRequiredViewAsType(source, R.id.playlistView_channel, "field 'mYtbChList'", MyListView.class);
    // From here on, views only get a listener and have no field on the target, so the private
    // field is the binding's only reference to them.
    view = Utils.findRequiredView(source, R.id.relative_podcast, "method 'onClickAction'");
    view2131297278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickAction'");
    view2131297659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_favorite_web, "method 'onClickAction'");
    view2131297277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_playlist_web, "method 'onClickAction'");
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is cleared at the end; null here means unbind already
    // ran.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields keeps the fragment from holding views of a hierarchy that is
    // being torn down.
    target.mImgSign = null;
    target.mTvTip = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.recentView = null;
    target.recent_size = null;
    target.adContainer = null;
    target.mRlHead = null;
    target.mWlistView = null;
    target.mLocal = null;
    target.mWeb = null;
    target.favorite_size_web = null;
    target.vDownload = null;
    target.tvDownsize = null;
    target.tv_complate = null;
    target.tvFavWebRed = null;
    target.tvPodcastSize = null;
    target.tvDownloadTitle = null;
    target.mHeadCreateView = null;
    target.cbCreateSong = null;
    target.tvCreateSong = null;
    target.tvCreateSongNumber = null;
    target.ivCreateSong = null;
    target.mYtbPlList = null;
    target.mHeadFavoriteView = null;
    target.cbFavoriteSong = null;
    target.tvFavoriteSong = null;
    target.tvFavoriteSongNumber = null;
    target.mYtbChList = null;

    // Each anonymous listener captures target, so removing it stops the old views from keeping the
    // fragment reachable.
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131297275.setOnClickListener(null);
    view2131297275 = null;
    view2131297278.setOnClickListener(null);
    view2131297278 = null;
    view2131297659.setOnClickListener(null);
    view2131297659 = null;
    view2131297277.setOnClickListener(null);
    view2131297277 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;

    // Cleared last, so the check at the top makes any later unbind throw.
    this.target = null;
  }
}
