/*
 * Connects SearchTendFragment's suggestion list: the constructor finds list_think under source and
 * stores it in target.mListView, and unbind clears that field and the target.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * Binds SearchTendFragment's suggestion list; written by hand in the style of the shipped
 * bindings.
 */
public class SearchTendFragment_ViewBinding<T extends SearchTendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchTendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming mListView if the layout has no list_think view or it is not a
    // RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_think, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
