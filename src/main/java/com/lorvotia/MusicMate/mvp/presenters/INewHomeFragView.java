package com.lorvotia.MusicMate.mvp.presenters;

import com.lorvotia.MusicMate.data.bean.NewHomeBean;

/**
 * The home page as its presenter drives it: loading state, the loaded feed or the failure, and
 * the recently played section.
 */
public interface INewHomeFragView {
    void showLoading();

    void hideLoading();

    void onLoadDataFinish(NewHomeBean bean);

    void onLoadDataFailed(String result);

    void refreshRecent();
}
