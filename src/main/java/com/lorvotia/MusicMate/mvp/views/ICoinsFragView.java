package com.lorvotia.MusicMate.mvp.views;

/**
 * The coins page: the balance, today's coins, whether the app was rated, and the running VIP and
 * humor periods (remaining milliseconds).
 */
public interface ICoinsFragView {
    void showLoading();

    void hideLoading();

    void setWatchVideoEnable(boolean enable);

    void initDatas(int totalCoin, int todayReceived, boolean isRate, boolean isVipValid, long vipDuration,
                   boolean isHumorValid, long humorDuration);

    void showToast(String msg);
}
