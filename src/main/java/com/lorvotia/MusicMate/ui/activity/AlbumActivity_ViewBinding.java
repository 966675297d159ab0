/*
 * Butter Knife binding for AlbumActivity. The constructor looks up each view by resource id inside
 * the inflated source view and stores it in a field of the target activity, casting it where the
 * field needs a specific type. Views that take clicks also get a debouncing listener that calls
 * back into the activity, and are kept in private fields of this class. unbind() clears the
 * activity's fields, removes those listeners and then drops the target. Create it once per
 * inflated layout and call unbind() once.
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
 * T lets the binding also serve subclasses of AlbumActivity, since it writes only fields and
 * methods declared on AlbumActivity.
 */
public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null here to detect that it has
   * already run.
   */
  protected T target;

  /**
   * These references exist only so unbind() can detach the click listeners. One is kept per
   * clickable view, including iv_back, which has no field on the activity.
   */
  private View playAllViewRef;
  private View imvRightViewRef;
  private View editCheckViewRef;
  private View editSearchViewRef;
  private View linearFavoriteViewRef;
  private View lyDownloadAllViewRef;
  private View lyShareViewRef;
  private View tvCancelViewRef;
  private View lyGoLinkViewRef;
  private View tvEditCancelViewRef;
  private View lyAddSaveListViewRef;
  private View lyAddToDownloadViewRef;
  private View ivBackViewRef;

  /**
   * Precondition: source must contain every id used below. findRequiredView fails with an
   * IllegalStateException naming the field or method from the description string when an id is
   * missing, and castView fails when the view has the wrong type, so a layout change that drops or
   * retypes one of these views fails here.
   */
  @UiThread
  public AlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary holder reused for each clickable view, so the same object can be cast, stored and
    // given a listener.
    View view;
    target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'rootAnimation'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mIvDrop'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'mIvCover'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'mTvDesc'", TextView.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbarLayout'", AppBarLayout.class);
    // Clickable views follow a four-step pattern: find the view, cast it or store it as a plain
    // View, remember it for unbind(), then attach the listener. The description names both the
    // field and the handler so an error message points at both.
    view = Utils.findRequiredView(source, R.id.ll_playall, "field 'mPlayAll' and method 'OnClickListener'");
    target.mPlayAll = Utils.castView(view, R.id.ll_playall, "field 'mPlayAll'", LinearLayout.class);
    playAllViewRef = view;
    // The anonymous listener captures the final target and passes the clicked view along. A single
    // activity method therefore handles many buttons and has to tell them apart by the view it
    // receives. Debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type at bkg_ctn is accepted.
    target.mRlCtn = Utils.findRequiredView(source, R.id.bkg_ctn, "field 'mRlCtn'");
    target.mCbExit = Utils.findRequiredViewAsType(source, R.id.cb_edit_title, "field 'mCbExit'", CheckBox.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    // imv_right is the only click wired to onViewClicked(), which takes no argument, so that
    // handler cannot see which view fired.
    view = Utils.findRequiredView(source, R.id.imv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.imv_right, "field 'mIvRight'", ImageView.class);
    imvRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // mVEdit and the other plain View fields skip castView, so only the lookup can fail for them.
    view = Utils.findRequiredView(source, R.id.edit_check, "field 'mVEdit' and method 'OnClickListener'");
    target.mVEdit = view;
    editCheckViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'edit_search' and method 'OnClickListener'");
    target.edit_search = view;
    editSearchViewRef = view;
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
    linearFavoriteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_download_all, "field 'ly_download_all' and method 'OnClickListener'");
    target.ly_download_all = view;
    lyDownloadAllViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_share, "field 'ly_share' and method 'OnClickListener'");
    target.ly_share = view;
    lyShareViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.tv_songnum, "field 'mTvSongs'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.search_right_download, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tv_search_num'", TextView.class);
    target.ly_all_edit_view = Utils.findRequiredView(source, R.id.ly_all_edit_view, "field 'ly_all_edit_view'");
    target.ly_all_search_view = Utils.findRequiredView(source, R.id.ly_all_search_view, "field 'ly_all_search_view'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'OnClickListener'");
    target.tv_cancel = view;
    tvCancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_go_link, "field 'ly_go_link' and method 'OnClickListener'");
    target.ly_go_link = view;
    lyGoLinkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.ly_all_edit_child_view = Utils.findRequiredView(source, R.id.ly_all_edit_child_view, "field 'ly_all_edit_child_view'");
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
    // Unlike most clickable views here, tv_edit_cancel is cast to TextView, so the layout must
    // declare it as a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.tv_edit_cancel, "field 'tv_edit_cancel' and method 'OnClickListener'");
    target.tv_edit_cancel = Utils.castView(view, R.id.tv_edit_cancel, "field 'tv_edit_cancel'", TextView.class);
    tvEditCancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tv_select_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_add_save_list, "field 'ly_add_save_list' and method 'OnClickListener'");
    target.ly_add_save_list = view;
    lyAddSaveListViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_add_to_download, "field 'ly_add_to_download' and method 'OnClickListener'");
    target.ly_add_to_download = view;
    lyAddToDownloadViewRef = view;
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
    // iv_back is wired only to the handler and assigned to no activity field, so the activity can
    // reach it only through the view passed to OnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickListener'");
    ivBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
  }

  /**
   * Teardown runs in three steps: null the activity's view fields, detach and forget each click
   * listener, then clear target. Calling it a second time throws instead of failing on the null
   * view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against a double unbind. target is cleared last, so any later call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the activity from holding views after teardown. Any activity
    // code that still reads them afterwards gets null.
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

    // Each listener holds the captured target, so removing it cuts the link from the views back to
    // the activity. This needs the references saved in the constructor, which is why every
    // clickable view has one.
    playAllViewRef.setOnClickListener(null);
    playAllViewRef = null;
    imvRightViewRef.setOnClickListener(null);
    imvRightViewRef = null;
    editCheckViewRef.setOnClickListener(null);
    editCheckViewRef = null;
    editSearchViewRef.setOnClickListener(null);
    editSearchViewRef = null;
    linearFavoriteViewRef.setOnClickListener(null);
    linearFavoriteViewRef = null;
    lyDownloadAllViewRef.setOnClickListener(null);
    lyDownloadAllViewRef = null;
    lyShareViewRef.setOnClickListener(null);
    lyShareViewRef = null;
    tvCancelViewRef.setOnClickListener(null);
    tvCancelViewRef = null;
    lyGoLinkViewRef.setOnClickListener(null);
    lyGoLinkViewRef = null;
    tvEditCancelViewRef.setOnClickListener(null);
    tvEditCancelViewRef = null;
    lyAddSaveListViewRef.setOnClickListener(null);
    lyAddSaveListViewRef = null;
    lyAddToDownloadViewRef.setOnClickListener(null);
    lyAddToDownloadViewRef = null;
    ivBackViewRef.setOnClickListener(null);
    ivBackViewRef = null;

    // Cleared only after all other work, so a failure part way through leaves target set rather
    // than looking fully unbound.
    this.target = null;
  }
}
