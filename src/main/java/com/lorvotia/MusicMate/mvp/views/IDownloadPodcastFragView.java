/*
 * DownloadPodcastsFragPresenter calls only onLoadDataSuccess, on the main thread, with the podcast
 * episodes after each load.
 */
package com.lorvotia.MusicMate.mvp.views;

import com.lorvotia.MusicMate.data.bean.DownVideoBean;

import java.util.List;

/**
 * The list of downloaded podcast episodes.
 */
public interface IDownloadPodcastFragView {
    void showLoading();

    void hideLoading();

    void onLoadDataSuccess(List<DownVideoBean> podcasts);

    void expandAll();
}
