/*
 * Binds views from MainActivity's layout into the activity's fields and wires click handlers,
 * following Butterknife's Unbinder contract. The constructor finds each view under the source view
 * by ID and assigns it to a field on the target. For each clickable view it installs a debouncing
 * listener that forwards to a method on the target. Each view given a listener is also kept in a
 * private field here, so unbind can detach the listener later. The constructor runs on the UI
 * thread before the target uses its bound fields, and unbind may succeed only once afterward.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field in this class holds one view that was given a click listener, kept
   * only so unbind can clear that listener; views bound without a listener are not stored here.
   */
  private View view2131296791;

  private View view2131296790;

  private View view2131296773;

  private View view2131296800;

  private View view2131296959;

  private View view2131297565;

  private View view2131297003;

  private View view2131296970;

  private View view2131296769;

  private View view2131296770;

  private View view2131296845;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs a listener, whether or not it also goes
    // into a target field.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // The view is fetched once, then cast for the field, remembered for unbind and given a
    // listener, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_gosearch, "field 'mTvGoSearch' and method 'goSearch'");
    target.mTvGoSearch = Utils.castView(view, R.id.tv_gosearch, "field 'mTvGoSearch'", TextView.class);
    view2131297565 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not fire goSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.action_home, "field 'home'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.action_search, "field 'search'", ImageView.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.action_me, "field 'me'", ImageView.class);
    target.iv_noise = Utils.findRequiredViewAsType(source, R.id.action_noise, "field 'iv_noise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_play, "field 'mIvIconPlay' and method 'onViewClicked'");
    target.mIvIconPlay = Utils.castView(view, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIvIconTask = Utils.findRequiredViewAsType(source, R.id.ll_edit_all, "field 'mIvIconTask'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_adtime, "field 'iv_icon_adtime' and method 'onViewAdTime'");
    target.iv_icon_adtime = Utils.castView(view, R.id.iv_icon_adtime, "field 'iv_icon_adtime'", ImageView.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdTime();
      }
    });
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgBox'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback' and method 'onfeedBackClickd'");
    target.ivFeedback = Utils.castView(view, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfeedBackClickd();
      }
    });
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    target.tv_sounds = Utils.findRequiredViewAsType(source, R.id.tv_sounds, "field 'tv_sounds'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    // Unlike the handlers above, onClickListener receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.iv_mine, "field 'ivMine' and method 'onClickListener'");
    target.ivMine = Utils.castView(view, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.tvMeDownedNew = Utils.findRequiredViewAsType(source, R.id.tv_has_local_music_home, "field 'tvMeDownedNew'", TextView.class);
    // ll_home, ll_searchs and ll_me get no field on the target. All three call onAction with the
    // clicked view, so the handler must tell them apart by that argument.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onAction'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_searchs, "method 'onAction'");
    view2131297003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me, "method 'onAction'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // These last three views are also bound for clicks only, so the activity reaches them only
    // through the handlers they call.
    view = Utils.findRequiredView(source, R.id.iv_edit_editall, "method 'onViewTask'");
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_search, "method 'onViewSearch'");
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onMainClick'");
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields on the target sees null, and the target no longer holds
    // references into the view hierarchy.
    target.title = null;
    target.mTvGoSearch = null;
    target.mViewPager = null;
    target.home = null;
    target.search = null;
    target.me = null;
    target.iv_noise = null;
    target.mIvIconPlay = null;
    target.mIvIconTask = null;
    target.iv_icon_adtime = null;
    target.mTvMsgBox = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.ivFeedback = null;
    target.tv_home = null;
    target.tv_search = null;
    target.tv_mine = null;
    target.tv_sounds = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.tvMeDownedNew = null;

    // Each stored view has its listener removed, which drops the listener's reference to the
    // target, and then the view itself is forgotten.
    view2131297565.setOnClickListener(null);
    view2131297565 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131297003.setOnClickListener(null);
    view2131297003 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;

    // Cleared last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
