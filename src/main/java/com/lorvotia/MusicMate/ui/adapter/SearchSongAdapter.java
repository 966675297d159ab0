/*
 * Binds song search results to rows that show a thumbnail, a title and a formatted length. The
 * thumbnail URL is built from the song's YouTube id. The title gets the same red highlight of the
 * search word that the playlist adapters use. Each row has two tap targets, each reported through
 * its own listener method with the header-adjusted index: the more button and the row root.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.TabSongBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

public class SearchSongAdapter extends BaseMultiItemQuickAdapter<TabSongBean.DataBean.SongBean, BaseViewHolder> implements View.OnClickListener {

    private Context context;
    private List<TabSongBean.DataBean.SongBean> data;
    private IItemOnClickListener listener;
    private String word;

    public SearchSongAdapter(Context context, List<TabSongBean.DataBean.SongBean> data, String word) {
        super(data);
        this.context = context;
        this.data = data;
        this.word = word;
        addItemType(0, R.layout.new_song_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TabSongBean.DataBean.SongBean songBean) {
        ImageView iv_covers = holder.getView(R.id.iv_covers);
        GlideUtil.setImage(context, iv_covers, "https://i.ytimg.com/vi/" + songBean.getYoutube_id() + "/hqdefault.jpg");
        String names = songBean.getName();
        // Only the first case-insensitive match is coloured. A title with no match is shown as
        // plain text.
        int before = SearchPlayListAdapter.indexOfIgnoreCase(names, word);
        if (before >= 0) {
            int length = word.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(names);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(foregroundColorSpan, before, before + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_title, builder);
        } else {
            holder.setText(R.id.tv_title, "" + songBean.getName());
        }
        // The formatted length goes into tv_auth. Appending "" shows a null length as "null".
        holder.setText(R.id.tv_auth, songBean.getLength_formated() + "");
        // The more button goes to itemMoreOnClickListener, while a tap on the row root goes to
        // itemOnClickListener.
        holder.getView(R.id.rl_more_ckb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemMoreOnClickListener(v, holder.getLayoutPosition() - getHeaderLayoutCount(), songBean);
                }
            }
        });
        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemOnClickListener(v, holder.getLayoutPosition() - getHeaderLayoutCount(), songBean);
                }
            }
        });
    }

    public void setListener(IItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Both methods receive the tapped view, the header-adjusted index and the song.
     */
    public interface IItemOnClickListener {
        void itemOnClickListener(View v, int position, TabSongBean.DataBean.SongBean songBean);

        void itemMoreOnClickListener(View v, int position, TabSongBean.DataBean.SongBean songBean);
    }

}
