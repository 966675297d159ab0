package com.lorvotia.MusicMate.mvp.views;

import com.lorvotia.MusicMate.data.bean.DownVideoBean;

import java.util.List;

/**
 * A list of the downloads still running: videos, audios and podcasts.
 */
public interface IDowningFragView {
    void onLoadDataSuccess(List<DownVideoBean> videos, List<DownVideoBean> audios, List<DownVideoBean> podcasts);

    void expandAll();
}
