/*
 * Binds recommended entries into single-rec rows that show a name and a cover image. A tap on the
 * row root reports the position, item and view to the listener. The base adapter supplies the
 * context and passes the position into convert.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayingRecBean;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

public class SingleAdapter extends BaseAdapter<PlayingRecBean.DataBean> {
    private OnItemClickListener<PlayingRecBean.DataBean> listener;

    public SingleAdapter(Context context, List<PlayingRecBean.DataBean> beans) {
        super(context, R.layout.layout_single_rec, beans);
    }


    @Override
    public void convert(ViewHolder holder, final PlayingRecBean.DataBean dataBean, final int position) {
        // Name and cover are set only when non-null. Otherwise the recycled holder keeps what it
        // showed before.
        if (dataBean != null && dataBean.getName() != null) {
            holder.setText(R.id.tv_list, dataBean.getName() + "");
        }
        if (dataBean != null && dataBean.getCover() != null) {
            ImageView iv_list = holder.getView(R.id.iv_list);
            GlideUtil.setImage(context, iv_list, dataBean.getCover() + "");
        }

        holder.setOnclickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from the listener is caught and printed rather than propagated out
                // of the tap.
                try {
                    if (listener != null) {
                        // The position is the one captured when the row was bound, not recomputed
                        // at click time.
                        listener.onItemClick(position, dataBean, v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(OnItemClickListener<PlayingRecBean.DataBean> listener) {
        this.listener = listener;
    }

}
