/*
 * Binds DownloadPodcastsFragment's list and its three clickable views, and routes their clicks to
 * the fragment's handlers. Each clickable view is kept in its own field so unbind can detach its
 * listener before dropping it. Both the edit-all button and the shuffle layout call
 * onClickEditAll, which tells them apart by view id.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;

public class DownloadPodcastsFragment_ViewBinding<T extends DownloadPodcastsFragment> implements Unbinder {
  protected T target;

  private View editAllView;

  private View deleteChooseView;

  private View shuffleAllView;

  @UiThread
  public DownloadPodcastsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", IRecyclerView.class);
    View view;
    // The view is found once and then cast, so the same instance becomes the fragment field and
    // carries the click listener.
    view = Utils.findRequiredView(source, R.id.btn_edit_all, "field 'btnEditAll' and method 'onClickEditAll'");
    target.btnEditAll = Utils.castView(view, R.id.btn_edit_all, "field 'btnEditAll'", TextView.class);
    editAllView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_choose, "field 'btnDeleteChoose' and method 'onClickDeleteChoose'");
    target.btnDeleteChoose = Utils.castView(view, R.id.btn_delete_choose, "field 'btnDeleteChoose'", TextView.class);
    deleteChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shuffle_all, "field 'shuffleAll' and method 'onClickEditAll'");
    // Stored as a plain View with no cast, matching the field's declared type.
    target.shuffleAll = view;
    shuffleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClickEditAll can switch on R.id.ll_shuffle_all.
        target.onClickEditAll(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.btnEditAll = null;
    target.btnDeleteChoose = null;
    target.shuffleAll = null;

    // Listeners are removed before the references are nulled; otherwise the views would keep
    // calling into a fragment whose fields are already null.
    editAllView.setOnClickListener(null);
    editAllView = null;
    deleteChooseView.setOnClickListener(null);
    deleteChooseView = null;
    shuffleAllView.setOnClickListener(null);
    shuffleAllView = null;

    this.target = null;
  }
}
