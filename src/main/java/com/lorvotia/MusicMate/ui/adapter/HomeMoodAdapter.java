package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;

import com.lorvotia.MusicMate.data.bean.NewHomeBean;

import java.util.List;

/** Mood tiles of the home feed (each mood is a playlist). */
public class HomeMoodAdapter extends HomeRecomAdapter<NewHomeBean.DataBean.MoodsInfoBean> {

    public HomeMoodAdapter(Context context, List<NewHomeBean.DataBean.MoodsInfoBean> datas) {
        super(context, datas);
    }
}
