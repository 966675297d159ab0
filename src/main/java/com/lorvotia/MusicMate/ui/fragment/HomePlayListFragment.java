/*
 * Shows the server's home sections as a vertical list, each row a titled three-column grid of that
 * section's items. onViewCreated wires the list and the error view, then load requests page 1 with
 * 20 entries through AppNetApi. The callback parses the body, keeps only the sections that have
 * items, refills the shared sections list and shows either the list or the error view. show keeps
 * one of list, loading and error visible, and seeAll picks the screen to open from data_type.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.mvc.adapter.HomePageVerAdapter;
import com.lorvotia.MusicMate.mvc.apptools.AppUiHelper;
import com.lorvotia.MusicMate.mvc.common.ApiListener;
import com.lorvotia.MusicMate.mvc.common.AppNetApi;
import com.lorvotia.MusicMate.mvc.model.HomePageBean;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.utils.GsonUtils;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Playlists" page of the home shortcuts: the server's home sections (AppNetApi), each a
 * titled grid of its items. "See all" opens a song section's playlist, an album section's paged
 * grid (HomeTitleTwoActivity) or a module section's paged grid (HomeTitleThreeActivity).
 */
public class HomePlayListFragment extends BaseFragment {

    /**
     * The adapter reads this list directly, and load refills it in place, so the adapter always
     * holds the same list object.
     */
    private final List<PageDataBean> sections = new ArrayList<>();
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
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new BaseAdapter<PageDataBean>(getActivity(), R.layout.item_new_home_horizontal, sections) {
            @Override
            public void convert(ViewHolder holder, final PageDataBean section, int position) {
                holder.setText(R.id.tv_head_tip, section.name);
                View seeAll = holder.getView(R.id.ly_see_all);
                // The see-all link shows only when seeall is exactly "1"; null or any other value
                // hides it.
                seeAll.setVisibility("1".equals(section.seeall) ? View.VISIBLE : View.GONE);
                seeAll.setOnClickListener(v -> seeAll(section));
                RecyclerView grid = holder.getView(R.id.list_views);
                // Each bind builds a fresh layout manager and adapter for the row, so a recycled
                // row does not keep the previous section's items.
                grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                HomePageVerAdapter items = new HomePageVerAdapter(getActivity());
                items.setData(section);
                grid.setAdapter(items);
            }
        });
        // Tapping the error view sends the same request again.
        error.setOnClickListener(v -> load());
        load();
    }

    private void load() {
        show(loading);
        AppNetApi.getNewPageMainInfo(1, 20, new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                HomePageBean page = GsonUtils.jsonToBean(body, HomePageBean.class);
                // A result that arrives after the view is destroyed is dropped, so views of a page
                // that is gone are never touched.
                if (getView() == null) {
                    return;
                }
                sections.clear();
                if (page != null && page.data != null) {
                    for (PageDataBean section : page.data) {
                        // Sections with null or empty data are skipped; if none remain, the error
                        // view is shown instead of an empty list.
                        if (section.data != null && !section.data.isEmpty()) {
                            sections.add(section);
                        }
                    }
                }
                list.getAdapter().notifyDataSetChanged();
                show(sections.isEmpty() ? error : list);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null) {
                    show(error);
                }
            }
        });
    }

    private void seeAll(PageDataBean section) {
        // For example, data_type "1" opens the album screen with the section's name and
        // open_mode_value, "2" passes the section as JSON to the second see-all level, and any
        // other value, null included, goes to the third.
        if ("1".equals(section.data_type)) {
            UIHelper.gotoAlbum(getActivity(), section.name, section.open_mode_value, 0, 3);
        } else if ("2".equals(section.data_type)) {
            AppUiHelper.toSencondSeeAllLevelActivity(getActivity(), GsonUtils.beanToJson(section));
        } else {
            AppUiHelper.toThridSeeAllLevelActivity(getActivity(), GsonUtils.beanToJson(section));
        }
    }

    private void show(View shown) {
        // Every view other than the one passed is hidden, so for the three views used here exactly
        // one stays visible.
        for (View v : new View[]{list, loading, error}) {
            v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }
}
