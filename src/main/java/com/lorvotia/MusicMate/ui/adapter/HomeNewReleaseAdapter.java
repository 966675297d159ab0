/*
 * Adds only the new-release item type. HomeTopTrackAdapter does all inflating and binding.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;

import com.lorvotia.MusicMate.data.bean.NewHomeBean;

import java.util.List;

/** New-release song tiles of the home feed. */
public class HomeNewReleaseAdapter extends HomeTopTrackAdapter<NewHomeBean.DataBean.NewreleaseSongsBean> {

    public HomeNewReleaseAdapter(Context context, List<NewHomeBean.DataBean.NewreleaseSongsBean> datas) {
        super(context, datas);
    }
}
