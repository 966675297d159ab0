/*
 * Binds the views of NewSearchFragment's layout onto the fragment's fields and sends clicks on
 * eight of them to its single onClickListener(View) method. unbind undoes all of this. The
 * constructor looks up each view by id inside source and assigns it to the target's field. For
 * each clickable view it also keeps its own reference in a private field, so the listener can be
 * removed later. unbind must run once after the constructor: it nulls the target's fields,
 * detaches every listener and drops the target, and a second call throws.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * T lets a subclass of NewSearchFragment be bound through the same code, because every field and
 * method touched here is declared on NewSearchFragment.
 */
public class NewSearchFragment_ViewBinding<T extends NewSearchFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value here marks the bindings
   * as already released.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener. The views
   * for tv_clears and the three ll_recommend containers are held only here, because the fragment
   * has no field for them.
   */
  private View view2131297703;

  private View view2131297704;

  private View view2131297705;

  private View view2131297307;

  private View view2131297510;

  private View view2131296989;

  private View view2131296990;

  private View view2131296991;

  @UiThread
  public NewSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view is not of the given class. A layout change therefore fails at bind
    // time instead of leaving a null field.
    target.ivRecommend_1 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_1, "field 'ivRecommend_1'", ImageView.class);
    target.tvRecommend_1 = Utils.findRequiredViewAsType(source, R.id.tv_recommend_1, "field 'tvRecommend_1'", TextView.class);
    target.ivRecommend_2 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_2, "field 'ivRecommend_2'", ImageView.class);
    target.tvRecommend_2 = Utils.findRequiredViewAsType(source, R.id.tv_recommend_2, "field 'tvRecommend_2'", TextView.class);
    target.ivRecommend_3 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_3, "field 'ivRecommend_3'", ImageView.class);
    target.tvRecommend_3 = Utils.findRequiredViewAsType(source, R.id.tv_recommend_3, "field 'tvRecommend_3'", TextView.class);
    // findRequiredView and castView are called separately here because the same view both fills a
    // field and gets a click listener. The description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_trend_1, "field 'tvTrend1' and method 'onClickListener'");
    target.tvTrend1 = Utils.castView(view, R.id.tv_trend_1, "field 'tvTrend1'", TextView.class);
    view2131297703 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // dispatched, then calls doClick. All eight listeners forward to the same onClickListener,
    // which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trend_2, "field 'tvTrend2' and method 'onClickListener'");
    target.tvTrend2 = Utils.castView(view, R.id.tv_trend_2, "field 'tvTrend2'", TextView.class);
    view2131297704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trend_3, "field 'tvTrend3' and method 'onClickListener'");
    target.tvTrend3 = Utils.castView(view, R.id.tv_trend_3, "field 'tvTrend3'", TextView.class);
    view2131297705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.flow_layout_hot = Utils.findRequiredViewAsType(source, R.id.flow_layout_hot, "field 'flow_layout_hot'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_genres_mood, "field 'rlGenresMood' and method 'onClickListener'");
    target.rlGenresMood = Utils.castView(view, R.id.rl_genres_mood, "field 'rlGenresMood'", RelativeLayout.class);
    view2131297307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // From here on, the views only get a click listener and are not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.tv_clears, "method 'onClickListener'");
    view2131297510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend_1, "method 'onClickListener'");
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend_2, "method 'onClickListener'");
    view2131296990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend_3, "method 'onClickListener'");
    view2131296991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views of a layout that is being
    // torn down.
    target.ivRecommend_1 = null;
    target.tvRecommend_1 = null;
    target.ivRecommend_2 = null;
    target.tvRecommend_2 = null;
    target.ivRecommend_3 = null;
    target.tvRecommend_3 = null;
    target.tvTrend1 = null;
    target.tvTrend2 = null;
    target.tvTrend3 = null;
    target.flowLayout = null;
    target.llHistory = null;
    target.flow_layout_hot = null;
    target.rlGenresMood = null;

    // Removing each listener drops the anonymous listener's reference to target, so these views no
    // longer keep the fragment reachable.
    view2131297703.setOnClickListener(null);
    view2131297703 = null;
    view2131297704.setOnClickListener(null);
    view2131297704 = null;
    view2131297705.setOnClickListener(null);
    view2131297705 = null;
    view2131297307.setOnClickListener(null);
    view2131297307 = null;
    view2131297510.setOnClickListener(null);
    view2131297510 = null;
    view2131296989.setOnClickListener(null);
    view2131296989 = null;
    view2131296990.setOnClickListener(null);
    view2131296990 = null;
    view2131296991.setOnClickListener(null);
    view2131296991 = null;

    this.target = null;
  }
}
