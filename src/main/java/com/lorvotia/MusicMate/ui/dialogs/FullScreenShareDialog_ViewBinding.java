/*
 * Butter Knife binder for FullScreenShareDialog. The constructor finds seven views and gives each
 * a debouncing click listener that passes the clicked view to onClickListeners, which picks the
 * action by the view's id. Each view is also kept in a field so unbind can remove its listener and
 * drop the reference. A second unbind throws because target has been cleared.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class FullScreenShareDialog_ViewBinding<T extends FullScreenShareDialog> implements Unbinder {
  protected T target;

  /**
   * There is one field per wired view, and each is read only by unbind to detach its listener.
   */
  private View view2131230839;

  private View view2131230848;

  private View view2131230863;

  private View view2131230850;

  private View view2131230857;

  private View view2131230861;

  private View view2131230856;

  @UiThread
  public FullScreenShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // The local view variable is reused for each lookup. Its value is copied into the matching
    // field before the next lookup overwrites it.
    View view;
    // findRequiredView throws if the layout lacks this id. The message names the method being
    // bound.
    view = Utils.findRequiredView(source, R.id.ll_facebook, "method 'onClickListeners'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged so onClickListeners can switch on its id.
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_messenger, "method 'onClickListeners'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_instagram, "method 'onClickListeners'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClickListeners'");
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClickListeners'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onClickListeners'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    // The close icon goes through the same shared handler, and its case there calls dismiss.
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'onClickListeners'");
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This rejects a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener stops later clicks from reaching a dialog that has been unbound.
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;

    // Setting target to null marks this binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
