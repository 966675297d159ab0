/*
 * Renders a coin-reward page whose logic sits in CoinsFragPresenter. onViewCreated first asks the
 * presenter to load the coins and the invite switch, then hands it each button so it can attach
 * the tap, check-in, video, rating and invite behaviour. The presenter answers through the
 * ICoinsFragView methods, which fill the balance and today's total, show or hide the rating row
 * and the VIP or humor countdowns, toggle the video button and show toasts. Making the page
 * visible also logs the coin values on screen.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvp.other.BaseFragment;
import com.lorvotia.MusicMate.mvp.presenters.CoinsFragPresenter;
import com.lorvotia.MusicMate.mvp.views.ICoinsFragView;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ToastAUtil;

@Deprecated
public class CoinsFragment extends BaseFragment<CoinsFragPresenter> implements ICoinsFragView {

    private static final int MAX_COUNT_TIME = 20;
    @BindView(R.id.ll_vip_or_humor)
    LinearLayout vHumorOrVip;

    @BindView(R.id.divide_rate)
    View dividerRate;
    @BindView(R.id.ll_rate_star)
    View rateView;

    @BindView(R.id.tv_coins)
    TextView tvCurrentCoins;
    @BindView(R.id.btn_tap_get)
    Button btnTap;
    @BindView(R.id.tv_coins_received)
    TextView tvTodayRec;
    @BindView(R.id.btn_use_coins)
    Button btnUseCoins;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.tv_humor_seconds)
    TextView tvHumorTime;
    @BindView(R.id.tv_vip_seconds)
    TextView tvVipTime;
    @BindView(R.id.btn_watch_video)
    Button btnWatchVideo;
    @BindView(R.id.btn_rate_star)
    Button btnRateStar;

    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.btn_invite)
    Button btnInvite;

    public static CoinsFragment newInstance() {
        return new CoinsFragment();
    }

    @Override
    protected CoinsFragPresenter createPresenter() {
        // mActivity comes from BaseFragment; the presenter gets both the activity and this view.
        return new CoinsFragPresenter(mActivity, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        mPresenter.setHowToUseClick(btnUseCoins);//使用教程点击事件
        mPresenter.setDayCheckClick(btnCheck);//每日签到事件
        mPresenter.setTapGetClick(btnTap, MAX_COUNT_TIME);//点击获取金币事件  : 最多点击20次。
        mPresenter.setWatchVideoPreparing();//准备观看激励视频
        mPresenter.setWatchVideoClick(btnWatchVideo);//点击观看视频事件
        mPresenter.setRateStarClick(btnRateStar);//点击获五星事件
        mPresenter.setMarqueeInvite(tvInvite);//初始化邀请好友文本
        mPresenter.setInviteClick(btnInvite);//邀请好友点击事件

    }

    @Override
    protected void loadData() {
        mPresenter.loadCoins();//加载今日金币和剩余金币
        mPresenter.showInviteViewOrNot(tvInvite);//根据开关是否显示邀请
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setWatchVideoEnable(boolean enable) {
        if (btnWatchVideo != null) {
            btnWatchVideo.setEnabled(enable);
            if (enable) {
                btnWatchVideo.setText(R.string.watch_video_coins);
            } else {
                btnWatchVideo.setText(R.string.preparing);
            }
        }
    }

    @Override
    public void initDatas(int totalCoin, int todayReceived, boolean isRate, boolean isVipValid, long vipDuration,
                          boolean isHumorValid, long humorDuration) {
        if (tvCurrentCoins != null) {
            // Counts are shown as plain decimal text.
            tvCurrentCoins.setText(totalCoin + "");
        }
        if (tvTodayRec != null) {
            tvTodayRec.setText(todayReceived + "");
        }
        switchShowRate(isRate);
        // The shared container is visible when at least one of the two perks is active; each
        // perk's own countdown line is then shown or hidden on its own.
        if (isVipValid || isHumorValid) {
            vHumorOrVip.setVisibility(View.VISIBLE);
        } else {
            vHumorOrVip.setVisibility(View.GONE);
        }
        //vip
        if (isVipValid) {
            tvVipTime.setVisibility(View.VISIBLE);
            // The presenter runs the countdown on the given view, starting from vipDuration.
            mPresenter.setVipCountDown(tvVipTime, vipDuration);
        } else {
            tvVipTime.setVisibility(View.GONE);
        }
        //去幽默版
        if (isHumorValid) {
            tvHumorTime.setVisibility(View.VISIBLE);
            mPresenter.setHumorCountDown(tvHumorTime, humorDuration);
        } else {
            tvHumorTime.setVisibility(View.GONE);
        }

    }

    private void switchShowRate(boolean isRate) {
        // Once the user has rated, the divider and the rating row both disappear.
        dividerRate.setVisibility(isRate ? View.GONE : View.VISIBLE);
        rateView.setVisibility(isRate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        // Empty messages, and calls made without an activity, show nothing.
        if (!TextUtils.isEmpty(msg) && mActivity != null) {
            ToastAUtil.showToast(mActivity, msg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // page visible
        if (isVisibleToUser) {
            // This can run before the views are bound, so missing views report "0" for both
            // values.
            PointEvent.youngtunes_coins_sh(tvCurrentCoins != null ? tvCurrentCoins.getText().toString() : "0",
                    tvTodayRec != null ? tvTodayRec.getText().toString() : "0");
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_coins_frag;
    }
}
