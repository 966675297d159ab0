package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;

import com.lorvotia.MusicMate.data.bean.NewHomeBean;

import java.util.List;

/** Genre tiles of the home feed (each genre is a playlist). */
public class HomeGenresAdapter extends HomeRecomAdapter<NewHomeBean.DataBean.GenresInfoBean> {

    public HomeGenresAdapter(Context context, List<NewHomeBean.DataBean.GenresInfoBean> datas) {
        super(context, datas);
    }
}
