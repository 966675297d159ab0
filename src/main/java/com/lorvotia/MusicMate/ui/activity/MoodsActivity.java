package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/** All moods of the home feed; a tap opens the mood's playlist, as on the home page. */
public class MoodsActivity extends HomeListActivity {

    @Override
    String title() {
        return getString(R.string.mood_playlist);
    }

    @Override
    List<? extends NewHomeBean.DataBean.RecommandInfoBean> tiles(NewHomeBean.DataBean data) {
        return data.getMoods_info();
    }

    @Override
    void open(NewHomeBean.DataBean.RecommandInfoBean item) {
        UIHelper.gotoAlbum(this, item.getName(), item.getId(), -1, item.getCover(), 16);
    }
}
