package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.HomeRecomAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the screens the home page opens to list playlists (recommended, genres, moods, a genre's
 * playlists): a titled grid of tiles loaded from the server, a loading sign, and an error line that
 * loads again when tapped. By default the tiles come from the home feed.
 */
abstract class HomeListActivity extends BaseActivity {

    RecyclerView list;
    View loading, error;

    /** The screen's title. */
    abstract String title();

    /** The tiles of this screen in a loaded feed (none for a screen that loads its own list). */
    List<? extends NewHomeBean.DataBean.RecommandInfoBean> tiles(NewHomeBean.DataBean data) {
        return null;
    }

    /** Opens a tapped tile. */
    void open(NewHomeBean.DataBean.RecommandInfoBean item) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(title());
        list = findViewById(R.id.rcyv);
        loading = findViewById(R.id.layout_loading);
        error = findViewById(R.id.layout_error);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        error.setOnClickListener(v -> load());
        load();
    }

    void load() {
        show(loading);
        DataSource.getHomeDatas(showTiles());
    }

    /** Shows the tiles of the answer, or the error line when there are none. */
    ICallback<NewHomeBean> showTiles() {
        return new ICallback<NewHomeBean>() {
            @Override
            public void onResponse(Call<NewHomeBean> call, Response<NewHomeBean> response) {
                super.onResponse(call, response);
                NewHomeBean body = response.body();
                List<? extends NewHomeBean.DataBean.RecommandInfoBean> items = body == null || body.getData() == null
                        ? null : tiles(body.getData());
                if (items == null || items.isEmpty()) {
                    show(error);
                    return;
                }
                HomeRecomAdapter<NewHomeBean.DataBean.RecommandInfoBean> adapter =
                        new HomeRecomAdapter<>(HomeListActivity.this, new ArrayList<>(items));
                adapter.setOnItemClickListener((position, item, view) -> open(item));
                list.setAdapter(adapter);
                show(list);
            }

            @Override
            public void onFailure(Call<NewHomeBean> call, Throwable t) {
                super.onFailure(call, t);
                show(error);
            }
        };
    }

    void show(View shown) {
        for (View v : new View[]{list, loading, error}) {
            v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }
}
