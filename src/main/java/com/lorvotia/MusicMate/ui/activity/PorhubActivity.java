/*
 * Lists the videos of one category by fetching a server path as a raw string and parsing it with
 * Gson into TabVideoBean2. Each successful response replaces the videos list. showList redraws the
 * list and shows the empty view when nothing was parsed, unless the activity is already finishing.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.TabVideoBean2;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.dialogs.PassionDialog;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The videos of one category (extra CATEGORY), read from the video list page of the server
 * (video/list). A row opens the video; its menu opens PassionDialog (download, like, report).
 */
public class PorhubActivity extends BaseActivity {

    private final List<TabVideoBean2.DataBean> videos = new ArrayList<>();
    private BaseAdapter<TabVideoBean2.DataBean> adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_porhub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.porhub_title));
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<TabVideoBean2.DataBean>(this, R.layout.item_porhub_video, videos) {
            @Override
            public void convert(ViewHolder holder, final TabVideoBean2.DataBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                GlideUtil.setImage(context, (ImageView) holder.getView(R.id.iv_cover), bean.cover);
                holder.itemView.setOnClickListener(v -> UIHelper.gotoVideoDetail(PorhubActivity.this, bean));
                holder.setOnclickListener(R.id.iv_more, v -> new PassionDialog(PorhubActivity.this, bean, false).show());
            }
        };
        list.setAdapter(adapter);
        // Without a CATEGORY extra, category 0 is requested.
        load(getIntent().getIntExtra("CATEGORY", 0));
    }

    private void load(int category) {
        // The query is built into the path, so category 7 requests "video/list?category=7".
        DataSource.getPorhubInfo("video/list?category=" + category, new ICallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                super.onResponse(call, response);
                TabVideoBean2 page = null;
                try {
                    // A null body or JSON that Gson cannot turn into TabVideoBean2 leaves page
                    // null, and the list is then cleared to empty.
                    page = response.body() == null ? null : new Gson().fromJson(response.body(), TabVideoBean2.class);
                } catch (RuntimeException e) {
                    // Not a video list: shown as empty.
                }
                videos.clear();
                if (page != null && page.data != null) {
                    videos.addAll(page.data);
                }
                showList();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                super.onFailure(call, t);
                // A failure does not clear the list. On the first load it is still empty, so the
                // empty view shows.
                showList();
            }
        });
    }

    private void showList() {
        // The callback can arrive after the screen is closed, so nothing is drawn then.
        if (isFinishing()) return;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
