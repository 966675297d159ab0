/*
 * Connects PlaySaveFolderDialog to its layout for ButterKnife. It looks up the title text into the
 * dialog and attaches debouncing click listeners on the play and save rows that call onFunction.
 * unbind clears the title field, removes both listeners and drops the target; it throws
 * IllegalStateException if called again.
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

public class PlaySaveFolderDialog_ViewBinding<T extends PlaySaveFolderDialog> implements Unbinder {
  protected T target;

  private View view2131296982;

  private View view2131296999;

  @UiThread
  public PlaySaveFolderDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    // A missing id throws at bind time. The play and save views are kept only in these private
    // fields so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'onFunction'");

    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onFunction'");

    view2131296999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;

    view2131296982.setOnClickListener(null);

    view2131296982 = null;
    view2131296999.setOnClickListener(null);

    view2131296999 = null;

    this.target = null;
  }
}
