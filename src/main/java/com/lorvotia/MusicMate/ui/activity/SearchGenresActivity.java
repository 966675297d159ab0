package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/**
 * The playlists of the genre or mood named by the GENRES_TAG extra (from the server); a tap opens
 * the playlist.
 */
public class SearchGenresActivity extends HomeListActivity {

    String tag() {
        return getIntent().getStringExtra("GENRES_TAG");
    }

    @Override
    String title() {
        return tag();
    }

    @Override
    void load() {
        show(loading);
        DataSource.getGenresPlayLists(tag(), showTiles());
    }

    @Override
    List<? extends NewHomeBean.DataBean.RecommandInfoBean> tiles(NewHomeBean.DataBean data) {
        return data.getRecommand_info();
    }

    @Override
    void open(NewHomeBean.DataBean.RecommandInfoBean item) {
        UIHelper.gotoAlbum(this, item.getName(), item.getId(), 0, item.getCover(), 16);
    }
}
