/*
 * Binds LocalEditAllActivity's views. It assigns savePlayList, listView, checkBox and tvRightText
 * from source by id. It sends clicks on rl_save_to_playlist and tv_righttext to
 * target.onClickListener through debouncing listeners. It keeps those two views so unbind can
 * remove the listeners. unbind then clears every field.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class LocalEditAllActivity_ViewBinding<T extends LocalEditAllActivity> implements Unbinder {
  protected T target;

  private View view2131297325;

  private View view2131297644;

  @UiThread
  public LocalEditAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup fills the savePlayList field and also receives the click.
    view = Utils.findRequiredView(source, R.id.rl_save_to_playlist, "field 'savePlayList' and method 'onClickListener'");
    target.savePlayList = view;
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_edit_title, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_righttext, "field 'tvRightText' and method 'onClickListener'");
    // castView checks that the found view is a TextView and fails with the field name if it is
    // not.
    target.tvRightText = Utils.castView(view, R.id.tv_righttext, "field 'tvRightText'", TextView.class);
    view2131297644 = view;
    // Repeat taps within the debounce window are dropped before reaching onClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.savePlayList = null;
    target.listView = null;
    target.checkBox = null;
    target.tvRightText = null;

    // The listeners are detached so the stored views no longer point back at the activity.
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;

    this.target = null;
  }
}
