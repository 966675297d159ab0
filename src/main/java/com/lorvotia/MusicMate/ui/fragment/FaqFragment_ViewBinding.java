/*
 * Attaches FaqFragment's web view from the inflated layout on construction and detaches it on
 * unbind. A second unbind finds target cleared and throws IllegalStateException.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * Binds FaqFragment's web view.
 */
public class FaqFragment_ViewBinding<T extends FaqFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FaqFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must hold a WebView with id webview, since findRequiredViewAsType throws when it
    // is missing or of another type.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebview = null;

    this.target = null;
  }
}
