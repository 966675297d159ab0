/*
 * Binds genre entries into grid items, showing the same name in two text views and loading an
 * image from the item's image URL. A tap on the root reports the position captured at bind time,
 * the item and the view to the listener set through setListener.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.TabGenresBean;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

public class TabGenresAdapter extends BaseAdapter<TabGenresBean.DataBean> {
    /**
     * Package-visible, and also set through setListener. It is read when a tap happens, so it can
     * be assigned after binding.
     */
    OnItemClickListener<TabGenresBean.DataBean> listener;

    public TabGenresAdapter(Context context, List<TabGenresBean.DataBean> beans) {
        super(context, R.layout.item_genres_data, beans);
    }


    @Override
    public void convert(ViewHolder holder, final TabGenresBean.DataBean dataBean, final int position) {
        // The setText calls can be chained because each returns the holder. A null name appears as
        // "null" in both views.
        holder
                .setText(R.id.tv_cover, dataBean.getName() + "")
       .setText(R.id.home_title, dataBean.getName() + "");

        ImageView iv = holder.getView(R.id.home_img);
        // Appending "" hands GlideUtil the text "null" when the image URL is null.
        GlideUtil.setImage(context,iv,dataBean.getImg()+"");

        holder.setOnclickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position,dataBean,v);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<TabGenresBean.DataBean> listener) {
        this.listener = listener;
    }
}
