/*
 * Binds the btn_getvip view of the layout to BackgroundPlayerActivity, sending its debounced
 * clicks to onGetVipClick, and detaches that listener again in unbind.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public final class BackgroundPlayerActivity_ViewBinding implements Unbinder {
  private BackgroundPlayerActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on btn_getvip.
   */
  private View view7f0800de;

  @UiThread
  public BackgroundPlayerActivity_ViewBinding(BackgroundPlayerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_getvip, "method 'onGetVipClick'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVipClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws. Removing the listener stops the view
    // from holding the activity through the click closure.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
  }
}
