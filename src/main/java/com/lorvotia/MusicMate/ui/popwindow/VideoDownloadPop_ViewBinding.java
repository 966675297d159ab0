/*
 * Looks up VideoDownloadPop's views in a source view and stores the mp3 and mp4 rows and
 * checkboxes in the target's fields. Clicks on the mp3 row, the mp4 row and the download row all
 * go to target.onPopClick with the clicked view. unbind reverses this by clearing the fields and
 * the click listeners. A binding serves one bind-unbind cycle: a second unbind throws.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * Binds VideoDownloadPop's views from video_pop_layout; the two format rows and the download row
 * go to onPopClick.
 */
public class VideoDownloadPop_ViewBinding<T extends VideoDownloadPop> implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  protected T target;

  /**
   * These views are held here so unbind can remove their listeners. The download row is kept only
   * here, as the target has no field for it.
   */
  private View lyMp3View;
  private View lyMp4View;
  private View lyDownloadView;

  @UiThread
  public VideoDownloadPop_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error naming the field and method when the id is not in the
    // layout, so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.ly_mp3, "field 'lyMp3' and method 'onPopClick'");
    target.lyMp3 = Utils.castView(view, R.id.ly_mp3, "field 'lyMp3'", LinearLayout.class);
    lyMp3View = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // calls onPopClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
    target.mp3Cb = Utils.findRequiredViewAsType(source, R.id.ckb_mp3, "field 'mp3Cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ly_mp4, "field 'lyMp4' and method 'onPopClick'");
    target.lyMp4 = Utils.castView(view, R.id.ly_mp4, "field 'lyMp4'", LinearLayout.class);
    lyMp4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
    target.mp4Cb = Utils.findRequiredViewAsType(source, R.id.ckb_mp4, "field 'mp4Cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ly_download, "method 'onPopClick'");
    lyDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lyMp3 = null;
    target.mp3Cb = null;
    target.lyMp4 = null;
    target.mp4Cb = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous listener classes.
    lyMp3View.setOnClickListener(null);
    lyMp3View = null;
    lyMp4View.setOnClickListener(null);
    lyMp4View = null;
    lyDownloadView.setOnClickListener(null);
    lyDownloadView = null;

    this.target = null;
  }
}
