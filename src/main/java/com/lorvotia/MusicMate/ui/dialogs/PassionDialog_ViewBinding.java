/*
 * Connects a PassionDialog to its inflated layout. It looks up the more row and divider into the
 * dialog's fields, and routes clicks on the download, more, like and report rows to
 * onPassionListener. The row views are kept so unbind can detach their listeners and drop every
 * reference; after unbind the binding cannot be used again.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PassionDialog_ViewBinding<T extends PassionDialog> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps one clickable row: view2131296439 the download row,
   * view2131296441 the more row, view2131296417 the like row and view2131296442 the report row.
   */
  private View view2131296417;

  private View view2131296439;

  private View view2131296441;

  private View view2131296442;

  @UiThread
  public PassionDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the layout lacks the id, so every id used here has to
    // exist in the layout this is bound against.
    target.more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'more'", RelativeLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.ll_down, "method 'onPassionListener'");
    view2131296439 = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a double tap does not open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassionListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onPassionListener'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassionListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onPassionListener'");
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassionListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "method 'onPassionListener'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassionListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.more = null;
    target.divider = null;

    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;

    this.target = null;
  }
}
