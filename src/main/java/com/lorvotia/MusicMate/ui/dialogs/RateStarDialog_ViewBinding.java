/*
 * Looks up the title, message, rating bar and the two buttons in the given view and stores them in
 * the dialog's fields. unbind nulls them again and drops the dialog, after which a second unbind
 * throws.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.ratingbar.MaterialRatingBar;

/**
 * Binds RateStarDialog's views from layout_rate_star; its buttons' clicks are set by the dialog.
 */
public class RateStarDialog_ViewBinding<T extends RateStarDialog> implements Unbinder {
  protected T target;

  @UiThread
  public RateStarDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing from source or the view is not of the named class,
    // so the layout must contain all five.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_rate_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btnNotNow'", Button.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.btn_rate, "field 'btnRate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbinding, these fields are null, so dialog code that runs later must not use them.
    target.tvTitle = null;
    target.tvMsg = null;
    target.ratingBar = null;
    target.btnNotNow = null;
    target.btnRate = null;

    this.target = null;
  }
}
