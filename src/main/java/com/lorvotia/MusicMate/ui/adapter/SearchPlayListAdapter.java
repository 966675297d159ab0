/*
 * Binds playlist search results to rows that show a cover image and a title. The first
 * case-insensitive occurrence of the search word in the title is coloured red. The cover URL comes
 * from the best thumbnail present, tried in the order high, medium, then default. Tapping the save
 * icon passes the view, the item's list index and the item to the listener. The static
 * indexOfIgnoreCase helper here is also called by the sibling search adapters.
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
import com.lorvotia.MusicMate.data.bean.SearchPlayListBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

public class SearchPlayListAdapter extends BaseMultiItemQuickAdapter<SearchPlayListBean.ItemsBean, BaseViewHolder> implements View.OnClickListener {

    private Context context;
    private List<SearchPlayListBean.ItemsBean> data;
    private IItemOnClickListener listener;
    /**
     * Search term to highlight. It is set only in the constructor.
     */
    private String word;

    public SearchPlayListAdapter(Context context, List<SearchPlayListBean.ItemsBean> data, String word) {
        super(data);
        this.context = context;
        this.data = data;
        this.word = word;
        // Every row uses type 0, which maps to the playlist item layout.
        addItemType(0, R.layout.search_playlist_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SearchPlayListBean.ItemsBean songBean) {

        ImageView iv_covers = holder.getView(R.id.iv_covers);
        // Starts empty, so a missing snippet or thumbnail set sends an empty URL to GlideUtil.
        String urls = "";
        if (songBean != null && songBean.getSnippet() != null && songBean.getSnippet().getThumbnails() != null) {
            // Sizes are checked in order and the first one with a non-null URL wins. For example,
            // if high is null and medium has a URL, medium is used.
            if (songBean.getSnippet().getThumbnails().getHigh() != null && songBean.getSnippet().getThumbnails().getHigh().getUrl() != null) {
                urls = songBean.getSnippet().getThumbnails().getHigh().getUrl();
            } else if (songBean.getSnippet().getThumbnails().getMedium() != null && songBean.getSnippet().getThumbnails().getMedium().getUrl() != null) {
                urls = songBean.getSnippet().getThumbnails().getMedium().getUrl();
            } else if (songBean.getSnippet().getThumbnails().getDefaultX() != null && songBean.getSnippet().getThumbnails().getDefaultX().getUrl() != null) {
                urls = songBean.getSnippet().getThumbnails().getDefaultX().getUrl();
            }
        }
        GlideUtil.setImage(context, iv_covers, urls + "");
        // The title is set only when a snippet exists. Otherwise the recycled holder keeps the
        // title text it was last given.
        if (songBean != null && songBean.getSnippet() != null) {
            String names = songBean.getSnippet().getTitle();
            // Matching ignores case and compares the title with the word character by character,
            // so the offsets found apply directly to the original title. Example: title "Top Hits" and
            // word "hits" give before 4 and length 4, so "Hits" at 4..8 turns red.
            int before = indexOfIgnoreCase(names, word);
            if (before >= 0) {
                int length = word.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(names);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from
                // taking on the red colour.
                builder.setSpan(foregroundColorSpan, before, before + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_title, builder);
            } else {
                holder.setText(R.id.tv_title, "" + songBean.getSnippet().getTitle());
            }
        }
        holder.getView(R.id.iv_save_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Subtracting the header count turns the layout position into an index into
                    // the data list. With one header, layout position 3 gives index 2.
                    listener.itemOnClickListener(v, holder.getLayoutPosition() - getHeaderLayoutCount(), songBean);
                }
            }
        });
    }

    public void setListener(IItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first start index where part matches text ignoring case, or -1. The window
     * slides one character at a time and stops once the remaining text is shorter than part. For
     * text "abc" and part "abcd", the test 0+4<=3 fails at once, giving -1. An empty part matches
     * at 0, which produces a zero-length span.
     */
    static int indexOfIgnoreCase(String text, String part) {
        for (int i = 0; i + part.length() <= text.length(); i++) {
            // regionMatches with ignoreCase compares one character at a time, so a match covers
            // exactly part.length() characters of the original text.
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Receives the tapped view, the header-adjusted index and the bound item.
     */
    public interface IItemOnClickListener {
        void itemOnClickListener(View v, int position, SearchPlayListBean.ItemsBean songBean);
    }

}
