/*
 * Loads the podcast shows with DataSource.getPodcastList and shows them in a three-column grid
 * whose adapter reads straight from the shared shows list. Only one of the list, the loading view
 * and the error view is visible at a time, and show() does the switching. A load starts as soon as
 * the view is created, and tapping the error view starts another. Both callbacks do nothing once
 * the fragment's view is gone, so a late reply never touches views from an earlier layout.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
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
 * The "Podcasts" page of the home shortcuts: the podcast shows from the server as a grid; a tap
 * opens the show's episodes (PodcastActivity, through UIHelper.gotoTopShowsActivity).
 */
public class PodcastFragment extends BaseFragment {

    /**
     * Backs the grid adapter, so it must only be changed on the main thread, followed by
     * notifyDataSetChanged; onResponse clears it and refills it.
     */
    private final List<PodcastListBean.DataBean> shows = new ArrayList<>();
    private RecyclerView list;
    private View loading, error;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.rcyv);
        loading = view.findViewById(R.id.layout_loading);
        error = view.findViewById(R.id.layout_error);
        // Three cells per row, so seven shows take three rows, the last holding one cell.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        list.setAdapter(new BaseAdapter<PodcastListBean.DataBean>(getActivity(), R.layout.item_home_track, shows) {
            @Override
            public void convert(ViewHolder holder, final PodcastListBean.DataBean show, int position) {
                holder.setText(R.id.tv_name, show.title).setText(R.id.tv_auth, show.author);
                GlideUtil.setImage(context, (ImageView) holder.getView(R.id.iv_cover), show.image, R.mipmap.song_default);
                // The tapped item's show is captured here, so a recycled cell always opens the
                // show it is bound to now.
                holder.itemView.setOnClickListener(v -> UIHelper.gotoTopShowsActivity(getActivity(), show.feed_url,
                        show.author, show.id, show.title, show.description, show.image, false));
            }
        });
        // The error view doubles as a retry button, which runs the whole load again, starting with
        // the spinner.
        error.setOnClickListener(v -> load());
        load();
    }

    private void load() {
        show(loading);
        DataSource.getPodcastList("", new ICallback<PodcastListBean>() {
            @Override
            public void onResponse(Call<PodcastListBean> call, Response<PodcastListBean> response) {
                super.onResponse(call, response);
                // The reply can arrive after the view was destroyed; touching list or the other
                // views then would act on a layout that is no longer shown.
                if (getView() == null) {
                    return;
                }
                // Clearing first means a retry replaces the old shows rather than appending to
                // them.
                shows.clear();
                // A reply with no body or no data leaves the list empty, which is treated the same
                // as a failure below.
                if (response.body() != null && response.body().getData() != null) {
                    shows.addAll(response.body().getData());
                }
                list.getAdapter().notifyDataSetChanged();
                // A successful reply with zero shows also lands on the error view, so the user can
                // tap to try again.
                show(shows.isEmpty() ? error : list);
            }

            @Override
            public void onFailure(Call<PodcastListBean> call, Throwable t) {
                super.onFailure(call, t);
                if (getView() != null) {
                    show(error);
                }
            }
        });
    }

    /**
     * Makes exactly one of the three views visible, e.g. show(list) sets list VISIBLE and loading
     * and error GONE; passing any other view hides all three.
     */
    private void show(View shown) {
        for (View v : new View[]{list, loading, error}) {
            v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }
}
