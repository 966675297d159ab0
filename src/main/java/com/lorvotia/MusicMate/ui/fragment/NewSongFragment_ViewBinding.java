/*
 * Looks up the views of a NewSongFragment layout by id, stores them in the fragment's fields and
 * wires click handling, then undoes all of it in unbind. The constructor reads each view from
 * source, casts it to the field's type and assigns it to target. Five views also get a
 * DebouncingOnClickListener: the play-all row and the three type tabs forward to
 * target.onClickListeners(view), and the select row calls target.onSelClick(). unbind must follow
 * the constructor exactly once, because a second call throws IllegalStateException.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class NewSongFragment_ViewBinding<T extends NewSongFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; unbind sets it to null last, and that null is
   * what makes a repeated unbind throw.
   */
  protected T target;

  /**
   * The five private view fields hold each clickable view so unbind can remove its listener after
   * the fragment's own fields have been nulled.
   */
  private View mPlayAllView;

  private View mSelView;

  private View mTvType1View;

  private View mTvType2View;

  private View mTvType3View;

  @UiThread
  public NewSongFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and click method, so that error points to what this binding expected.
    view = Utils.findRequiredView(source, R.id.ll_playall, "field 'mLlPlayAll' and method 'onClickListeners'");
    target.mLlPlayAll = Utils.castView(view, R.id.ll_playall, "field 'mLlPlayAll'", LinearLayout.class);
    mPlayAllView = view;
    // The clicked view is passed on, so onClickListeners gets one of four views (play all and the
    // three type tabs) and must tell them apart by the view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step and fails if the view is
    // missing or not of the given class; loading, error and mMainView below stay plain View.
    target.mTvSongnum = Utils.findRequiredViewAsType(source, R.id.tv_songnum, "field 'mTvSongnum'", TextView.class);
    target.mLlChooseAll = Utils.findRequiredViewAsType(source, R.id.ll_chooseall, "field 'mLlChooseAll'", LinearLayout.class);
    target.mCkbAll = Utils.findRequiredViewAsType(source, R.id.chb_all, "field 'mCkbAll'", CheckBox.class);
    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'mLlEdit'", LinearLayout.class);
    target.mIvEdtIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvEdtIcon'", ImageView.class);
    target.mTvEdts = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdts'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.adHeadCtn = Utils.findRequiredViewAsType(source, R.id.ad_head, "field 'adHeadCtn'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.mMainView = Utils.findRequiredView(source, R.id.main_content, "field 'mMainView'");
    // The select row goes to onSelClick, which takes no argument, unlike the shared handler used
    // by the other four clickable views.
    view = Utils.findRequiredView(source, R.id.ll_sel, "field 'mLlSel' and method 'onSelClick'");
    target.mLlSel = Utils.castView(view, R.id.ll_sel, "field 'mLlSel'", LinearLayout.class);
    mSelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelClick();
      }
    });
    target.mTvSel = Utils.findRequiredViewAsType(source, R.id.tv_sel, "field 'mTvSel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_type1, "field 'mTvType1' and method 'onClickListeners'");
    target.mTvType1 = Utils.castView(view, R.id.tv_type1, "field 'mTvType1'", TextView.class);
    mTvType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "field 'mTvType2' and method 'onClickListeners'");
    target.mTvType2 = Utils.castView(view, R.id.tv_type2, "field 'mTvType2'", TextView.class);
    mTvType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "field 'mTvType3' and method 'onClickListeners'");
    target.mTvType3 = Utils.castView(view, R.id.tv_type3, "field 'mTvType3'", TextView.class);
    mTvType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    target.vline1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vline1'");
    target.vline2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vline2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call target is null, so this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlPlayAll = null;
    target.mTvSongnum = null;
    target.mLlChooseAll = null;
    target.mCkbAll = null;
    target.mLlEdit = null;
    target.mIvEdtIcon = null;
    target.mTvEdts = null;
    target.mIvHead = null;
    target.adHeadCtn = null;
    target.mListView = null;
    target.loading = null;
    target.error = null;
    target.mMainView = null;
    target.mLlSel = null;
    target.mTvSel = null;
    target.mTvType1 = null;
    target.mTvType2 = null;
    target.mTvType3 = null;
    target.vline1 = null;
    target.vline2 = null;

    // Listeners are detached through the copies held here, so these views stop calling into the
    // fragment after unbinding.
    mPlayAllView.setOnClickListener(null);
    mPlayAllView = null;
    mSelView.setOnClickListener(null);
    mSelView = null;
    mTvType1View.setOnClickListener(null);
    mTvType1View = null;
    mTvType2View.setOnClickListener(null);
    mTvType2View = null;
    mTvType3View.setOnClickListener(null);
    mTvType3View = null;

    this.target = null;
  }
}
