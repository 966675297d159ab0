/*
 * Connects PlayOrSaveNewDialog to its inflated layout for ButterKnife. The constructor looks up
 * the title, YouTube, delete and rename views into the dialog's fields, and attaches debouncing
 * click listeners to delete, rename, play and save that all call onFunction. Each clicked view is
 * kept in its own field so that unbind can detach its listener. unbind also clears the dialog's
 * view fields and drops the target; calling it a second time throws IllegalStateException.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class PlayOrSaveNewDialog_ViewBinding<T extends PlayOrSaveNewDialog> implements Unbinder {
  /**
   * The dialog being bound. unbind sets this to null, which is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131296933;

  private View view2131296993;

  private View view2131296982;

  private View view2131296999;

  @UiThread
  public PlayOrSaveNewDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout. So the layout must
    // contain every id used here, including ll_play and ll_save, even though no dialog field holds
    // them.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.ll_ytb, "field 'vYtb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'vDelete' and method 'onFunction'");

    target.vDelete = Utils.castView(view,  R.id.ll_delete, "field 'vDelete'", LinearLayout.class);
    view2131296933 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onFunction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rename, "field 'vRename' and method 'onFunction'");

    target.vRename = Utils.castView(view,  R.id.ll_rename, "field 'vRename'", LinearLayout.class);
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    // Play and save have no field on the dialog; they are looked up only to attach the click
    // handler.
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
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a dialog that has been unbound.
    view2131296933.setOnClickListener(null);

    view2131296933 = null;
    view2131296993.setOnClickListener(null);

    view2131296993 = null;
    view2131296982.setOnClickListener(null);

    view2131296982 = null;
    view2131296999.setOnClickListener(null);

    view2131296999 = null;

    this.target = null;
  }
}
