/*
 * Butter Knife binding for AlbumSearchActivity. It looks up twelve views by id in the inflated
 * source view, casts each to its declared type and stores it in the matching field of the
 * activity. No click listeners are attached, so unbind() only nulls those fields and then clears
 * the target, and a second unbind() throws.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;

/**
 * T accepts AlbumSearchActivity or a subclass, and every field written is declared on
 * AlbumSearchActivity.
 */
public class AlbumSearchActivity_ViewBinding<T extends AlbumSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an IllegalStateException naming the field if the id is missing from
   * source or the view has a different type, so the layout must contain all twelve ids.
   */
  @UiThread
  public AlbumSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.mTvGoSearch = Utils.findRequiredViewAsType(source, R.id.tv_gosearch, "field 'mTvGoSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgBox'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.iv_icon_adtime = Utils.findRequiredViewAsType(source, R.id.iv_icon_adtime, "field 'iv_icon_adtime'", ImageView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.search_right_download, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tv_search_num'", TextView.class);
    target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.rootAnimation, "field 'rootAnimation'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind(), so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.mTvGoSearch = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.mTvMsgBox = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.iv_icon_adtime = null;
    target.mIvIconPlay = null;
    target.search_right_download = null;
    target.tv_search_num = null;
    target.rootAnimation = null;

    // Cleared last so that the null-target guard above marks the binding as finished.
    this.target = null;
  }
}
