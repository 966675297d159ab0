/*
 * Builds the app's home screen: a pull-to-refresh list with a banner, shortcut tiles, a
 * recommended-playlist grid, horizontal sections for top tracks, genres, moods and new releases,
 * and a native ad slot. The flow starts in onViewCreated, which calls initViews to set up the
 * list, adapter, scroll listener and ad, and then calls loadData, which asks NewHomeFragPresenter
 * for data. Results come back through the INewHomeFragView callbacks onLoadDataFinish and
 * onLoadDataFailed. A refresh or retry re-runs the same presenter request. The fragment's state
 * lives in a few fields: the last successful bean, the list shared with the recommend adapter, and
 * flags that decide when an interstitial may show.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.AdTimeDateBean;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvp.other.BaseFragment;
import com.lorvotia.MusicMate.mvp.presenters.INewHomeFragView;
import com.lorvotia.MusicMate.mvp.presenters.NewHomeFragPresenter;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.YoutubeWebViewActivity;
import com.lorvotia.MusicMate.ui.adapter.HomeBannerAdapter2;
import com.lorvotia.MusicMate.ui.adapter.HomeGenresAdapter;
import com.lorvotia.MusicMate.ui.adapter.HomeMoodAdapter;
import com.lorvotia.MusicMate.ui.adapter.HomeNewReleaseAdapter;
import com.lorvotia.MusicMate.ui.adapter.HomeRecentAdapter;
import com.lorvotia.MusicMate.ui.adapter.HomeRecomAdapter;
import com.lorvotia.MusicMate.ui.adapter.HomeTopTrackAdapter;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.ui.irecyclerview.OnRefreshListener;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.ui.widget.sivin.Banner;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.schabi.newpipe.extractor.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the presenter's view, as the list's refresh listener and as the click handler for the
 * shortcut tiles in the header. Most actions first log an analytics point through PointEvent and
 * then navigate through UIHelper or an activity starter.
 */
public class NewHomeFragment extends BaseFragment<NewHomeFragPresenter> implements INewHomeFragView, OnRefreshListener, View.OnClickListener {

    /**
     * Container inflated from home_native_ad_view in initAd and added as a footer on every
     * successful load, between the genres and moods sections.
     */
    private NativeAdLayout adParent;
    private View adView;
    private NativeAd nativeAd = null;
    /**
     * Latch for the interstitial: it becomes true once AdInterstitialTool reports a shown ad, and
     * after that showAD makes no more attempts for this fragment instance.
     */
    private boolean isShowAd = false;
    /**
     * Kept up to date by the scroll listener: false only while the list is idle, so showAD does
     * not fire during a fling or drag.
     */
    private boolean isScrolling = false;

    /**
     * Set to true in onViewCreated and read by showAD as one of its three conditions; it is
     * public, so other code can turn interstitials off for this fragment.
     */
    public boolean isonResume = false;
    private Ad mAdInfo;
    /**
     * Copied from mActivity in onViewCreated; the download dialogs and preference writes use it,
     * and the new-release handler falls back to the App instance if it is null.
     */
    private Context mContext;

    @BindView(R.id.new_home_list_view)
    IRecyclerView listView;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    /**
     * Last bean that passed the non-empty check in onLoadDataFinish; the header tile clicks read
     * plids from it.
     */
    private NewHomeBean mBean;

    /**
     * A single list instance backs homeRecomAdapter, so it is cleared and refilled in place rather
     * than replaced, and the adapter keeps pointing at the current data.
     */
    List<NewHomeBean.DataBean.RecommandInfoBean> dataRecs;
    HomeRecomAdapter homeRecomAdapter;

    /**
     * Only used by refreshRecent, which returns early unless all three of these are non-null.
     */
    RecyclerView recentList;
    HomeRecentAdapter homeRecentAdapter;
    View recentView;

