/*
 * Binds download tasks with a name, a size line and a progress bar. Status 8 counts as complete
 * and shows the downloaded text at full progress. The delete icon passes the task and its position
 * to the listener.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.FileUtils;

import java.util.List;

/**
 * The download tasks: name, bytes so far and progress; the delete icon goes to the listener.
 */
public class DownloadAdapter extends BaseAdapter<DownVideoBean> {
    private OnItemClickListener<DownVideoBean> listener;

    public DownloadAdapter(Context context, List<DownVideoBean> datas) {
        super(context, R.layout.item_download_task, datas);
    }

    public void setItemClickListener(OnItemClickListener<DownVideoBean> listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final DownVideoBean bean, final int position) {
        holder.setText(R.id.tv_name, "" + bean.getFileName());
        // Complete tasks show the downloaded string. Others show downloaded and total bytes in the
        // down_load_size format.
        holder.setText(R.id.tv_size, bean.getDownStatus() == 8 ? context.getString(R.string.downloaded)
                : context.getString(R.string.down_load_size, FileUtils.getFileSizeFormat(context, bean.getByte_downed()),
                FileUtils.getFileSizeFormat(context, bean.getBytes_total())));
        ProgressBar progress = holder.getView(R.id.down_progress);
        // A complete task is drawn at 100 whatever its stored progress.
        progress.setProgress(bean.getDownStatus() == 8 ? 100 : bean.getProgress());
        holder.setOnclickListener(R.id.iv_deletedown, v -> {
            // The listener is looked up at click time, so one set after binding is still used.
            if (listener != null) {
                listener.onItemClick(position, bean, v);
            }
        });
    }
}
