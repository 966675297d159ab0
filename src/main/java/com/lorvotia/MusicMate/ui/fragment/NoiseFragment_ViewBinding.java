/*
 * Binds NoiseFragment's wave view, list, volume button and banner container to its fields, and
 * routes volume-button clicks through a debouncing listener to onViewClicked. unbind nulls those
 * fields, detaches the listener and clears target, so only the first call succeeds.
 */
package com.lorvotia.MusicMate.ui.fragment;

import ak.sh.ay.musicwave.MusicWave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class NoiseFragment_ViewBinding<T extends NoiseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View mIvVolumeOffView;

  @UiThread
  public NoiseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMusicWave = Utils.findRequiredViewAsType(source, R.id.musicWave, "field 'mMusicWave'", MusicWave.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_volume_off, "field 'mIvVolumeOff' and method 'onViewClicked'");
    target.mIvVolumeOff = Utils.castView(view, R.id.iv_volume_off, "field 'mIvVolumeOff'", ImageView.class);
    mIvVolumeOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMusicWave = null;
    target.mRecyclerview = null;
    target.mIvVolumeOff = null;
    target.adContainer = null;

    mIvVolumeOffView.setOnClickListener(null);
    mIvVolumeOffView = null;

    this.target = null;
  }
}
