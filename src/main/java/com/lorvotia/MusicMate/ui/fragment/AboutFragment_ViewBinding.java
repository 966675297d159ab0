/*
 * Binds AboutFragment's views and click handlers from the inflated layout and releases them in
 * unbind. The constructor looks up each view by id, fills the fragment's fields and keeps each
 * clickable view in a field of its own. It also attaches debouncing listeners that forward to
 * onClickAction or onOpenBackGroundPlay. unbind must run only once after binding: it clears the
 * fragment fields and listeners and nulls target, so a second call throws.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View view2131297216;

  private View view2131296459;

  private View view2131297482;

  private View view2131296663;

  @UiThread
  public AboutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view is not a TextView.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.privacy, "field 'policy' and method 'onClickAction'");
    target.policy = view;
    view2131297216 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // in the same frame, so very fast taps count once toward the fragment's tap counters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkupdate, "field 'mUpdate' and method 'onClickAction'");
    target.mUpdate = view;
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_logo, "field 'imgLogo' and method 'onOpenBackGroundPlay'");
    // castView checks that the found view is an ImageView before it is assigned to imgLogo.
    target.imgLogo = Utils.castView(view, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBackGroundPlay(p0);
      }
    });
    // The R.id.tv view has no fragment field, so only its listener and stored reference are kept.
    view = Utils.findRequiredView(source, R.id.tv, "method 'onOpenBackGroundPlay'");
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBackGroundPlay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_version = null;
    target.policy = null;
    target.mUpdate = null;
    target.imgLogo = null;

    // Removing the listeners stops these views from holding the fragment after unbind.
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;

    this.target = null;
  }
}
