/*
 * Connects GeneralSubActivity's five annotated view fields to views in the given hierarchy and
 * routes clicks on the edit layout to onViewTask. The constructor fails if any id is missing.
 * unbind clears the fields and the listener and may run only once.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class GeneralSubActivity_ViewBinding<T extends GeneralSubActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View llEditAllView;

  @UiThread
  public GeneralSubActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The back arrow is bound as a field only; its click handler is set in the activity's
    // onCreate.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_edit_all, "field 'lyEdit' and method 'onViewTask'");
    target.lyEdit = Utils.castView(view, R.id.ll_edit_all, "field 'lyEdit'", LinearLayout.class);
    llEditAllView = view;
    // A debounced click calls onViewTask with no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTask();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container_podcast, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ivBack = null;
    target.title = null;
    target.lyEdit = null;
    target.adContainer = null;

    llEditAllView.setOnClickListener(null);
    llEditAllView = null;

    this.target = null;
  }
}
