/*
 * Fills ProgressDialogs.tvTips from the tv_progress view when constructed; unbind sets it back to
 * null and forgets the dialog.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * Binds the message line of ProgressDialogs.
 */
public class ProgressDialogs_ViewBinding<T extends ProgressDialogs> implements Unbinder {
  protected T target;

  @UiThread
  public ProgressDialogs_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if source has no tv_progress view or it is not a TextView.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTips = null;

    this.target = null;
  }
}
