/*
 * Uses the BaseQuickAdapter library to bind song rows from item_song_edit, showing name, artist
 * and cover, with an edit mode and a per-row download state. The checked songs sit in a list the
 * adapter owns, so their state survives row recycling. setEditAll, setCheckAlls and setDownMap
 * each change this shared state and then redraw every row. Taps on the download and more buttons
 * are registered as child clicks, so they reach whatever child-click listener the host sets on the
 * library adapter.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Song rows of a stored playlist page. In edit mode each row shows a check box; the checked songs
 * are kept in getCheckedResources(). A song found in the download map loses its download button,
 * and the button's red dot goes once the page's DOWN_*_RED flag is set.
 */
public class MeAlbumAdapter extends BaseQuickAdapter<SongList, BaseViewHolder> {

    /**
     * Membership uses List.contains, so matching follows SongList.equals. The list keeps the order
     * in which songs were checked.
     */
    private final List<SongList> checked = new ArrayList<>();
    /**
     * Preference key whose true value hides the red dot on every row.
     */
    private final String redKey;
    private boolean editAll;
    /**
     * Keyed by youtube_id; a song counts as downloaded when its id is a key.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();

    /**
     * The playlist page uses this default key for the dot flag.
     */
    public MeAlbumAdapter(List<SongList> data) {
        this(data, "DOWN_PlayListNew_RED");
    }

    /**
     * Lets other pages in this package supply their own dot key.
     */
    MeAlbumAdapter(List<SongList> data, String redKey) {
        super(R.layout.item_song_edit, data);
        this.redKey = redKey;
    }

    /** The picture of a song: its cover, else its YouTube thumbnail. */
    static String coverOf(SongList song) {
        // A non-empty cover wins. With no cover, a non-empty youtube_id builds the thumbnail
        // address from the id. With neither, the result is null.
        if (!TextUtils.isEmpty(song.cover)) {
            return song.cover;
        }
        return TextUtils.isEmpty(song.youtube_id) ? null : "https://i.ytimg.com/vi/" + song.youtube_id + "/hqdefault.jpg";
    }

    @Override
    protected void convert(BaseViewHolder helper, final SongList item) {
        helper.setText(R.id.tv_name, item.getSong_name() == null ? "" : item.getSong_name());
        helper.setText(R.id.tv_auth, item.getArtist_name() == null ? "" : item.getArtist_name());
        GlideUtil.setImage(mContext, (ImageView) helper.getView(R.id.iv_cover), coverOf(item), R.drawable.song_default_h);
        CheckBox cb = helper.getView(R.id.cb_edit);
        // Detaches the listener before setChecked. Otherwise a recycled row's old listener, bound
        // to a different song, would fire and change that song's check state.
        cb.setOnCheckedChangeListener(null);
        cb.setVisibility(editAll ? View.VISIBLE : View.GONE);
        cb.setChecked(checked.contains(item));
        cb.setOnCheckedChangeListener((button, isChecked) -> {
            // Removing first means a repeated check never adds the same song twice.
            checked.remove(item);
            if (isChecked) {
                checked.add(item);
            }
        });
        // A null id never counts as downloaded.
        boolean downed = item.youtube_id != null && downMap.containsKey(item.youtube_id);
        helper.getView(R.id.iv_down).setVisibility(editAll || downed ? View.GONE : View.VISIBLE);
        // The dot is hidden in edit mode, for a downloaded song, or once the redKey flag is true.
        helper.getView(R.id.down_dot).setVisibility(editAll || downed
                || SharedPreferencesUtil.getBoolean(mContext, redKey, false) ? View.GONE : View.VISIBLE);
        helper.getView(R.id.iv_more_icon).setVisibility(editAll ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.iv_down).addOnClickListener(R.id.iv_more_icon);
    }

    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
        notifyDataSetChanged();
    }

    public void setCheckAlls(boolean checkAll) {
        checked.clear();
        if (checkAll) {
            // Copies every row of the library's own data list, in display order.
            checked.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public List<SongList> getCheckedResources() {
        // Returns the live list, not a copy, so removing from it changes which rows show as
        // checked.
        return checked;
    }

    public void setDownMap(Map<String, DownVideoBean> downMap) {
        // The map must not be null, because every bind calls containsKey on it.
        this.downMap = downMap;
        notifyDataSetChanged();
    }
}
