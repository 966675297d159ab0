/*
 * Binds downloaded podcast episodes in two forms. A download status of 8 counts as finished.
 * Finished rows show the file's size on disk and a menu button, and a tap on the row plays them.
 * Unfinished rows show bytes done against the total and a delete icon. All clicks go to the one
 * ItemViewClickListener. Without a listener, rows are bound with no click handling.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * The downloaded podcast episodes. A finished one plays on a tap and has a menu; one still
 * downloading shows its progress and a delete icon.
 */
public class DownPodcastsAdapter extends BaseAdapter<DownVideoBean> {
    private ItemViewClickListener listener;

    public DownPodcastsAdapter(Context context, List<DownVideoBean> datas) {
        super(context, R.layout.item_down_podcast, datas);
    }

    public List<DownVideoBean> getDatas() {
        return datas;
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final DownVideoBean bean, final int position) {
        // 8 is the only status this adapter treats as finished.
        boolean done = bean.getDownStatus() == 8;
        // Prefixing with "" gives a string even for a null name; the name becomes "null".
        holder.setText(R.id.tv_title, FileUtils.getFileNameNoSuffix("" + bean.getFileName()));
        // Finished rows measure the file at its address. Others fill the down_load_size string
        // with the formatted downloaded and total byte counts, such as done and total side by
        // side.
        holder.setText(R.id.tv_infos, done
                ? FileUtils.getFileSizeFormat(context, new File(bean.getAddress()).length())
                : context.getString(R.string.down_load_size, FileUtils.getFileSizeFormat(context, bean.getByte_downed()),
                FileUtils.getFileSizeFormat(context, bean.getBytes_total())));
        holder.getView(R.id.item_menu_down).setVisibility(done ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rl_cb_ctn_delete).setVisibility(done ? View.GONE : View.VISIBLE);
        // With no listener, the click handlers below are not set.
        if (listener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            // Taps on an unfinished row are ignored.
            if (done) listener.onItemClick(position, bean, v);
        });
        holder.setOnclickListener(R.id.item_menu_down, v -> listener.onChildViewClickListener(bean, position, v));
        holder.setOnclickListener(R.id.rl_cb_ctn_delete, v -> listener.onChildDeleteClickListener(bean, position, v));
    }

    /**
     * Receives the menu tap, the delete tap and the row tap of finished episodes.
     */
    public interface ItemViewClickListener {
        void onChildViewClickListener(DownVideoBean bean, int position, View view);

        void onChildDeleteClickListener(DownVideoBean bean, int position, View view);

        void onItemClick(int position, DownVideoBean bean, View view);
    }
}
