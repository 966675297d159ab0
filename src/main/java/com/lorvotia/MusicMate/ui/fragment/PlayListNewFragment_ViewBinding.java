/*
 * Extends the AlbumFragment binding with PlayListNewFragment's bottom bar, its delete and add-to
 * buttons, and the empty-state views. Both buttons send taps to the target's onClickOperate,
 * passing the tapped view. Their views are kept in fields so that unbind can remove the listeners
 * after clearing the target's references.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * The AlbumFragment binding binds the shared views first. This class then adds the empty-state and
 * bottom-bar views of PlayListNewFragment.
 */
public class PlayListNewFragment_ViewBinding<T extends PlayListNewFragment> extends AlbumFragment_ViewBinding<T> {
  private View mAddtoView;

  private View mDeltView;

  @UiThread
  public PlayListNewFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mBtmView = Utils.findRequiredView(source, R.id.ll_add_to_playlist2, "field 'mBtmView'");
    view = Utils.findRequiredView(source, R.id.ll_delt, "field 'mDelt' and method 'onClickOperate'");
    target.mDelt = view;
    mDeltView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap does not run
    // onClickOperate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOperate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_addt, "field 'mAddto' and method 'onClickOperate'");
    target.mAddto = view;
    mAddtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOperate(p0);
      }
    });
    target.mEmpty = Utils.findRequiredView(source, R.id.rl_emp, "field 'mEmpty'");
    target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.tv_desc_nodata, "field 'tv_desc_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind(), so the fields below are cleared on the same fragment
    // even if the parent binding drops its own reference.
    T target = this.target;
    super.unbind();

    target.mBtmView = null;
    target.mDelt = null;
    target.mAddto = null;
    target.mEmpty = null;
    target.tv_desc_nodata = null;

    mDeltView.setOnClickListener(null);
    mDeltView = null;
    mAddtoView.setOnClickListener(null);
    mAddtoView = null;
  }
}
