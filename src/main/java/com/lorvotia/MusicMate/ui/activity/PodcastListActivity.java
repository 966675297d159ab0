/*
 * Lists the podcast shows of one category, fetched with DataSource.getPodcastList for the key_id
 * extra. Each response replaces the shows list, which the adapter also holds, and the list is
 * redrawn. One TextView serves as both the empty notice and the failure notice.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.PodcastListBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The podcast shows of a category (extras key_title, key_id) from the server; a tap opens the
 * show's episodes.
 */
public class PodcastListActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private final List<PodcastListBean.DataBean> shows = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_podcast_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getIntent().getStringExtra("key_title"));
        RecyclerView list = findViewById(R.id.rcyv);
        TextView empty = findViewById(R.id.tv_error);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseAdapter<PodcastListBean.DataBean> adapter = new BaseAdapter<PodcastListBean.DataBean>(this, R.layout.item_podcast, shows) {
            @Override
            public void convert(ViewHolder holder, PodcastListBean.DataBean show, int position) {
                // The row's second line shows the author, not the description.
                holder.setText(R.id.tv_title, show.title);
                holder.setText(R.id.tv_desc, show.author);
                GlideUtil.setImage(context, holder.getView(R.id.iv_cover), show.image);
                // The feed URL and show details are passed on, so the show screen can read the
                // feed itself.
                holder.itemView.setOnClickListener(v -> UIHelper.gotoTopShowsActivity(context, show.feed_url,
                        show.author, show.id, show.title, show.description, show.image, false));
            }
        };
        list.setAdapter(adapter);
        DataSource.getPodcastList(getIntent().getStringExtra("key_id"), new ICallback<PodcastListBean>() {
            @Override
            public void onResponse(Call<PodcastListBean> call, Response<PodcastListBean> response) {
                super.onResponse(call, response);
                // The list is cleared first, so a missing body or missing data ends up as an empty
                // list rather than stale rows.
                shows.clear();
                if (response.body() != null && response.body().getData() != null) {
                    shows.addAll(response.body().getData());
                }
                adapter.notifyDataSetChanged();
                // The text is set on every response because a failure reuses this view with a
                // different message.
                empty.setText(R.string.empty);
                empty.setVisibility(shows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<PodcastListBean> call, Throwable t) {
                super.onFailure(call, t);
                // On failure the list keeps whatever it held; only the notice changes.
                empty.setText(R.string.podcast_load_failed);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
