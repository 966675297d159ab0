/*
 * Shows one search result list: a cover and title from the intent, over songs fetched with
 * DataSource.getPlayList for the channel id. Each response replaces the songs, and a failure
 * leaves them as they were; either way the empty view and the adapter are refreshed. A tapped row
 * builds a PlayList from a copy of all the songs, with the tapped index as the one playing, and
 * opens the player.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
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
 * A channel's list found by the search (extras CHANNEL_ID_EXTRA, TITLE_EXTRA, URL_COVER_EXTRA):
 * its cover and title over its songs, which the server's playlist call gives; a tapped song plays
 * the list from there.
 */
public class SearchRecListActivity extends BaseActivity {

    private final List<SongList> songs = new ArrayList<>();
    private BaseAdapter<SongList> adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_rec_list;
    }

    /**
     * The three extras are read from the intent each time they are asked for, not cached.
     */
    protected String listId() {
        return getIntent().getStringExtra("CHANNEL_ID_EXTRA");
    }

    protected String listTitle() {
        return getIntent().getStringExtra("TITLE_EXTRA");
    }

    protected String listCover() {
        return getIntent().getStringExtra("URL_COVER_EXTRA");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(listTitle());
        // The song_default image is passed along with the cover URL.
        GlideUtil.setImage(this, (ImageView) findViewById(R.id.iv_cover), listCover(), R.mipmap.song_default);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<SongList>(this, R.layout.new_song_item, songs) {
            @Override
            public void convert(ViewHolder holder, SongList song, int position) {
                holder.setText(R.id.tv_title, song.song_name);
                holder.setText(R.id.tv_auth, song.artist_name);
                GlideUtil.setImage(context, (ImageView) holder.getView(R.id.iv_covers), song.cover, R.mipmap.song_default);
                // The position is read when the click happens, not when the row was bound.
                holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
            }
        };
        list.setAdapter(adapter);
        DataSource.getPlayList(listId(), new ICallback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                super.onResponse(call, response);
                RecommendListData body = response.body();
                // The list is cleared first, so a missing body, data or song list leaves it empty
                // and shows the empty view.
                songs.clear();
                if (body != null && body.getData() != null && body.getData().getSongs_info() != null) {
                    songs.addAll(body.getData().getSongs_info());
                }
                showSongs();
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
                super.onFailure(call, t);
                // The songs are left as they were, so the empty view shows only if none were
                // loaded before.
                showSongs();
            }
        });
    }

    private void showSongs() {
        emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void play(int position) {
        PlayList playList = new PlayList();
        playList.name = listTitle();
        // A copy is handed over, so later changes to this screen's list do not alter the playlist
        // being played.
        playList.addSong(new ArrayList<>(songs), 0);
        // The playing index is the tapped row; tapping the third row sets it to 2.
        playList.playingIndex = position;
        playList.prepare();
        // The channel id goes to the player along with the playlist.
        UIHelper.gotoDetail(this, playList, 0, 0, 1, listId());
    }
}
