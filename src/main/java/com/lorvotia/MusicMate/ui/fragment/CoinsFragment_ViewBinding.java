/*
 * Fills fourteen CoinsFragment fields from the fragment's root view in the constructor, and unbind
 * clears them all and drops the fragment. dividerRate and rateView are taken as plain View; the
 * rest are cast to the class named in their lookup. Any lookup fails when its id is absent or the
 * view has another type, so the layout must hold all fourteen ids.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

/**
 * Binds CoinsFragment's views; the buttons' clicks are set by CoinsFragPresenter.
 */
public class CoinsFragment_ViewBinding<T extends CoinsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CoinsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vHumorOrVip = Utils.findRequiredViewAsType(source, R.id.ll_vip_or_humor, "field 'vHumorOrVip'", LinearLayout.class);
    // These two lookups have no cast, so any view class with these ids satisfies them.
    target.dividerRate = Utils.findRequiredView(source, R.id.divide_rate, "field 'dividerRate'");
    target.rateView = Utils.findRequiredView(source, R.id.ll_rate_star, "field 'rateView'");
    target.tvCurrentCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCurrentCoins'", TextView.class);
    target.btnTap = Utils.findRequiredViewAsType(source, R.id.btn_tap_get, "field 'btnTap'", Button.class);
    target.tvTodayRec = Utils.findRequiredViewAsType(source, R.id.tv_coins_received, "field 'tvTodayRec'", TextView.class);
    target.btnUseCoins = Utils.findRequiredViewAsType(source, R.id.btn_use_coins, "field 'btnUseCoins'", Button.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
    target.tvHumorTime = Utils.findRequiredViewAsType(source, R.id.tv_humor_seconds, "field 'tvHumorTime'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_seconds, "field 'tvVipTime'", TextView.class);
    target.btnWatchVideo = Utils.findRequiredViewAsType(source, R.id.btn_watch_video, "field 'btnWatchVideo'", Button.class);
    target.btnRateStar = Utils.findRequiredViewAsType(source, R.id.btn_rate_star, "field 'btnRateStar'", Button.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field is nulled, so the fragment holds no views once unbound, and fragment code that
    // runs after this sees nulls.
    target.vHumorOrVip = null;
    target.dividerRate = null;
    target.rateView = null;
    target.tvCurrentCoins = null;
    target.btnTap = null;
    target.tvTodayRec = null;
    target.btnUseCoins = null;
    target.btnCheck = null;
    target.tvHumorTime = null;
    target.tvVipTime = null;
    target.btnWatchVideo = null;
    target.btnRateStar = null;
    target.tvInvite = null;
    target.btnInvite = null;

    // Dropping target is what makes a second unbind fail.
    this.target = null;
  }
}