    /**
     * Attaches an empty Bundle so getArguments() is non-null for later reads.
     */
    public static NewHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables interstitial attempts in showAD from the moment the view exists.
        isonResume = true;
        mContext = mActivity;
        // initViews must run before loadData, because onLoadDataFinish writes into dataRecs and
        // homeRecomAdapter and adds adParent as a footer, all of which initViews creates.
        initViews();
        loadData();
    }


    private void initViews() {
        // Both guards return before anything is created, so if either the bound list or the
        // activity is missing, dataRecs, the adapter and the ad stay null.
        if (listView == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // The main list is a three-column grid; the recommended playlists are its own items, and
        // every other section is added as a header or footer view.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        listView.setLayoutManager(layoutManager);
        // Pull-to-refresh calls back into onRefresh; load-more is off because the home data
        // arrives in one response.
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(false);
        listView.setOnRefreshListener(this);

        //推荐playlist
        dataRecs = new ArrayList<>();
        homeRecomAdapter = new HomeRecomAdapter(mActivity, dataRecs);
        homeRecomAdapter.setOnItemClickListener(new OnItemClickListener<NewHomeBean.DataBean.RecommandInfoBean>() {
            @Override
            public void onItemClick(int position, NewHomeBean.DataBean.RecommandInfoBean albumsBean, View itemView) {
                if (mActivity != null) {
                    // Logs click code 11 with the playlist id and current playback state, then
                    // opens the album screen with that playlist's name, id and cover, using the
                    // mode arguments 0 and 4.
                    PointEvent.youngtunes_home_cl_new(11, albumsBean.getId() + "", "0", isPlay(), "0");
                    UIHelper.gotoAlbum(mActivity, albumsBean.getName() + "", albumsBean.getId() + "", 0, albumsBean.getCover() + "", 4);
                }
            }
        });
        listView.setIAdapter(homeRecomAdapter);

        //加载广告
        initAd();
        // Each time scrolling stops, this schedules an interstitial attempt; any other state marks
        // the list as scrolling so a pending attempt is skipped.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    isScrolling = false;
                    showAD();
                } else {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Schedules the check through ThreadUtil.runUIThread with the value 1500. The three flags are
     * read when the runnable runs, not when showAD is called, so a scroll that starts in between
     * cancels the attempt. The result of showAd is kept, so a failed attempt leaves the way open
     * for the next idle scroll, while a success blocks later ones.
     */
    public void showAD() {
        ThreadUtil.runUIThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowAd && !isScrolling && isonResume) {
                    isShowAd = AdInterstitialTool.getInstance().showAd(mActivity, null);
                }
            }
        }, 1500);
    }

    /**
     * Creates the native ad for a fixed placement id, inflates its container view and starts the
     * load at once. The listener only reacts to onAdLoaded; errors, clicks, impressions and media
     * downloads are ignored.
     */
    private void initAd() {
        nativeAd = new NativeAd(mActivity, "499504953786780_582585475478727");
        adParent = (NativeAdLayout) LayoutInflater.from(mActivity).inflate(R.layout.home_native_ad_view, null);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad reference is stored before the checks, so mAdInfo can hold an ad that was
                // not displayed.
                mAdInfo = ad;
                // Drops callbacks for an ad that is no longer the current one, including the case
                // after onDestroyView has destroyed and nulled nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAd.isAdInvalidated()) {
                    return;
                }
                showNativeAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        loadNativeAd();
    }

    @Override
    protected NewHomeFragPresenter createPresenter() {
        return new NewHomeFragPresenter(mActivity, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_new_home;
    }

    /**
     * Hides the retry button before asking the presenter, so it reappears only if this request
     * fails or comes back empty.
     */
    @Override
    protected void loadData() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.GONE);
        }
        if (mPresenter != null) {
            mPresenter.loadNewData();
        }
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
    public void onLoadDataFinish(NewHomeBean bean) {
        listView.setRefreshing(false);
        // A response counts as usable only if it has at least one recommended playlist; otherwise
        // the retry button is shown, and the headers and footers from the previous load stay in
        // place because this return comes before they are removed.
        if (bean == null || bean.getData() == null || bean.getData().getRecommand_info() == null || bean.getData().getRecommand_info().size() <= 0) {
            showEmptyView();
            return;
        }
        // Clearing first keeps a refresh from stacking a second copy of every section onto the
        // list.
        listView.getHeaderContainer().removeAllViews();
        listView.getFooterContainer().removeAllViews();
        mBean = bean;
        // The ad-timing request runs only while Utils.YTBHTTP is empty; a successful response in
        // getAdTimeTimes fills it, so later loads skip the request.
        if (Utils.YTBHTTP.isEmpty()) {
            getAdTimeTimes();
        }
        //banner
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getBanner() != null && dataBean.getBanner().size() > 0) {
                View bannerViews = LayoutInflater.from(mActivity).inflate(R.layout.banner_layout, null, false);
                Banner banner = (Banner) bannerViews.findViewById(R.id.banner_view);
                banner.setBannerAdapter(new HomeBannerAdapter2(mActivity, dataBean.getBanner()));
                banner.notifiDataHasChanged();
                listView.addHeaderView(bannerViews);
            }
        }
        //head tips
        if (bean != null && bean.getData() != null && mActivity != null) {
            View headerViews = LayoutInflater.from(mActivity).inflate(R.layout.layout_main_head, null, false);
            headerViews.findViewById(R.id.ly_daily).setOnClickListener(this);
            headerViews.findViewById(R.id.ly_go_youtube).setOnClickListener(this);
            headerViews.findViewById(R.id.ly_playlists).setOnClickListener(this);
            headerViews.findViewById(R.id.ly_charts).setOnClickListener(this);
            headerViews.findViewById(R.id.ly_new_relesases).setOnClickListener(this);
            headerViews.findViewById(R.id.ly_podcasts).setOnClickListener(this);
            // The YouTube tile shows if either the DOWNLOAD_MODE preference or the
            // PRIORITY_SWITCH_STATUS value is true. isStatusShow already includes isDownloadMode,
            // so the test is true whenever either one is set.
            boolean isDownloadMode = SharedPreferencesUtil.getBoolean(mActivity, "DOWNLOAD_MODE", false);
            boolean isStatusShow = isDownloadMode || (boolean) SPUtil.getData(mActivity, "PRIORITY_SWITCH_STATUS", false);
            if (isDownloadMode || isStatusShow) {
                headerViews.findViewById(R.id.ly_go_youtube).setVisibility(View.VISIBLE);
            } else {
                headerViews.findViewById(R.id.ly_go_youtube).setVisibility(View.GONE);
            }

            ImageView iv_daily = (ImageView) headerViews.findViewById(R.id.iv_daily);
            // Picks a drawable per day of the month: on the 7th, "dd" formats as "07",
            // Integer.valueOf gives 7 and the lookup is for main_head_daily_7 in the app package.
            // getIdentifier returns 0 when no drawable has that name.
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            String sDate = sdf.format(new Date(System.currentTimeMillis()));
            int dayofMon = Integer.valueOf(sDate);

            iv_daily.setImageResource(getResources().getIdentifier("main_head_daily_" + dayofMon, "drawable", "com.lorvotia.MusicMate"));
            listView.addHeaderView(headerViews);
        }

        //recommend playlists
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getRecommand_info() != null && dataBean.getRecommand_info().size() > 0) {
                View headerViews = LayoutInflater.from(mActivity).inflate(R.layout.layout_recomend, null, false);
                TextView tv_head_tip = (TextView) headerViews.findViewById(R.id.tv_head_tip);
                tv_head_tip.setText(R.string.recom_playlists);
                headerViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(10, "recommend", "0", isPlay(), "0");
                            UIHelper.gotoRecommendActivity(mActivity);
                        }
                    }
                });
                listView.addHeaderView(headerViews);
                // Refills the shared list in place and notifies, so the grid under this header
                // shows the new recommendations.
                dataRecs.clear();
                dataRecs.addAll(dataBean.getRecommand_info());
                homeRecomAdapter.notifyDataSetChanged();
            } else {
                dataRecs.clear();
                homeRecomAdapter.notifyDataSetChanged();
            }
        }

        //top tracks
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getToptrack_songs() != null && dataBean.getToptrack_songs().size() > 0) {
                //head
                View footerTopHost = LayoutInflater.from(mActivity).inflate(R.layout.item_new_home_horizontal, null, false);
                TextView tv_head_tip = (TextView) footerTopHost.findViewById(R.id.tv_head_tip);
                tv_head_tip.setText(R.string.top_tracks);
                LinearLayout ly_see_all = (LinearLayout) footerTopHost.findViewById(R.id.ly_see_all);
                ly_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null && dataBean != null) {
                            PointEvent.youngtunes_home_cl_new(7, dataBean.getToptrack_plid() + "", "0", isPlay(), "0");
                            UIHelper.gotoAlbum(view.getContext(), null, dataBean.getToptrack_plid() + "", 0, 3);
                        }
                    }
                });

                //list
                RecyclerView list = (RecyclerView) footerTopHost.findViewById(R.id.list_views);
                GridLayoutManager layoutManagerTops = new GridLayoutManager(mActivity, 3);
                list.setLayoutManager(layoutManagerTops);
                List<NewHomeBean.DataBean.ToptrackSongsBean> topTracks = dataBean.getToptrack_songs();
                // Keeps its own copy of the top tracks. A row click turns the whole copy into the
                // play queue, so the chosen song plays in the context of the full chart.
                final List topList = new ArrayList<NewHomeBean.DataBean.ToptrackSongsBean>();
                topList.addAll(topTracks);
                HomeTopTrackAdapter homeTopTrackAdapter = new HomeTopTrackAdapter(mActivity, topTracks);
                homeTopTrackAdapter.setOnItemClickListener(new OnItemClickListener<NewHomeBean.DataBean.ToptrackSongsBean>() {
                    @Override
                    public void onItemClick(int position, NewHomeBean.DataBean.ToptrackSongsBean albumsBean, View itemView) {
                        int id = itemView.getId();
                        switch (id) {
                            case R.id.iv_item_play:
                                // The download button does nothing unless one of the two switches
                                // is on. If one is, storage permission is requested, and only
                                // after it is granted is the source value 4 recorded and the
                                // add-to-download dialog opened for this single song.
                                boolean isDownloadMode = SharedPreferencesUtil.getBoolean(mActivity, "DOWNLOAD_MODE", false);
                                boolean isStatusShow = isDownloadMode || (boolean) SPUtil.getData(mActivity, "PRIORITY_SWITCH_STATUS", false);
                                if (!isDownloadMode && !isStatusShow) {
                                    return;
                                }
                                requestSDPermission(new OnPerssiomison() {
                                    @Override
                                    public void onSucceed(int grantedPermissionCode) {
                                        SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "" + 4);
                                        SongList songList = new SongList(albumsBean.getName(), "", "", albumsBean.getArtist_name(), albumsBean.getYoutube_id());
                                        List<SongList> songLists = new ArrayList<>();
                                        songLists.add(songList);
                                        DialogUtil.showAddtoDownload(mContext, songLists, 1);
                                    }
                                });
                                break;
                            case R.id.new_root:
                                // Converts every chart entry with
                                // SyncBeans.topTrackBeanToSongList. topList is never null here, so
                                // sls is always built and the branch below depends on the clicked
                                // song's youtube id.
                                List<SongList> sls = null;
                                if (topList != null) {
                                    sls = new ArrayList<>();
                                    for (int i = 0; i < topList.size(); i++) {
                                        sls.add(SyncBeans.topTrackBeanToSongList((NewHomeBean.DataBean.ToptrackSongsBean) topList.get(i)));
                                    }
                                }
                                // A song without a youtube id opens the full top-track album (code
                                // 9) instead of playing.
                                if (sls == null || albumsBean == null || TextUtils.isEmpty(albumsBean.getYoutube_id())) {
                                    if (mActivity != null) {
                                        PointEvent.youngtunes_home_cl_new(9, dataBean.getToptrack_plid() + "", "0", isPlay(), "0");
                                        UIHelper.gotoAlbum(itemView.getContext(), null, dataBean.getToptrack_plid() + "", 0, 3);
                                    }
                                } else {
                                    if (mActivity != null) {
                                        PointEvent.youngtunes_home_cl_new(8, dataBean.getToptrack_plid() + "", "0", isPlay(), albumsBean.getYoutube_id() + "");
                                        // Builds a queue of all chart songs starting at index 0 of
                                        // the list, with playingIndex set to the clicked row. For
                                        // example, a tap on the third row of a ten-song chart
                                        // queues all ten with playingIndex 2, and the detail
                                        // screen then opens with the arguments 1, 101 and 1.
                                        PlayList playList = new PlayList();
                                        playList.addSong(sls, 0);
                                        playList.name = UiUtils.getString(R.string.top_tracks);
                                        playList.playingIndex = position;
                                        playList.prepare();
                                        UIHelper.gotoDetail(mActivity, playList, 1, 101, 1, null);
                                    }
                                }
                                break;
                        }

                    }
                });
                list.setAdapter(homeTopTrackAdapter);
                listView.addFooterView(footerTopHost);
            }
        }
        //genres
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getGenres_info() != null && dataBean.getGenres_info().size() > 0) {
                //head
                View footerTopHost = LayoutInflater.from(mActivity).inflate(R.layout.item_new_home_horizontal, null, false);
                TextView tv_head_tip = (TextView) footerTopHost.findViewById(R.id.tv_head_tip);
                tv_head_tip.setText(R.string.genres);
                LinearLayout ly_see_all = (LinearLayout) footerTopHost.findViewById(R.id.ly_see_all);
                ly_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(20, "0", "0", isPlay(), "0");
                            UIHelper.gotoGenresActivity(mActivity);
                        }
                    }
                });

                //list
                RecyclerView list = (RecyclerView) footerTopHost.findViewById(R.id.list_views);
                GridLayoutManager layoutManagerTops = new GridLayoutManager(mActivity, 3);
                list.setLayoutManager(layoutManagerTops);
                List<NewHomeBean.DataBean.GenresInfoBean> topTracks = dataBean.getGenres_info();
                HomeGenresAdapter homeTopTrackAdapter = new HomeGenresAdapter(mActivity, topTracks);
                homeTopTrackAdapter.setOnItemClickListener(new OnItemClickListener<NewHomeBean.DataBean.GenresInfoBean>() {
                    @Override
                    public void onItemClick(int position, NewHomeBean.DataBean.GenresInfoBean albumsBean, View itemView) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(21, albumsBean.getId() + "", albumsBean.getName() + "", isPlay(), "0");
                            // Genre tiles open the album screen with position -1 and mode 16;
                            // moods below use the same values with their own event code.
                            UIHelper.gotoAlbum(mActivity, albumsBean.getName() + "", albumsBean.getId() + "", -1, albumsBean.getCover() + "", 16);
                        }
                    }
                });
                list.setAdapter(homeTopTrackAdapter);
                listView.addFooterView(footerTopHost);
            }
        }
        // footer ad
        listView.addFooterView(adParent);

        //moods
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getMoods_info() != null && dataBean.getMoods_info().size() > 0) {
                //head
                View footerTopHost = LayoutInflater.from(mActivity).inflate(R.layout.item_new_home_horizontal, null, false);
                TextView tv_head_tip = (TextView) footerTopHost.findViewById(R.id.tv_head_tip);
                tv_head_tip.setText(R.string.mood_playlist);
                LinearLayout ly_see_all = (LinearLayout) footerTopHost.findViewById(R.id.ly_see_all);
                ly_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(18, "0", "0", isPlay(), "0");
                            UIHelper.gotoMoodsActivity(mActivity);
                        }
                    }
                });

                //list
                RecyclerView list = (RecyclerView) footerTopHost.findViewById(R.id.list_views);
                GridLayoutManager layoutManagerTops = new GridLayoutManager(mActivity, 3);
                list.setLayoutManager(layoutManagerTops);
                List<NewHomeBean.DataBean.MoodsInfoBean> topTracks = dataBean.getMoods_info();
                HomeMoodAdapter homeTopTrackAdapter = new HomeMoodAdapter(mActivity, topTracks);
                homeTopTrackAdapter.setOnItemClickListener(new OnItemClickListener<NewHomeBean.DataBean.MoodsInfoBean>() {
                    @Override
                    public void onItemClick(int position, NewHomeBean.DataBean.MoodsInfoBean albumsBean, View itemView) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(19, albumsBean.getId() + "", albumsBean.getName() + "", isPlay(), "0");
                            UIHelper.gotoAlbum(mActivity, albumsBean.getName() + "", albumsBean.getId() + "", -1, albumsBean.getCover() + "", 16);
                        }
                    }
                });
                list.setAdapter(homeTopTrackAdapter);
                listView.addFooterView(footerTopHost);
            }
        }


        //New release tracks
        if (bean != null && bean.getData() != null && mActivity != null) {
            final NewHomeBean.DataBean dataBean = bean.getData();
            if (dataBean.getNewrelease_songs() != null && dataBean.getNewrelease_songs().size() > 0) {
                //head
                View footerTopHost = LayoutInflater.from(mActivity).inflate(R.layout.item_new_home_horizontal, null, false);
                TextView tv_head_tip = (TextView) footerTopHost.findViewById(R.id.tv_head_tip);
                tv_head_tip.setText(R.string.new_releases);
                LinearLayout ly_see_all = (LinearLayout) footerTopHost.findViewById(R.id.ly_see_all);
                ly_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null) {
                            PointEvent.youngtunes_home_cl_new(13, dataBean.getNewrelease_plid() + "", "0", isPlay(), "0");
                            UIHelper.gotoAlbum(view.getContext(), null, dataBean.getNewrelease_plid() + "", 0, 3);
                        }
                    }
                });

                //list
                RecyclerView list = (RecyclerView) footerTopHost.findViewById(R.id.list_views);
                GridLayoutManager layoutManagerTops = new GridLayoutManager(mActivity, 3);
                list.setLayoutManager(layoutManagerTops);
                List<NewHomeBean.DataBean.NewreleaseSongsBean> topTracks = dataBean.getNewrelease_songs();

                final List topList = new ArrayList<NewHomeBean.DataBean.NewreleaseSongsBean>();
                topList.addAll(topTracks);
                HomeNewReleaseAdapter homeTopTrackAdapter = new HomeNewReleaseAdapter(mActivity, topTracks);
                homeTopTrackAdapter.setOnItemClickListener(new OnItemClickListener<NewHomeBean.DataBean.NewreleaseSongsBean>() {
                    @Override
                    public void onItemClick(int position, NewHomeBean.DataBean.NewreleaseSongsBean albumsBean, View itemView) {
                        // The new-release handler does not assume mContext is set and falls back
                        // to the application instance for the preference reads and the dialog.
                        if (mContext == null) {
                            mContext = App.getInstance();
                        }
                        int id = itemView.getId();
                        switch (id) {
                            case R.id.iv_item_play:
                                boolean isDownloadMode = SharedPreferencesUtil.getBoolean(mContext, "DOWNLOAD_MODE", false);
                                boolean isStatusShow = isDownloadMode || (boolean) SPUtil.getData(mContext, "PRIORITY_SWITCH_STATUS", false);
                                if (!isDownloadMode && !isStatusShow) {
                                    return;
                                }
                                requestSDPermission(new OnPerssiomison() {
                                    @Override
                                    public void onSucceed(int grantedPermissionCode) {
                                        // Unlike the top-track handler, this checks the youtube id
                                        // after permission is granted and does nothing if it is
                                        // missing. Otherwise it records the source value 5 before
                                        // opening the download dialog.
                                        if (albumsBean == null || TextUtils.isEmpty(albumsBean.getYoutube_id())) {
                                            return;
                                        }
                                        SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "" + 5);
                                        SongList songList = new SongList(albumsBean.getName(), "", "", albumsBean.getArtist_name(), albumsBean.getYoutube_id());
                                        List<SongList> songLists = new ArrayList<>();
                                        songLists.add(songList);
                                        DialogUtil.showAddtoDownload(mContext, songLists, 1);
                                    }
                                });
                                break;
                            case R.id.new_root:
                                List<SongList> sls = null;
                                // sls stays null when the copied list is empty, and the check
                                // below then falls back to the new-release album page (code 15).
                                if (topList != null && topList.size() > 0) {
                                    sls = new ArrayList<>();
                                    for (int i = 0; i < topList.size(); i++) {
                                        sls.add(SyncBeans.newReleaseBeanToSongList((NewHomeBean.DataBean.NewreleaseSongsBean) topList.get(i)));
                                    }
                                }
                                if (TextUtils.isEmpty(albumsBean.getYoutube_id()) || sls == null || sls.size() <= 0) {
                                    if (mActivity != null) {
                                        PointEvent.youngtunes_home_cl_new(15, dataBean.getNewrelease_plid() + "", "0", isPlay(), "0");
                                        UIHelper.gotoAlbum(itemView.getContext(), null, dataBean.getNewrelease_plid() + "", 0, 3);
                                    }
                                } else {
                                    // Logs code 14 before the activity check, so the event is
                                    // recorded even when the detail screen cannot open; the queue
                                    // is built as for top tracks but opened with the argument 115.
                                    PointEvent.youngtunes_home_cl_new(14, dataBean.getNewrelease_plid() + "", "0", isPlay(), albumsBean.getYoutube_id() + "");
                                    if (mActivity != null) {
                                        PlayList playList = new PlayList();
                                        playList.addSong(sls, 0);
                                        playList.name = UiUtils.getString(R.string.new_releases);
                                        playList.playingIndex = position;
                                        playList.prepare();
                                        UIHelper.gotoDetail(mActivity, playList, 1, 115, 1, null);
                                    }
                                }
                                break;
                        }
                    }
                });
                list.setAdapter(homeTopTrackAdapter);
                listView.addFooterView(footerTopHost);
            }
        }
    }

    /**
     * Requests the ad-timing settings. A response with data stores the interstitial interval under
     * ADTIME_TIME_NEW3 and sets Utils.YTBHTTP from the response. A network failure stores 0 under
     * the same key and leaves Utils.YTBHTTP empty, so the next successful load asks again. A
     * response missing its body or data changes nothing.
     */
    private void getAdTimeTimes() {
        DataSource.getAdTimeTimes(new ICallback<AdTimeDateBean>() {
            @Override
            public void onResponse(Call<AdTimeDateBean> call, Response<AdTimeDateBean> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }
                SPUtil.saveData(mContext, "ADTIME_TIME_NEW3", response.body().getData().getinter_screen_ad_secs());
                Utils.YTBHTTP = response.body().getData().getVdieo_info_url();
            }

            @Override
            public void onFailure(Call<AdTimeDateBean> call, Throwable caughtError) {
                super.onFailure(call, caughtError);
                SPUtil.saveData(mContext, "ADTIME_TIME_NEW3", 0);
            }
        });
    }

    @Override
    public void onLoadDataFailed(String result) {
        showEmptyView();
        if (!TextUtils.isEmpty(result)) {
            if (mActivity != null) {
                ToastAUtil.showToast(mActivity, result + "");
            }
        }
    }

    private void showEmptyView() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    public void loadNativeAd() {
        nativeAd.loadAd();
    }

    public void showNativeAd() {
    }

    /**
     * Destroys the native ad and clears the field before the view goes away; the null then makes
     * any late onAdLoaded return at its identity check.
     */
    @Override
    public void onDestroyView() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroyView();
    }

    /**
     * Bound by ButterKnife to the retry button; it hides itself and repeats the presenter request
     * without rebuilding any views here.
     */
    @OnClick({R.id.btn_retry})
    public void retryClick() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.GONE);
        }
        if (mPresenter != null) {
            mPresenter.loadNewData();
        }
    }

    /**
     * Called by the list's pull-to-refresh; the spinner stops in onLoadDataFinish, which turns
     * refreshing off before any other check.
     */
    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            btnRetry.setVisibility(View.GONE);
            mPresenter.loadNewData();
        }
    }

    @Override
    public void refreshRecent() {
        if (recentList == null) {
            return;
        }
        if (homeRecentAdapter == null) {
            return;
        }
        if (recentView == null) {
            return;
        }
        List<SongList> displaySongs = new ArrayList<SongList>();
        List<SongList> recentSongs = DataSource.recentPlayList.songs;
        if (recentSongs.size() > 0) {
            recentView.setVisibility(View.VISIBLE);
            displaySongs.addAll(recentSongs);
            Collections.reverse(displaySongs);
            displaySongs.add(new SongList("", "", "", "", ""));
            homeRecentAdapter.setDatas(displaySongs);
        } else {
            recentView.setVisibility(View.GONE);
        }
    }

    /**
     * Playback state sent with the analytics events; it is false whenever the host is not a
     * MainActivity.
     */
    private boolean isPlay() {
        if (mActivity != null && mActivity instanceof MainActivity) {
            return ((MainActivity) mActivity).isPlaying();
        }
        return false;
    }

    /**
     * Handles the six shortcut tiles added in onLoadDataFinish. Each checks for an activity, logs
     * its own event code and opens its screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_daily:
                if (mActivity != null) {
                    PointEvent.youngtunes_home_cl_new(36, "", "", false, "");
                    // The daily tile reuses the top-track playlist id from the last loaded bean,
                    // with the arguments 1 and 36.
                    UIHelper.gotoAlbum(view.getContext(), null, mBean.getData().getToptrack_plid() + "", 1, 36);
                }
                break;
            case R.id.ly_go_youtube:
                if (mActivity != null) {
                    PointEvent.youngtunes_home_cl_new(41, "", "", false, "");
                    YoutubeWebViewActivity.startActivity(mActivity);
                }
                break;
            case R.id.ly_playlists:
                if (mActivity != null) {
                    PointEvent.youngtunes_home_cl_new(37, "", "", false, "");
                    GeneralSubActivity.startActivity(mActivity, getString(R.string.main_head_playlists), HomePlayListFragment.class.getName());
                }
                break;
            case R.id.ly_charts:
                if (mActivity != null) {
                    PointEvent.youngtunes_home_cl_new(38, "", "", false, "");
                    UIHelper.gotoChartActivity(mActivity);
                }
                break;
            case R.id.ly_new_relesases:
                if (mActivity != null) {
                    // Falls back to the fixed id 15491 when no bean has loaded yet; otherwise it
                    // uses the new-release plid from the last response.
                    String plid = "15491";
                    if (mBean != null && mBean.getData() != null) {
                        plid = mBean.getData().getNewrelease_plid() + "";
                    }
                    PointEvent.youngtunes_home_cl_new(39, plid, "0", isPlay(), "0");
                    UIHelper.gotoAlbum(view.getContext(), null, plid, 0, 3);
                }
                break;
            case R.id.ly_podcasts:
                if (mActivity != null) {
                    PointEvent.youngtunes_home_cl_new(40, "", "", false, "");
                    GeneralSubActivity.startActivity(mActivity, getString(R.string.main_head_podcasts), PodcastFragment.class.getName());
                }
                break;
        }
    }

    /**
     * Shows a PlayListsYoutubeDialog2 for one queue item with a click listener that ignores every
     * choice, and calls show only if the dialog is not already showing.
     */
    private void showOperatDialog(String title, String desc, PlayQueueItem item, boolean flag, String tag) {
        PlayListsYoutubeDialog2 dialog = new PlayListsYoutubeDialog2(getActivity(), title, desc, item, flag, tag);
        dialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int which) {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
