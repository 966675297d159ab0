/*
 * Binds discovery-page sections to rows, each showing a tag name and the names and covers of its
 * first three playlists. An optional header, built once by setHeadData, holds a horizontal
 * trending-search list driven by TendSearchAdapter. Clicks in that header come in as positions and
 * are turned into the matching bean or its key_word, then passed to the IDAClickListeners given to
 * setClickListeners. Cover taps on rows are registered as child clicks with the base quick
 * adapter, so they reach its item-child click listener and not the header callback.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DiscoveryBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

/**
 * @comment 发现页面适配器
 */
public class DiscoveryAdapter extends BaseMultiItemQuickAdapter<DiscoveryBean.DataBean, BaseViewHolder> {


    /**
     * Horizontal list inside the header, assigned only when the header is first built.
     */
    private RecyclerView mTendHorizontal;
    private View header;
    private Context context;

    /**
     * Reassigned on every setHeadData call, but the header's TendSearchAdapter is built from the
     * list passed on the first call.
     */
    private List<DiscoveryBean.TrendingSearchBean> tendSearchs;

    /**
     * Builds the header only on the first call with a non-null context. Later calls update
     * tendSearchs but leave the header and its TendSearchAdapter untouched, so click positions
     * keep indexing the list captured on that first call.
     */
    public void setHeadData(final Context context, final List<DiscoveryBean.TrendingSearchBean> data) {
        if (context == null) return;
        this.tendSearchs = data;
        if (header == null) {
            // Inflated without a parent; addHeaderView then places it above the section rows.
            header = LayoutInflater.from(context).inflate(R.layout.item_tendsearch_layout, null, false);
            addHeaderView(header);
            mTendHorizontal = header.findViewById(R.id.list_tend);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mTendHorizontal.setLayoutManager(linearLayoutManager);
            TendSearchAdapter adapter = new TendSearchAdapter(context, data);
            // clickListeners is read when the click happens, so setClickListeners may be called
            // before or after the header is built; while it is null, header clicks do nothing.
            adapter.setListeners(new TendSearchAdapter.IClickListeners() {
                @Override
                public void onKeyWordClickListener(View view, int position) {
                    if (clickListeners != null) {
                        clickListeners.onKeyWordClickListener(data.get(position).key_word);
                    }
                }

                @Override
                public void onCoverClickListener(View view, int position) {
                    if (clickListeners != null) {
                        clickListeners.onCoverClickListener(data.get(position));
                    }
                }

                @Override
                public void onTitleClickListener(View view, int position) {
                    if (clickListeners != null) {
                        clickListeners.onTitleClickListener(data.get(position));
                    }
                }
            });

            mTendHorizontal.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    public DiscoveryAdapter(Context context, List<DiscoveryBean.DataBean> data) {
        super(data);
        this.context = context;
        // Only item type 0 is mapped to a layout, so every DataBean must report type 0 to get a
        // view.
        addItemType(0, R.layout.item_discovery);
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscoveryBean.DataBean item) {
        holder.setText(R.id.tv_title, item.tag_name);
        // A null or empty playlist list hides both the bottom block and the divider line, leaving
        // only the title.
        if (item.playlists == null || item.playlists.size() == 0) {
            holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            // Three fixed slots. For example, with size 2, slot 2 gets an empty title and an
            // INVISIBLE cover that keeps its space, and covers load only for slots 0 and 1.
            // Playlists past the third are not shown.
            int size = item.playlists.size();
            holder.setText(R.id.tv_title_0, item.playlists.get(0).playlist_name);
            holder.setText(R.id.tv_title_1, size > 1 ? item.playlists.get(1).playlist_name : "");
            holder.setText(R.id.tv_title_2, size > 2 ? item.playlists.get(2).playlist_name : "");
            ImageView iv_cover0 = holder.getView(R.id.iv_cover_0);
            ImageView iv_cover1 = holder.getView(R.id.iv_cover_1);
            ImageView iv_cover2 = holder.getView(R.id.iv_cover_2);
            iv_cover1.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
            iv_cover2.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
            GlideUtil.setImage(context, iv_cover0, item.playlists.get(0).playlist_cover);
            if (size > 1) GlideUtil.setImage(context, iv_cover1, item.playlists.get(1).playlist_cover);
            if (size > 2) GlideUtil.setImage(context, iv_cover2, item.playlists.get(2).playlist_cover);
        }

        // Registered on every bind, even for hidden covers, so taps arrive through the base
        // adapter's item-child click listener along with the row position.
        holder.addOnClickListener(R.id.iv_cover_0)
                .addOnClickListener(R.id.iv_cover_1)
                .addOnClickListener(R.id.iv_cover_2);

    }

    /**
     * Header callbacks: cover and title taps pass the whole trending bean, and keyword taps pass
     * only its key_word.
     */
    public interface IDAClickListeners {
        void onCoverClickListener(DiscoveryBean.TrendingSearchBean trendingSearchBean);
        void onKeyWordClickListener(String key_word);
        void onTitleClickListener(DiscoveryBean.TrendingSearchBean trendingSearchBean);
    }

    private IDAClickListeners clickListeners;

    public void setClickListeners(IDAClickListeners clickListeners) {
        this.clickListeners = clickListeners;
    }

}
