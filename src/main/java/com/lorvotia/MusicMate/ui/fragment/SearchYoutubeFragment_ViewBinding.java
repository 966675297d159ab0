/*
 * ButterKnife binding for SearchYoutubeFragment: its constructor fills the recycler,
 * swipe-refresh, loading and error view fields from the inflated view, and unbind sets them back
 * to null.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class SearchYoutubeFragment_ViewBinding<T extends SearchYoutubeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchYoutubeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mLayoutLoading'", RelativeLayout.class);
    // error is looked up as a plain View with findRequiredView, so no type check is made, but a
    // missing layout_error still throws.
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mSwipeLayout = null;
    target.mLayoutLoading = null;
    target.error = null;

    // Releases the fragment reference once all of its view fields are null.
    this.target = null;
  }
}
