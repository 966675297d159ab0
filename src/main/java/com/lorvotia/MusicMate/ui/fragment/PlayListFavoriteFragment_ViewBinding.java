/*
 * Extends the album binding: the parent constructor binds the inherited views first, then this
 * class binds the empty-state text and layout, the bottom bar and two operation buttons. Both
 * buttons send the clicked view to onClickOperate, so the fragment tells add and delete apart by
 * the view it receives.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PlayListFavoriteFragment_ViewBinding<T extends PlayListFavoriteFragment> extends AlbumFragment_ViewBinding<T> {
  private View mAddtoView;

  private View mDeltView;

  @UiThread
  public PlayListFavoriteFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.tv_desc_nodata, "field 'tv_desc_nodata'", TextView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.rl_emp, "field 'mEmpty'");
    target.mBtmView = Utils.findRequiredView(source, R.id.ll_add_to_playlist2, "field 'mBtmView'");
    view = Utils.findRequiredView(source, R.id.ll_addt, "field 'mAddto' and method 'onClickOperate'");
    // mAddto and mDelt are typed as plain View, so no cast is made here, unlike the TextView
    // above.
    target.mAddto = view;
    mAddtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOperate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delt, "field 'mDelt' and method 'onClickOperate'");
    target.mDelt = view;
    mDeltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOperate(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, so the fields below can still be cleared even if the
    // parent clears its own reference.
    T target = this.target;
    super.unbind();

    target.tv_desc_nodata = null;
    target.mEmpty = null;
    target.mBtmView = null;
    target.mAddto = null;
    target.mDelt = null;

    // Listeners are removed through this class's own copies of the views, since the fragment's
    // fields are already null.
    mAddtoView.setOnClickListener(null);
    mAddtoView = null;
    mDeltView.setOnClickListener(null);
    mDeltView = null;
  }
}
