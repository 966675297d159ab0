/*
 * Shows the downloaded podcasts in a recycler list and reacts to taps on them. After the view is
 * created it builds an empty list, hands that same list to the adapter and asks the presenter to
 * load data two seconds later. The presenter answers through onLoadDataSuccess, which refills the
 * shared list and refreshes the adapter and the empty or content state. The fragment is registered
 * with EventBus from onCreate to onDestroy, and a matching string event starts another delayed
 * reload.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.localplayer.PlayModeEnum;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvp.other.BaseFragment;
import com.lorvotia.MusicMate.mvp.presenters.DownloadPodcastsFragPresenter;
import com.lorvotia.MusicMate.mvp.views.IDownloadPodcastFragView;
import com.lorvotia.MusicMate.ui.adapter.DownPodcastsAdapter;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播客下载
 */
public class DownloadPodcastsFragment extends BaseFragment<DownloadPodcastsFragPresenter> implements IDownloadPodcastFragView, DownPodcastsAdapter.ItemViewClickListener{

    @BindView(R.id.list_view)
    IRecyclerView listView;

    @BindView(R.id.btn_edit_all)
    TextView btnEditAll;
    @BindView(R.id.btn_delete_choose)
    TextView btnDeleteChoose;
    @BindView(R.id.ll_shuffle_all)
    View shuffleAll;

    DownPodcastsAdapter adapter;

    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced;
     * assigning a new list would leave the adapter showing the old data.
     */
    List<DownVideoBean> audios;

    public static DownloadPodcastsFragment newInstance() {
        Bundle args = new Bundle();
        DownloadPodcastsFragment fragment = new DownloadPodcastsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so onEvent is only delivered while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_podcasts_down;
    }


    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected DownloadPodcastsFragPresenter createPresenter() {
        return new DownloadPodcastsFragPresenter(mActivity, this);
    }

    @Override
    protected void loadData() {
        Runnable loadDataRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs when the delayed task fires, because the presenter may not be
                // available by then.
                if (mPresenter != null) {
                    mPresenter.loadFileDatas();
                }
            }
        };
        // Posts the load to the UI thread after 2000 ms, so the list stays empty until then; each
        // call posts another delayed load.
        ThreadUtil.runUIThread(loadDataRunnable, 2000L);
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        // Order matters: audios must exist before initListView gives it to the adapter, and the
        // adapter must exist before loadData can deliver results into it.
        initData();
        initListView();
        loadData();
    }

    private void initData() {
        audios = new ArrayList<>();
    }

    private void initListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownPodcastsAdapter(getActivity(), audios);
        listView.setIAdapter(adapter);

        adapter.setItemViewClickListener(this);

    }

    @Override
    public void onChildViewClickListener(DownVideoBean audio, int groupPos, View v) {
        // Only the item_menu_down child view opens the dialog; clicks on any other child view are
        // ignored.
        if (v.getId() == R.id.item_menu_down) {
            PointEvent.youngtunes_mydownloaded_cl(3);
            mPresenter.showAudioDialog(audio, 112);
        }
    }

    @Override
    public void onChildDeleteClickListener(final DownVideoBean bean, int position, View v) {
        PointEvent.youngtunes_mydownloading_cl(1);

        DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system download is removed by its id first, then the presenter drops the matching
        // task from its own records.
        downloadManager.remove(bean.getDownTagId());
        mPresenter.removeOneDownTask(bean);
    }

    @Override
    public void onItemClick(final int child, DownVideoBean audio, View parent) {
        //音乐播放页面
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mActivity != null) {
            PointEvent.youngtunes_mydownloaded_cl(1);
            UIHelper.gotoPlayerActivity(mActivity, audio.getAddress()
                    , 4, audio.getId(), 0,
                    112, 6);
        }
    }

    /**
     * 全部编辑、播放
     */
    @OnClick({R.id.btn_edit_all, R.id.ll_shuffle_all})
    public void onClickEditAll(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_all:
                PointEvent.youngtunes_mydownloaded_cl(4);
                if (mActivity != null && !mActivity.isFinishing()) {
                    UIHelper.goLocalYtbEditActivity(mActivity);
                }
                break;
            case R.id.ll_shuffle_all:
                PointEvent.youngtunes_mydownloaded_cl(6);
                // Shuffle saves the shuffle play mode and opens the player on the first item of
                // the adapter's list; with an empty or null list nothing happens.
                List<DownVideoBean> stringAudios = adapter.getDatas();
                if (stringAudios != null && stringAudios.size() > 0) {
                    Preferences.savePlayMode(PlayModeEnum.SHUFFLE.value());
                    UIHelper.gotoPlayerActivity(mActivity, stringAudios.get(0).getAddress()
                            , 2, stringAudios.get(0).getId(), 0,
                            112, 6);
                }
                break;
        }
    }

    /**
     * Delete Choose
     */
    @OnClick(R.id.btn_delete_choose)
    public void onClickDeleteChoose() {
        // Guards the case where the delete button is clicked before initListView has created the
        // adapter.
        if (adapter != null) {
            List<DownVideoBean> stringAudios = adapter.getDatas();
            mPresenter.showDeleteConfig(stringAudios);
        }
    }

    /**
     * 数据更新/回调
     */
    @Override
    public void onLoadDataSuccess(List<DownVideoBean> datas) {
        audios.clear();
        // A null result is treated like an empty one: the list stays cleared and the empty state
        // is shown.
        if(datas != null){
            audios.addAll(datas);
        }
        if (audios.size() <= 0) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void expandAll() { }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(String event){
        // EventBus calls this for every posted String; only the "onDownLoadPodcastList" value
        // triggers a reload, and only while the fragment is attached to an activity.
        if(event.equals("onDownLoadPodcastList")){
            if(getActivity() != null){
                loadData();
            }
        }
    }

}
