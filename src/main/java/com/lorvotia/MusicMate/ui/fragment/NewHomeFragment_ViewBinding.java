/*
 * Binds NewHomeFragment's list and retry button from a root view and sends debounced retry taps to
 * retryClick. unbind clears both fields and the listener, and it may run only once.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;

public class NewHomeFragment_ViewBinding<T extends NewHomeFragment> implements Unbinder {
  protected T target;

  private View view2131296416;

  @UiThread
  public NewHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.new_home_list_view, "field 'listView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retryClick'");
    // The retry button is both a field and a click source, so it is also kept in view2131296416
    // for unbind. retryClick takes no argument because only this one view calls it.
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat throws instead of touching cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.btnRetry = null;

    view2131296416.setOnClickListener(null);
    view2131296416 = null;

    this.target = null;
  }
}
