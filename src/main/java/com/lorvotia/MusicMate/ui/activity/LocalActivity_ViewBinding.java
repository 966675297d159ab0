/*
 * Binds LocalActivity's views. The constructor looks up each required view in source by id and
 * assigns it to the target's fields. It routes clicks on ll_sus, ll_emptied and iv_back to
 * target.onClick through debouncing listeners. It keeps those three clickable views so that unbind
 * can detach their listeners. unbind then nulls every bound field and refuses a second call.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class LocalActivity_ViewBinding<T extends LocalActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  protected T target;

  private View view2131297014;

  private View view2131296944;

  private View view2131296730;

  @UiThread
  public LocalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails when the id is missing or the view is not a RecyclerView. The quoted text names the
    // field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.local_videos, "field 'mListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sus, "field 'll_sus' and method 'onClick'");
    target.ll_sus = view;
    view2131297014 = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_emptied, "field 'll_emptied' and method 'onClick'");
    target.ll_emptied = view;
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.mTvSus = Utils.findRequiredViewAsType(source, R.id.tv_all_sus, "field 'mTvSus'", TextView.class);
    target.ivSus = Utils.findRequiredViewAsType(source, R.id.iv_sus, "field 'ivSus'", ImageView.class);
    // iv_back has no field on the target. It is kept here only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.ll_sus = null;
    target.ll_emptied = null;
    target.error = null;
    target.tvError = null;
    target.mTvSus = null;
    target.ivSus = null;

    // Clearing the listeners stops these views from keeping a reference to the activity.
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    view2131296730.setOnClickListener(null);
    view2131296730 = null;

    this.target = null;
  }
}
