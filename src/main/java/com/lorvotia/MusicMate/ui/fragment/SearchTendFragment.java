/*
 * Shows search suggestions in a RecyclerView as the user types. As an ITextChangeListener,
 * afterTextChanged fetches suggestions for non-empty text through DataSource.getThinkWords and
 * clears the list when the text is empty. Results are copied into datas and given to ThinkAdapter.
 * Item clicks go from the adapter to onItemClick and then to the listener passed to setListener.
 * onDetach clears what is shown.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.ThinkBeans;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.adapter.ThinkAdapter;
import com.lorvotia.MusicMate.ui.widget.ITextChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchTendFragment extends BaseFragment implements ITextChangeListener, OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> {

    @BindView(R.id.list_think)
    RecyclerView mListView;
    /**
     * Created only in initList, so it stays null until the view is bound; callers check for that.
     */
    List<ThinkBeans.GossipBean.ResultsBean> datas;
    ThinkAdapter mAdapter;
    OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> listener;

    public static SearchTendFragment getInstance() {
        return new SearchTendFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        // Text events can arrive before the view is bound or after the fragment is removed; then
        // nothing is set up and datas stays null.
        if (mListView == null || !isAdded())
            return;
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas = new ArrayList<>(10);
        mAdapter = new ThinkAdapter(getActivity(), datas);
        // Routes adapter clicks to onItemClick, which forwards them to the outside listener.
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tend_search;
    }

    private void getDatas(String s) {
        // The reply arrives later, when the view may already be gone; that is why datas and
        // mAdapter are checked inside.
        DataSource.getThinkWords(s, new ICallback<ThinkBeans>() {
            @Override
            public void onResponse(Call<ThinkBeans> call, Response<ThinkBeans> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null) {
                    ThinkBeans beans = response.body();
                    if (datas == null || beans == null || beans.getGossip() == null)
                        return;
                    List<ThinkBeans.GossipBean.ResultsBean> list = beans.getGossip().getResults();
                    // An empty or missing result list leaves the previous suggestions on screen.
                    if (list != null && list.size() > 0) {
                        datas.clear();
                        datas.addAll(list);
                        if (mAdapter != null) {
                            // The adapter receives the response list itself, while datas holds its
                            // own copy of the same items.
                            mAdapter.setDatas(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ThinkBeans> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Retries setup in case text changed before onViewCreated; initList still returns early if
        // the list view is not bound.
        if (mListView == null)
            initList();
        // Each non-empty change sends its own request, e.g. typing "ab" asks for "a" and then for
        // "ab".
        if (s.toString().length() > 0)
            getDatas(s.toString());
        else if (datas != null && mAdapter != null) {
            datas.clear();
            mAdapter.setDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, ThinkBeans.GossipBean.ResultsBean item, View view) {
        // Clicks are dropped when no listener has been set.
        if (listener != null)
            listener.onItemClick(position, item, view);
    }

    public void setListener(OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guards the case where initList never ran and neither object exists.
        if (datas != null && mAdapter != null) {
            datas.clear();
            mAdapter.notifyDataSetChanged();
        }
    }
}
