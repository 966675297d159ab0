/*
 * Attaches ListFragment's recycler view and error view on construction and clears both on unbind;
 * the bindings of its subclasses build on it. target is cleared last, so a second unbind throws
 * IllegalStateException.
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
 * Binds ListFragment's list and error line; the bindings of its subclasses extend this one.
 */
public class ListFragment_ViewBinding<T extends ListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The error view is looked up as a plain View, because ListFragment only sets its visibility
    // and its click listener.
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.error = null;

    this.target = null;
  }
}
