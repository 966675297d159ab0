/*
 * Attaches a PlayOrSaveDialog to its layout. It fills the title and YouTube row fields, and fills
 * the delete, rename and save row fields from the same views that get click listeners. Taps on
 * those three rows and on the play row go to onFunction. unbind clears all five fields and
 * detaches the four listeners, and may run only once.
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

public class PlayOrSaveDialog_ViewBinding<T extends PlayOrSaveDialog> implements Unbinder {
  protected T target;

  /**
   * The four kept views are view2131296428 for delete, view2131296434 for rename, view2131296417
   * for save and view2131296418 for play; only these need their listeners removed.
   */
  private View view2131296417;

  private View view2131296418;

  private View view2131296428;

  private View view2131296434;

  @UiThread
  public PlayOrSaveDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.ll_ytb, "field 'vYtb'", LinearLayout.class);
    // Each clickable row is looked up once and then cast into its field, so a view of the wrong
    // type fails with a message naming that field.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'vDelete' and method 'onFunction'");
    target.vDelete = Utils.castView(view, R.id.ll_delete, "field 'vDelete'", LinearLayout.class);
    view2131296428 = view;
    // Debounced, so a quick second tap before the first is handled is dropped; this avoids opening
    // two save dialogs or player screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rename, "field 'vRename' and method 'onFunction'");
    target.vRename = Utils.castView(view, R.id.ll_rename, "field 'vRename'", LinearLayout.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onFunction'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    // The play row has no field of its own; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'onFunction'");
    view2131296418 = view;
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
    // Throws if unbind already ran, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;

    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;

    this.target = null;
  }
}
