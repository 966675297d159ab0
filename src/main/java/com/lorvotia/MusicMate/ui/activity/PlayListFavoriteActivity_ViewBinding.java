/*
 * Wires the views of an inflated layout onto the fields of a PlayListFavoriteActivity and attaches
 * its click handlers, and later undoes both. The constructor looks up each view by resource id
 * inside the source view, casts it where the field needs a specific type, and keeps each clickable
 * view in a private field so its listener can be removed later. Thirteen views get a debouncing
 * click listener: twelve pass the clicked view to target.OnClickListener, and imv_right calls
 * target.onViewClicked with no argument. The constructor must run first, and unbind may then run
 * once; a second call throws.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.lorvotia.MusicMate.ui.widget.ClearEditText;

/**
 * Holds the bound activity plus one reference per clickable view, and implements Unbinder so the
 * owner can release everything through a single unbind call.
 */
public class PlayListFavoriteActivity_ViewBinding<T extends PlayListFavoriteActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared as the last step of unbind, so null here means the bindings
   * are gone; unbind checks this before doing anything.
   */
  protected T target;

  /**
   * Each of these private View fields keeps a clickable view so unbind can detach its listener;
   * they are separate from the target's fields because some clickable views have no field on the
   * target.
   */
  private View playAllView;

  private View imvRightView;

  private View editCheckView;

  private View editSearchView;

  private View linearFavoriteView;

  private View lyDownloadAllView;

  private View lyShareView;

  private View tvCancelView;

  private View lyGoLinkView;

  private View tvEditCancelView;

  private View lyAddSaveListView;

  private View lyAddToDownloadView;

  /**
   * iv_back has no field on the activity, so this is the only reference to it that unbind can use.
   */
  private View ivBackView;

  /**
   * Expects source to be the root that contains every id below; Utils.findRequiredView throws
   * IllegalStateException naming the field when an id is missing, and the cast helpers throw on a
   * wrong view class. Fields assigned before such a failure stay set on the target.
   */
  @UiThread
  public PlayListFavoriteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch variable for each clickable view, so its value is only meaningful
    // between one lookup and the next listener assignment.
    View view;
    target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'rootAnimation'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mIvDrop'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'mIvCover'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'mTvDesc'", TextView.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbarLayout'", AppBarLayout.class);
    // The description names both the field and the handler, so a missing ll_playall produces an
    // error that mentions both.
    view = Utils.findRequiredView(source, R.id.ll_playall, "field 'mPlayAll' and method 'OnClickListener'");
    // castView checks that the view found above really is a LinearLayout before storing it,
    // instead of doing a second lookup.
    target.mPlayAll = Utils.castView(view, R.id.ll_playall, "field 'mPlayAll'", LinearLayout.class);
    playAllView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a fast double tap on any of these views reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so the shared OnClickListener handler can tell the twelve
        // sources apart, for example by id.
        target.OnClickListener(p0);
      }
    });
    // Stored as a plain View with no cast, so any view class with this id satisfies the binding.
    target.mRlCtn = Utils.findRequiredView(source, R.id.bkg_ctn, "field 'mRlCtn'");
    target.mCbExit = Utils.findRequiredViewAsType(source, R.id.cb_edit_title, "field 'mCbExit'", CheckBox.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.imv_right, "field 'mIvRight'", ImageView.class);
    imvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, the clicked view is not passed on; onViewClicked takes no
        // argument.
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_check, "field 'mVEdit' and method 'OnClickListener'");
    // No castView call here: the field takes the found View as is, so the layout may use any view
    // class for edit_check.
    target.mVEdit = view;
    editCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'edit_search' and method 'OnClickListener'");
    target.edit_search = view;
    editSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.mVAddToplaylist = Utils.findRequiredView(source, R.id.rl_add_to_playlist, "field 'mVAddToplaylist'");
    target.mIvSave = Utils.findRequiredViewAsType(source, R.id.imageView_favorite, "field 'mIvSave'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_favorite, "field 'favParent' and method 'OnClickListener'");
    target.favParent = view;
    linearFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_download_all, "field 'ly_download_all' and method 'OnClickListener'");
    target.ly_download_all = view;
    lyDownloadAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_share, "field 'ly_share' and method 'OnClickListener'");
    target.ly_share = view;
    lyShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    // loading and error are bound as plain Views, so any view class with these ids is accepted.
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.tv_songnum, "field 'mTvSongs'", TextView.class);
    // Cast to LinearLayout, so a banner_container of another class fails here at bind time rather
    // than later when it is used.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.search_right_download, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tv_search_num'", TextView.class);
    target.ly_all_edit_view = Utils.findRequiredView(source, R.id.ly_all_edit_view, "field 'ly_all_edit_view'");
    target.ly_all_search_view = Utils.findRequiredView(source, R.id.ly_all_search_view, "field 'ly_all_search_view'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'OnClickListener'");
    target.tv_cancel = view;
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_go_link, "field 'ly_go_link' and method 'OnClickListener'");
    target.ly_go_link = view;
    lyGoLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.ly_all_edit_child_view = Utils.findRequiredView(source, R.id.ly_all_edit_child_view, "field 'ly_all_edit_child_view'");
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_cancel, "field 'tv_edit_cancel' and method 'OnClickListener'");
    target.tv_edit_cancel = Utils.castView(view, R.id.tv_edit_cancel, "field 'tv_edit_cancel'", TextView.class);
    tvEditCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    // The layout must declare this id as the app's ClearEditText widget; a plain EditText would
    // fail the type check.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tv_select_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_add_save_list, "field 'ly_add_save_list' and method 'OnClickListener'");
    target.ly_add_save_list = view;
    lyAddSaveListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_add_to_download, "field 'ly_add_to_download' and method 'OnClickListener'");
    target.ly_add_to_download = view;
    lyAddToDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.iv_save_list = Utils.findRequiredViewAsType(source, R.id.iv_save_list, "field 'iv_save_list'", AppCompatImageView.class);
    target.iv_add_to_download = Utils.findRequiredViewAsType(source, R.id.iv_add_to_download, "field 'iv_add_to_download'", AppCompatImageView.class);
    target.tv_save_list = Utils.findRequiredViewAsType(source, R.id.tv_save_list, "field 'tv_save_list'", TextView.class);
    target.tv_add_to_download = Utils.findRequiredViewAsType(source, R.id.tv_add_to_download, "field 'tv_add_to_download'", TextView.class);
    target.ly_botton_download_view = Utils.findRequiredView(source, R.id.ly_botton_download_view, "field 'ly_botton_download_view'");
    // Only the handler is named in the description because no activity field receives this view;
    // it is reached solely through ivBackView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickListener'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the guard and the nulling below still reach the activity
    // while this.target is cleared only at the end.
    T target = this.target;
    // Because this.target is nulled at the end, a second unbind call lands here and throws instead
    // of hitting null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block every bound field on the activity reads null, so activity code that runs
    // after unbind must not assume its views are present.
    target.rootAnimation = null;
    target.mToolbar = null;
    target.mListView = null;
    target.mCollapsingToolbar = null;
    target.mIvDrop = null;
    target.mIvCover = null;
    target.mTvDesc = null;
    target.mAppbarLayout = null;
    target.mPlayAll = null;
    target.mRlCtn = null;
    target.mCbExit = null;
    target.tv_select = null;
    target.mIvRight = null;
    target.mTvTitle = null;
    target.mVEdit = null;
    target.edit_search = null;
    target.mVAddToplaylist = null;
    target.mIvSave = null;
    target.mTvSave = null;
    target.favParent = null;
    target.ly_download_all = null;
    target.ly_share = null;
    target.loading = null;
    target.error = null;
    target.mTvSongs = null;
    target.adContainer = null;
    target.search_right_download = null;
    target.tv_search_num = null;
    target.ly_all_edit_view = null;
    target.ly_all_search_view = null;
    target.tv_cancel = null;
    target.ly_go_link = null;
    target.ly_all_edit_child_view = null;
    target.tv_search_context = null;
    target.tv_edit_cancel = null;
    target.mEtSearch = null;
    target.tv_select_num = null;
    target.ly_add_save_list = null;
    target.ly_add_to_download = null;
    target.iv_save_list = null;
    target.iv_add_to_download = null;
    target.tv_save_list = null;
    target.tv_add_to_download = null;
    target.ly_botton_download_view = null;

    // Each anonymous listener captures target, so clearing the listeners removes the views'
    // references back to the activity; the stored views must be non-null, which holds after the
    // constructor has finished.
    playAllView.setOnClickListener(null);
    playAllView = null;
    imvRightView.setOnClickListener(null);
    imvRightView = null;
    editCheckView.setOnClickListener(null);
    editCheckView = null;
    editSearchView.setOnClickListener(null);
    editSearchView = null;
    linearFavoriteView.setOnClickListener(null);
    linearFavoriteView = null;
    lyDownloadAllView.setOnClickListener(null);
    lyDownloadAllView = null;
    lyShareView.setOnClickListener(null);
    lyShareView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    lyGoLinkView.setOnClickListener(null);
    lyGoLinkView = null;
    tvEditCancelView.setOnClickListener(null);
    tvEditCancelView = null;
    lyAddSaveListView.setOnClickListener(null);
    lyAddSaveListView = null;
    lyAddToDownloadView.setOnClickListener(null);
    lyAddToDownloadView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Done last, so a failure partway through the steps above leaves target set and unbind can
    // still see it.
    this.target = null;
  }
}
