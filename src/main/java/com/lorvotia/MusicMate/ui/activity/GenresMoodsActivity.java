/*
 * Replaces the base class's home-feed load with its own request for the genre and mood list, so
 * the tiles hook is not used. The base class still calls load on create and when the error line is
 * tapped, so a retry repeats this same request.
 */
package com.lorvotia.MusicMate.ui.activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.TabGenresBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.TabGenresAdapter;
import com.lorvotia.MusicMate.util.UIHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The genres and moods (from the server) as a grid of named pictures; a tap lists the playlists of
 * that genre or mood (SearchGenresActivity).
 */
public class GenresMoodsActivity extends HomeListActivity {

    @Override
    String title() {
        return getString(R.string.search_genres_moods);
    }

    @Override
    void load() {
        show(loading);
        DataSource.getGenresMoods(new ICallback<TabGenresBean>() {
            @Override
            public void onResponse(Call<TabGenresBean> call, Response<TabGenresBean> response) {
                // The base callback runs first, before the answer is checked.
                super.onResponse(call, response);
                TabGenresBean body = response.body();
                // A missing body or an empty data list is shown the same way as a network failure.
                if (body == null || body.data == null || body.data.isEmpty()) {
                    show(error);
                    return;
                }
                TabGenresAdapter adapter = new TabGenresAdapter(GenresMoodsActivity.this, body.data);
                // A tap opens the search by the item's name, not by its id.
                adapter.setListener((position, item, view) -> UIHelper.gotSearchGenres(GenresMoodsActivity.this, item.getName()));
                list.setAdapter(adapter);
                show(list);
            }

            @Override
            public void onFailure(Call<TabGenresBean> call, Throwable t) {
                super.onFailure(call, t);
                show(error);
            }
        });
    }
}
