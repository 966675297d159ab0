/*
 * Binds a second kind of playlist search result to the same row layout as SearchPlayListAdapter.
 * The cover comes straight from the item's cover field. The name is shown with the first
 * case-insensitive match of the search word in red, found by
 * SearchPlayListAdapter.indexOfIgnoreCase. Tapping the save icon forwards the view, the
 * header-adjusted index and the item to the listener.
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
import com.lorvotia.MusicMate.data.bean.SearchPlayListsBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

public class SearchPlayListsAdapter extends BaseMultiItemQuickAdapter<SearchPlayListsBean.DataBean.PlayListBean, BaseViewHolder> implements View.OnClickListener {

    private Context context;
    private List<SearchPlayListsBean.DataBean.PlayListBean> data;
    private IItemOnClickListener listener;
    private String word;

    public SearchPlayListsAdapter(Context context, List<SearchPlayListsBean.DataBean.PlayListBean> data, String word) {
        super(data);
        this.context = context;
        this.data = data;
        this.word = word;
        addItemType(0, R.layout.search_playlist_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SearchPlayListsBean.DataBean.PlayListBean songBean) {

        ImageView iv_covers = holder.getView(R.id.iv_covers);

        // Appending "" turns a null cover into the text "null" before it reaches GlideUtil.
        GlideUtil.setImage(context, iv_covers, songBean.getCover() + "");
        // The title is set only for a non-null name. Otherwise the recycled holder keeps its
        // earlier title.
        if (songBean != null && songBean.getName() != null) {
            String names = songBean.getName();
            // The match is case-insensitive, and the returned offset indexes the original name, so
            // it can be used for the span directly.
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
        }
        holder.getView(R.id.iv_save_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The layout position minus the header count gives the item's index in the
                    // data list.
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
     * Receives the tapped view, the header-adjusted index and the bound item.
     */
    public interface IItemOnClickListener {
        void itemOnClickListener(View v, int position, SearchPlayListsBean.DataBean.PlayListBean songBean);
    }

}
