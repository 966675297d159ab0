/*
 * Butter Knife binder for Enough150Dialog. It finds the download area and the two buttons and
 * attaches no listeners, because the dialog handles clicks through RxView in onCreate. unbind sets
 * the three fields to null and throws if the binding was already cleared.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class Enough150Dialog_ViewBinding<T extends Enough150Dialog> implements Unbinder {
  protected T target;

  @UiThread
  public Enough150Dialog_ViewBinding(T target, View source) {
    this.target = target;

    // The download area is bound as a plain View because only its visibility is changed.
    target.down = Utils.findRequiredView(source, R.id.ll_down, "field 'down'");
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConsume = Utils.findRequiredViewAsType(source, R.id.btn_consume, "field 'btnConsume'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Cleared bindings cannot be released twice. The target reference is nulled at the end of
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.down = null;
    target.btnCancel = null;
    target.btnConsume = null;

    this.target = null;
  }
}
