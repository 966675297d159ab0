/*
 * Supplies the HomeListActivity hooks for the recommended playlists: the title string, the home
 * data's recommand_info list, and the album screen opened on a tap.
 */
package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/** All recommended playlists of the home feed; a tap opens the playlist. */
public class RecomdActivity extends HomeListActivity {

    @Override
    String title() {
        return getString(R.string.recom_playlists);
    }

    @Override
    List<? extends NewHomeBean.DataBean.RecommandInfoBean> tiles(NewHomeBean.DataBean data) {
        return data.getRecommand_info();
    }

    @Override
    void open(NewHomeBean.DataBean.RecommandInfoBean item) {
        // This is the same call as on the moods screen, except the numeric arguments are 0 and 4
        // instead of -1 and 16.
        UIHelper.gotoAlbum(this, item.getName(), item.getId(), 0, item.getCover(), 4);
    }
}
