/*
 * Binds the two text fields of FeedbackFragment and wires the submit view to onViewClicked. The
 * submit view is kept only so unbind can remove its listener.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class FeedbackFragment_ViewBinding<T extends FeedbackFragment> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public FeedbackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    View view;
    // rl_submit has no matching fragment field; it is required only so a click handler can be
    // attached, and the lookup throws if it is absent.
    view = Utils.findRequiredView(source, R.id.rl_submit, "method 'onViewClicked'");
    submitView = view;
    // Debounced so a quick double tap sends the feedback only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtDesc = null;
    target.mEtEmail = null;

    // Detaching the listener stops a late click from reaching a fragment whose fields are already
    // null.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
