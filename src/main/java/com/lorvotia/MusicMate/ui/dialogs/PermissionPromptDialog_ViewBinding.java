/*
 * Wires a PermissionPromptDialog to its layout: tv_title goes into tvDesc, and taps on btn_close
 * and rl_submit call onClose and onSubmitClick through debounced listeners. unbind clears the
 * field and both listeners, and may be called only once.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PermissionPromptDialog_ViewBinding<T extends PermissionPromptDialog> implements Unbinder {
  protected T target;

  /**
   * view2131296342 keeps the close button and view2131296436 the submit row, so unbind can detach
   * their listeners.
   */
  private View view2131296342;

  private View view2131296436;

  @UiThread
  public PermissionPromptDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_submit, "method 'onSubmitClick'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDesc = null;

    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;

    this.target = null;
  }
}
