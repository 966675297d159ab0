/*
 * Shows the search landing page: the user's recent searches and trending keywords as tag rows,
 * plus three recommended playlists. onViewCreated first wires the history adapter and loads
 * history from AppRepository, reading on an io thread and delivering results on the main thread.
 * It then requests discovery data through DataSource, whose callback fills the playlist slots and
 * the hot keyword tags. historyLists is shared with SearchHistoryAdapter, and getHistory and
 * deleteHistory refill it in place, capped at ten entries. Keyword taps are logged through
 * PointEvent and passed to the ITagClickListener given by setListener, while playlist taps open an
 * album page.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.DiscoveryBean;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.activity.SearchRecListActivity;
import com.lorvotia.MusicMate.ui.adapter.SearchHistoryAdapter;
import com.lorvotia.MusicMate.ui.adapter.SearchHotAdapter;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description  ： 搜索
 */

public class NewSearchFragment extends BaseFragment {

    /**
     * Takes no arguments, so the fragment needs nothing in its Bundle; the host must still call
     * setListener to receive keyword taps.
     */
    public static NewSearchFragment newInstance() {
        NewSearchFragment fragment = new NewSearchFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_search_frag;
    }

    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(R.id.rl_genres_mood)
    RelativeLayout rlGenresMood;
    /**
     * The three recommendation TextViews also carry, as their tag, the playlist shown in their
     * slot, and onClickListener reads it back from there.
     */
    @BindView(R.id.tv_recommend_1)
    TextView tvRecommend_1;
    @BindView(R.id.iv_recommend_1)
    ImageView ivRecommend_1;
    @BindView(R.id.tv_recommend_2)
    TextView tvRecommend_2;
    @BindView(R.id.iv_recommend_2)
    ImageView ivRecommend_2;
    @BindView(R.id.tv_recommend_3)
    TextView tvRecommend_3;
    @BindView(R.id.iv_recommend_3)
    ImageView ivRecommend_3;
    /**
     * The trending keyword sent on a tap is read straight from these views' current text.
     */
    @BindView(R.id.tv_trend_1)
    TextView tvTrend1;
    @BindView(R.id.tv_trend_2)
    TextView tvTrend2;
    @BindView(R.id.tv_trend_3)
    TextView tvTrend3;
    @BindView(R.id.flow_layout_hot)
    TagFlowLayout flow_layout_hot;

