package com.lorvotia.MusicMate.mvp.views;

import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;

import java.util.List;

/**
 * A downloads list: the video, audio and podcast groups, and the three lists behind them.
 */
public interface IDownloadFragView {
    void showLoading();

    void hideLoading();

    void onLoadDatainfo(List<DownVideoBean> videos, List<DownVideoBean> audios, List<DownVideoBean> podcasts);

    void onLoadDataSuccess(List<DVideoParentBean> groups);

    void expandAll();
}
