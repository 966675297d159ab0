/*
 * Shows a PlayQueue's streams through the refresh list's BaseAdapter. setQueue swaps the inherited
 * data for the queue's list and redraws. Each bind compares the row position with the queue's
 * current index to colour the title. Taps on the row root and on the download icon go to the two
 * listener methods.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The background player's queue as the list the player screen shows in place of the disc: one row
 * a song, the one playing marked, with a tap to play it and a download button.
 */
public class PlayerCircleAdapter extends BaseAdapter<PlayQueueItem> {
    private PlayQueue queue;
    private IQueueItemListener listener;

    public interface IQueueItemListener {
        void onSelected(PlayQueueItem item);

        void onDownload(PlayQueueItem item);
    }

    public PlayerCircleAdapter(Context context) {
        // Starts with an empty list, so no rows show before setQueue.
        super(context, R.layout.item_player_circle, new ArrayList<PlayQueueItem>());
    }

    public void setQueue(PlayQueue queue) {
        this.queue = queue;
        // The queue must not be null, because its list is read here.
        datas = queue.getStreams();
        notifyDataSetChanged();
    }

    public List<PlayQueueItem> getItems() {
        return datas;
    }

    public void setItemListener(IQueueItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final PlayQueueItem item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_uploader, item.getUploader());
        // Before setQueue no row is marked. With index 2, the third row gets the accent colour. A
        // change of index shows only after a redraw.
        boolean current = queue != null && queue.getIndex() == position;
        ((TextView) holder.getView(R.id.tv_title)).setTextColor(UiUtils.getColor(current ? R.color.colorAccent : R.color.white));
        holder.setOnclickListener(R.id.ll_root, v -> {
            if (listener != null) listener.onSelected(item);
        });
        holder.setOnclickListener(R.id.iv_down, v -> {
            if (listener != null) listener.onDownload(item);
        });
    }
}
