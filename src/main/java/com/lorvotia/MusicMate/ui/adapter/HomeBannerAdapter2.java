/*
 * Binds each banner page to a playlist. It loads the cover into the page's image, uses the name as
 * the content description, and opens the playlist's album screen on a tap.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.ui.widget.sivin.Banner;
import com.lorvotia.MusicMate.ui.widget.sivin.BannerAdapter;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.List;

/** The home banner's pages: each shows a playlist's cover and opens the playlist when tapped. */
public class HomeBannerAdapter2 extends BannerAdapter<NewHomeBean.DataBean.RecommandInfoBean> {

    private final Context context;

    public HomeBannerAdapter2(Context context, List<NewHomeBean.DataBean.RecommandInfoBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void bindImage(ImageView imageView, final NewHomeBean.DataBean.RecommandInfoBean item) {
        // song_default shows while the cover loads or if it fails.
        GlideUtil.setImage(context, imageView, item.getCover(), R.mipmap.song_default);
        imageView.setContentDescription(item.getName());
        // Passes the playlist's name, id and cover to gotoAlbum with the fixed values 0 and 4.
        imageView.setOnClickListener(v -> UIHelper.gotoAlbum(context, item.getName(), item.getId(), 0, item.getCover(), 4));
    }
}