    /**
     * The adapter keeps this same list object, so refreshes clear and refill it rather than
     * assigning a new list.
     */
    List<SearchHistory> historyLists;
    SearchHistoryAdapter historyAdapter;
    /**
     * May be null; every keyword tap still logs, but it only forwards when this is set.
     */
    private ITagClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initHistory sets the history adapter before getDatas starts the network
        // request, and both rely on the bound views.
        super.onViewCreated(view, savedInstanceState);
        initHistory();
        getDatas();
    }

    private void getDatas() {
        DataSource.getDiscovery(new ICallback<DiscoveryBean>() {
            @Override
            public void onResponse(Call<DiscoveryBean> call, Response<DiscoveryBean> response) {
                super.onResponse(call, response);
                // A page left (or turned) while the request ran has no views to fill.
                if (!isAdded()) {
                    return;
                }
                // Success needs both an HTTP success and a body whose status is 200. For example,
                // an HTTP 200 reply whose body says status 500 goes to onFailed with the HTTP
                // reason phrase.
                if (response.isSuccessful()) {
                    DiscoveryBean discoveryBean = response.body();
                    if (discoveryBean != null && discoveryBean.status == 200) {
                        onSuccess(discoveryBean);
                    } else {
                        onFailed(response.message());
                    }
                } else {
                    onFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<DiscoveryBean> call, Throwable t) {
                // Transport failures are left to ICallback's own handling, and no toast is shown
                // here.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Fills the page from a discovery result. Each section is filled only when it has at least
     * three entries; with fewer, that section keeps whatever it showed before.
     */
    private void onSuccess(DiscoveryBean bean) {
        if (bean != null) {
            List<DiscoveryBean.PlayListBean> playlistBeans = bean.getPlaylist();
            // Only the first three playlists are shown, and each slot gets the cover, the name and
            // the bean itself as the TextView's tag.
            if (playlistBeans != null && playlistBeans.size() >= 3) {

                GlideUtil.setImage(getActivity(),ivRecommend_1,playlistBeans.get(0).getCover());
                tvRecommend_1.setText(playlistBeans.get(0).getName());
                tvRecommend_1.setTag(playlistBeans.get(0));

                GlideUtil.setImage(getActivity(),ivRecommend_2,playlistBeans.get(1).getCover());
                tvRecommend_2.setText(playlistBeans.get(1).getName());
                tvRecommend_2.setTag(playlistBeans.get(1));

                GlideUtil.setImage(getActivity(),ivRecommend_3,playlistBeans.get(2).getCover());
                tvRecommend_3.setText(playlistBeans.get(2).getName());
                tvRecommend_3.setTag(playlistBeans.get(2));
            }
            List<DiscoveryBean.TrendingSearchBean> keywordsBeans = bean.getTrending_search();
            if (keywordsBeans != null && keywordsBeans.size() >= 3) {
                ArrayList<String> lists = new ArrayList<>();
                // Takes the first min(size, 10) keywords: 14 keywords give 10 tags and 5 give all
                // 5. Two keywords skip the hot tags entirely because of the check above.
                if(keywordsBeans.size()>=10){
                    for (int i=0;i<10;i++){
                        lists.add(keywordsBeans.get(i).getKey_word());
                    }
                }else{
                    for (int i=0;i<keywordsBeans.size();i++){
                        lists.add(keywordsBeans.get(i).getKey_word());
                    }
                }

                // A new adapter is built on each successful response, replacing the previous hot
                // tags.
                SearchHotAdapter hotAdapter= new SearchHotAdapter(getActivity(),lists);
                hotAdapter.setListener(new SearchHotAdapter.IHistoryListener() {
                    @Override
                    public void onTagClickListener(String s) {
                        // s + "" turns a null keyword into the text "null" instead of failing.
                        PointEvent.youngtunes_search_cl_new(6, s+"",-1,1);
                        if(listener != null){
                            // The search point for this keyword is set to type 3 before
                            // forwarding, while history taps set 2, so DataHolder can tell the two
                            // sources apart.
                            DataHolder.getInstance().getSearchPoint(s).setType(3);
                            listener.onTagClickListener(s+"");
                        }
                    }

                    @Override
                    public void onDeleteClickListener(SearchHistory name) {

                    }
                });
                flow_layout_hot.setAdapter(hotAdapter);
            }
        }
    }

    private void onFailed(String message) {
        // Skipped once the fragment is detached, because getActivity would then be null. message +
        // "" shows "null" if the reply has no message.
        if (isAdded())
            ToastAUtil.showToast(getActivity(), message + "");
    }


    /**
     * 初始化搜索历史列表
     */
    private void initHistory() {
        // Starts with an empty list so flowLayout has an adapter before the asynchronous load in
        // getHistory fills it.
        historyLists = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(getActivity(), historyLists);
        historyAdapter.setListener(new SearchHistoryAdapter.IHistoryListener() {
            @Override
            public void onTagClickListener(String name) {
                PointEvent.youngtunes_search_cl_new(6, name+"",-1,1);
                if(listener != null){
                    // Set to type 2 so a history tap is distinguishable from a hot tag tap.
                    DataHolder.getInstance().getSearchPoint(name).setType(2);
                    listener.onTagClickListener(name);
                }

            }

            @Override
            public void onDeleteClickListener(SearchHistory name) {
                // Deletion goes through deleteHistory, which also redraws the list from the
                // repository's reply.
                deleteHistory(name);
            }
        });
        flowLayout.setAdapter(historyAdapter);
        getHistory();
    }


    /**
     * 删除单个历史关键字
     */
    private void deleteHistory(SearchHistory name) {
        // The repository deletes the entry on an io thread and emits the remaining history. That
        // list is shown on the main thread with the same ten-entry cap as getHistory.
        AppRepository.getInstance().deleteSearchHistory(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SearchHistory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<SearchHistory> lists) {
                if (!isAdded()) return;
                // An empty remaining list hides the history header and tags.
                if (historyLists != null && lists != null && lists.size() > 0) {
                    toShowHistory(true);
                    historyLists.clear();
                    if(lists.size() >= 10){
                        for(int i=0;i<10;i++){
                            historyLists.add(lists.get(i));
                        }
                    }else{
                        historyLists.addAll(lists);
                    }

                    historyAdapter.notifyDataChanged();
                } else {
                    toShowHistory(false);
                }
                // The success toast does not depend on whether any history remains.
                ToastAUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.delete_history_success));
            }
        });
    }


    private void getHistory() {
        // Reads stored history on an io thread; onNext runs on the main thread, where the views
        // may be touched.
        AppRepository.getInstance().getSearchHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SearchHistory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<SearchHistory> lists) {
                if (!isAdded()) return;
                if (lists != null && lists.size() > 0) {
                    toShowHistory(true);
                    historyLists.clear();
                    // Keeps only the first ten entries: with 12 stored, entries 0 to 9 are shown;
                    // with 4, all 4 are shown.
                    if(lists.size() >= 10){
                        for(int i=0;i<10;i++){
                            historyLists.add(lists.get(i));
                        }
                    }else{
                        historyLists.addAll(lists);
                    }

                    historyAdapter.notifyDataChanged();
                } else {
                    // No history at all hides both the header and the tag row.
                    toShowHistory(false);
                }
            }
        });
    }


    /**
     * 清空历史记录
     */
    private void clearHitory() {
        // Every outcome, including an error, ends by calling getHistory, so the shown list matches
        // what the repository now holds. After a successful clear, that call hides the section.
        AppRepository.getInstance().clearSearchHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                ToastAUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.clear_history_failed));
                getHistory();
            }

            @Override
            public void onNext(Boolean bo) {
                if (!isAdded()) {
                    return;
                }
                // A false result means the repository reported that the clear did not happen, so
                // it gets the same failure toast as an error.
                if (bo) {
                    ToastAUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.clear_history_success));
                } else {
                    ToastAUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.clear_history_failed));
                }
                getHistory();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setListener(ITagClickListener listener) {
        this.listener = listener;
    }

    public interface ITagClickListener {
        void onTagClickListener(String name);
    }

    /**
     * The header row and the tag row are always shown or hidden together.
     */
    private void toShowHistory(boolean isNotNull){
        if (isNotNull){
            llHistory.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
        }else{
            llHistory.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every bound click id and tells them apart by the view's id.
     */
    @OnClick({R.id.tv_clears, R.id.rl_genres_mood, R.id.ll_recommend_1, R.id.ll_recommend_2,
            R.id.ll_recommend_3, R.id.tv_trend_1, R.id.tv_trend_2, R.id.tv_trend_3})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_clears:
                clearHitory();
                break;
            case R.id.rl_genres_mood:
                if(isAdded())
                    UIHelper.gotoGenresMoods(getActivity());
                break;
            // Each playlist slot logs first and opens the album only if onSuccess stored a
            // playlist in the TextView's tag. Before discovery data arrives the tag is null, so
            // the tap only logs.
            case R.id.ll_recommend_1:
                PointEvent.youngtunes_search_cl_new(4, "0",1,2);
                DiscoveryBean.PlayListBean playListBean_1 = (DiscoveryBean.PlayListBean) tvRecommend_1.getTag();
                if (playListBean_1 != null && isAdded())
                    UIHelper.gotoAlbum(getActivity(), playListBean_1.getName(), playListBean_1.getId(), 0, playListBean_1.getCover(),-1);
                break;
            case R.id.ll_recommend_2:
                PointEvent.youngtunes_search_cl_new(4, "0",2,2);
                DiscoveryBean.PlayListBean playListBean_2 = (DiscoveryBean.PlayListBean) tvRecommend_2.getTag();
                if (playListBean_2 != null && isAdded())
                    UIHelper.gotoAlbum(getActivity(), playListBean_2.getName(), playListBean_2.getId(), 0, playListBean_2.getCover(),-1);
                break;
            case R.id.ll_recommend_3:
                PointEvent.youngtunes_search_cl_new(4, "0",3,2);
                DiscoveryBean.PlayListBean playListBean_3 = (DiscoveryBean.PlayListBean) tvRecommend_3.getTag();
                if (playListBean_3 != null && isAdded())
                    UIHelper.gotoAlbum(getActivity(), playListBean_3.getName(), playListBean_3.getId(), 0, playListBean_3.getCover(),-1);
                break;
            // Trending taps forward whatever text the TextView currently shows, logged and
            // forwarded in the same way for each of the three slots.
            case R.id.tv_trend_1:
                PointEvent.youngtunes_search_cl_new(5, tvTrend1.getText().toString()+"",1,3);
                if(listener != null)
                    listener.onTagClickListener(tvTrend1.getText().toString()+"");
                break;
            case R.id.tv_trend_2:
                PointEvent.youngtunes_search_cl_new(5, tvTrend2.getText().toString()+"",2,3);
                if(listener != null)
                    listener.onTagClickListener(tvTrend2.getText().toString()+"");
                break;
            case R.id.tv_trend_3:
                PointEvent.youngtunes_search_cl_new(5, tvTrend3.getText().toString()+"",3,3);
                if(listener != null)
                    listener.onTagClickListener(tvTrend3.getText().toString()+"");
                break;
        }
    }

    /**
     * Needs an attached fragment, since getActivity is used here without a check.
     */
    private void goTopArtistList() {
        getActivity().startActivity(new Intent(getActivity(), SearchRecListActivity.class));
    }
}
