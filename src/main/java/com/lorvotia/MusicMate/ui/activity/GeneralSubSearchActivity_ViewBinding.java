/*
 * Connects GeneralSubSearchActivity's four annotated view fields to views in the given hierarchy
 * by id, failing if one is missing, and sets them back to null in unbind. No click listeners are
 * attached, so unbind only clears the fields and the target.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;

public class GeneralSubSearchActivity_ViewBinding<T extends GeneralSubSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GeneralSubSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    // Bound as a plain View, since the activity only changes its visibility.
    target.iv_search_downdoad = Utils.findRequiredView(source, R.id.iv_search_downdoad, "field 'iv_search_downdoad'");
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.et_search = null;
    target.iv_search_downdoad = null;
    target.tv_search_context = null;

    this.target = null;
  }
}
