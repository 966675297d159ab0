/*
 * Binds album song rows with a cover, name and artist. The rows have an edit mode that swaps the
 * menu button for a check box. The checked list is shared by every row's check box listener, by
 * setCheckAlls and by getCheckedResources. setAlbum clears it whenever a new song list arrives.
 * Callers turn edit mode on with setEditAll and can check or clear every row at once with
 * setCheckAlls.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Song rows of an album page (AlbumFragment): cover, name, artist and menu button; in edit mode a
 * check box, the checked songs being kept in getCheckedResources().
 */
public class AlbumAdapter extends BaseQuickAdapter<SongList, BaseViewHolder> {

    /**
     * The songs ticked in edit mode. Rows add and remove entries as their boxes change.
     */
    private final List<SongList> checked = new ArrayList<>();
    /**
     * When true, rows show check boxes and hide the menu button.
     */
    private boolean editAll;

    public AlbumAdapter(List<SongList> data) {
        super(R.layout.item_album_song, data);
    }

    /** Shows the album's songs. */
    public void setAlbum(Context context, RecommendListData data, int type) {
        // Checks from an earlier list are dropped, since those songs are no longer shown.
        checked.clear();
        // Only the songs_info list of the data is used.
        setNewData(data.getData().getSongs_info());
    }

    @Override
    protected void convert(BaseViewHolder helper, final SongList item) {
        helper.setText(R.id.tv_name, item.getSong_name() == null ? "" : item.getSong_name());
        helper.setText(R.id.tv_auth, item.getArtist_name() == null ? "" : item.getArtist_name());
        GlideUtil.setImage(mContext, (ImageView) helper.getView(R.id.iv_cover), MeAlbumAdapter.coverOf(item), R.drawable.song_default_h);
        CheckBox cb = helper.getView(R.id.cb_edit);
        // The listener is detached before setChecked. Otherwise a recycled row's old listener
        // would edit the checked list for the song it showed before.
        cb.setOnCheckedChangeListener(null);
        cb.setVisibility(editAll ? View.VISIBLE : View.GONE);
        // The box state comes from the shared list, so it survives row recycling.
        cb.setChecked(checked.contains(item));
        cb.setOnCheckedChangeListener((button, isChecked) -> {
            // Removing first keeps one entry per song. Checking twice does not add a duplicate.
            checked.remove(item);
            if (isChecked) {
                checked.add(item);
            }
        });
        helper.getView(R.id.item_menu).setVisibility(editAll ? View.GONE : View.VISIBLE);
        // Menu and check box taps also go to the adapter's child click listener.
        helper.addOnClickListener(R.id.item_menu).addOnClickListener(R.id.cb_edit);
    }

    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
        notifyDataSetChanged();
    }

    public void setCheckAlls(boolean checkAll) {
        checked.clear();
        if (checkAll) {
            // Check-all puts every shown song in the list. Clear-all leaves it empty.
            checked.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public List<SongList> getCheckedResources() {
        // Returns the live list, so later checks change what the caller holds.
        return checked;
    }
}
