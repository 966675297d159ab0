package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/** All genres of the home feed; a tap opens the genre's playlist, as on the home page. */
public class GenresActivity extends HomeListActivity {

    @Override
    String title() {
        return getString(R.string.genres);
    }

    @Override
    List<? extends NewHomeBean.DataBean.RecommandInfoBean> tiles(NewHomeBean.DataBean data) {
        return data.getGenres_info();
    }

    @Override
    void open(NewHomeBean.DataBean.RecommandInfoBean item) {
        UIHelper.gotoAlbum(this, item.getName(), item.getId(), -1, item.getCover(), 16);
    }
}
