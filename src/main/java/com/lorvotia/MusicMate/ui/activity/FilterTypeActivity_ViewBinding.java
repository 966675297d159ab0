/*
 * Connects FilterTypeActivity's annotated view fields and its onBackClick handler to views in the
 * given source hierarchy, and undoes this in unbind. The constructor finds each view by id,
 * failing if one is missing. It attaches debouncing click listeners to the back icon and the error
 * layout, both calling onBackClick. unbind clears every field and listener and can run only once.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class FilterTypeActivity_ViewBinding<T extends FilterTypeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener; the target's mIvBack field is cleared separately.
   */
  private View ivBackView;

  private View layoutErrorView;

  @UiThread
  public FilterTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view_type, "field 'mListView'", RecyclerView.class);
    View view;
    // The description string names the field and method and appears in the exception if iv_back is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on the
    // main thread, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'error' and method 'onBackClick'");
    target.error = view;
    layoutErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mListView = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.loading = null;
    target.error = null;

    // Removing the listeners lets the views drop their reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    layoutErrorView.setOnClickListener(null);
    layoutErrorView = null;

    this.target = null;
  }
}
