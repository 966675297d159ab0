/*
 * ButterKnife binding that, in its constructor, assigns SearchTabFragment's four annotated view
 * fields from the inflated view and sets them back to null in unbind.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class SearchTabFragment_ViewBinding<T extends SearchTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in its message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.ly_go_youtube = Utils.findRequiredViewAsType(source, R.id.ly_go_youtube, "field 'ly_go_youtube'", LinearLayout.class);
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.ly_go_youtube = null;
    target.tv_search_context = null;

    // Dropping the reference releases the fragment and marks this binding as cleared.
    this.target = null;
  }
}
