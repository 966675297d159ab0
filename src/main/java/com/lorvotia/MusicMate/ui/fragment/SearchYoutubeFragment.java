/*
 * Shows song search results for one word in a paged, pull-to-refresh list, with an optional
 * best-match artist header above them. The word arrives through the fragment arguments. initData
 * builds the adapter, starts the best-match request and the first page request, and hands the
 * adapter a map of finished downloads. Each page goes from setSearchWord into setData, which mixes
 * placeholder rows (item type 1) among the songs and then replaces or appends the adapter data
 * depending on the page field. Taps on song rows start playback through the background player's
 * queue or a detail screen, chosen from saved preferences, while a row's more and download icons
 * open a playlist dialog or a download dialog.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.SearchPoint;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SearchSongBestMatch;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.TabSongBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.activity.SearchMainActivity;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.ui.adapter.SearchSongsAdapter;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;


/**
 * Acts as its own listener in four roles: adapter row taps, pull-to-refresh, load-more, and
 * per-view clicks on a row's icons. The two onItemClick overloads are told apart only by their
 * parameter lists.
 */
public class SearchYoutubeFragment extends SubscripBaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnItemClickListener<TabSongBean.DataBean.SongBean> {
    /**
     * Key under which newInstance stores the search word and onCreate reads it back.
     */
    public static final String ARG_WORD = "SEARCH_WORD";
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rl_loading)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.layout_error)
    View error;
    /**
     * Replaced in onCreate by the saved preference unless that value is empty, and passed as the
     * first argument of every best-match analytics event.
     */
    private String source = "-1";
    public String word;
    Unbinder unbinder;
    private String nextToken = "";
    /**
     * Page number sent with each search. At 1, setData replaces the adapter list, and at any
     * higher value it appends. onRefresh resets it to 1 and onLoadMoreRequested increments it.
     */
    private int page = 1;
    private int pagesize = 20;
    private SearchSongsAdapter searchAdapter;
    private View adView;
    private NativeAd nativeAd;
    private BannerAd bannerAd;
    /**
     * Per-word record taken from DataHolder. Song taps store the tapped id in it, and downloads
     * set its flag and counter.
     */
    private SearchPoint searchPoint;

    /**
     * Keeps the word in the arguments Bundle rather than in a field, so onCreate can read it back
     * when the system re-creates the fragment.
     */
    public static SearchYoutubeFragment newInstance(String word) {

        Bundle args = new Bundle();

        args.putString(ARG_WORD, word);
        SearchYoutubeFragment fragment = new SearchYoutubeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onViewCreated, handed to PlayListsDialog, and fed activity results in
     * onActivityResult.
     */
    CallbackManager callbackManager;
    private CoordinatorLayout rootAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, word and searchPoint stay null.
        if (getArguments() != null) {
            word = getArguments().getString(ARG_WORD);
            searchPoint = DataHolder.getInstance().getSearchPoint(word);
        }
        if (getContext() != null) {
            String source = (String) SPUtil.getData(getContext(), "sourse", "-1");
            // An empty stored string is ignored, so source keeps its "-1" default.
            if (!TextUtils.isEmpty(source)) {
                this.source = source;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initData, so it already exists when a row's more icon opens
        // PlayListsDialog.
        callbackManager = CallbackManager.Factory.create();
        initData();
    }

    private RelativeLayout search_right_download;
    private TextView tv_search_num;

    private void initData() {
        // The download badge is borrowed only when the host is SearchMainActivity. In any other
        // host, rootAnimation, search_right_download and tv_search_num stay null.
        if (getActivity() instanceof SearchMainActivity) {
            SearchMainActivity activity = (SearchMainActivity) getActivity();
            rootAnimation = activity.rootAnimation;
            search_right_download = activity.search_right_download;
            tv_search_num = activity.tv_search_num;
            // The badge is hidden when DataHolder reports zero download tasks and otherwise shows
            // the count, e.g. 3 tasks shows "3".
            if (DataHolder.getInstance().getTaskDownSize() == 0) {
                tv_search_num.setVisibility(View.GONE);
            } else {
                tv_search_num.setVisibility(View.VISIBLE);
                tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
            }
        }
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 20 off-screen row views cached, so they are reused without rebinding.
        mRecyclerview.setItemViewCacheSize(20);

        searchAdapter = new SearchSongsAdapter(getContext(), new ArrayList<>(), word);

        // Lets the best-match header and the footer stay visible while the empty view is showing.
        searchAdapter.setHeaderFooterEmpty(true, true);
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setEnableLoadMore(true);
        mRecyclerview.setAdapter(searchAdapter);
        // When scrolling reaches the end of the list, the adapter calls onLoadMoreRequested.
        searchAdapter.setOnLoadMoreListener(this, mRecyclerview);
        // Starts the asynchronous best-match lookup. The header itself is added later, and only if
        // an artist name comes back.
        addHeadViewBsetMatch();
        // The empty view is what shows in the list area before the first page fills it.
        searchAdapter.setEmptyView(R.layout.view_load_more);
        searchAdapter.setListener(this);

        mSwipeLayout.setOnRefreshListener(this);
        // The list stays hidden until the first response calls showDataView or showErrorView.
        showLoadingView();
        // Requests page 1, because page starts at 1.
        setSearchWord(word);
        Map<String, DownVideoBean> downMap = new HashMap<>();
        // downStatus 8: finished downloads
        List<DownVideoBean> downApps = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("downStatus", Integer.valueOf(8)));
        if (downApps != null) {
            for (DownVideoBean down : downApps) {
                String youtubeId = down.getYoutubeId();
                if (down.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                    // key by the id without its last three characters
                    int sub = youtubeId.length() - 3;
                    // Only ids of four or more characters qualify. For example, an 11-character id
                    // gives sub 8 and an 8-character key, while a 3-character id gives sub 0 and
                    // is skipped.
                    if (sub > 0 && youtubeId.length() > sub) {
                        String substring = youtubeId.substring(0, sub);
                        // When two downloads share a trimmed key, the later row in the query
                        // result replaces the earlier one.
                        downMap.put(substring, down);
                    }
                }

            }
            // If the query returns null, the adapter's download map is never set.
            searchAdapter.setDownMap(downMap);
        }

    }


    /**
     * Fetches one page for word at the current page. Success and failure both stop the refresh
     * spinner, and every outcome ends in either showDataView or showErrorView.
     */
    public void setSearchWord(final String word) {
        // Start time for the search-duration event sent when a response arrives. Failures send no
        // duration.
        final long start = System.currentTimeMillis();
        DataSource.searchSongs(page, word, new ICallback<TabSongBean>() {
            @Override
            public void onResponse(Call<TabSongBean> call, Response<TabSongBean> response) {
                super.onResponse(call, response);
                // The callback can arrive after onDestroyView, when ButterKnife's unbind has
                // nulled the bound views.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                long end = System.currentTimeMillis();
                long time = end - start;
                PointEvent.youngtunes_search_time(time + "");
                // A successful status with a null body is handled like a failed status: the
                // message is toasted and the error view is shown.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setData(response.body());
                        showDataView();
                    } else {
                        loadFail(response.message());
                        showErrorView();
                    }
                } else {
                    loadFail(response.message());
                    showErrorView();
                }
            }

            @Override
            public void onFailure(Call<TabSongBean> call, Throwable t) {
                super.onFailure(call, t);
                loadFail(t.getLocalizedMessage());
                showErrorView();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. Placeholder rows are inserted
     * into the response's own song list before that list reaches the adapter.
     */
    private void setData(TabSongBean response) {
        if (page == 1) {
                // insert placeholder items (item type 1) between the songs
                for (int i = 0; i < response.getData().getSong().size(); i++) {
                    // The list grows as placeholders go in, and the loop bound is re-read on each
                    // pass. With 20 songs, a placeholder goes in at index 8 (size 21), then
                    // another at 16 (size 22), and then the loop ends.
                    if (i > 0 && i % 8 == 0) {
                        TabSongBean.DataBean.SongBean new_none = new TabSongBean.DataBean.SongBean();
                        new_none.setItemType(1);
                        response.getData().getSong().add(i, new_none);
                    }
                }
                // A single song gets a placeholder after it. The size is then 2, so the next check
                // adds another one, giving song, placeholder, placeholder. An empty list gets
                // none.
                if (response.getData().getSong().size() == 1) {
                    TabSongBean.DataBean.SongBean new_none = new TabSongBean.DataBean.SongBean();
                    new_none.setItemType(1);
                    response.getData().getSong().add(1, new_none);
                }
                // In the 20-song example, a placeholder inserted at index 2 shifts the earlier
                // ones, leaving placeholders at 2, 9 and 17 in a list of 23.
                if (response.getData().getSong().size() >= 2) {
                    TabSongBean.DataBean.SongBean new_none = new TabSongBean.DataBean.SongBean();
                    new_none.setItemType(1);
                    response.getData().getSong().add(2, new_none);
                }
                searchAdapter.setData(response.getData().getSong());

        } else {
                 for (int i = 0; i < response.getData().getSong().size(); i++) {
                     // Positions are counted on from the rows the adapter already holds. With 23
                     // held and 20 new songs, i = 7 gives 30 and a placeholder at 7, then i = 17
                     // gives 40 and one at 17, so 22 rows are appended.
                     if (i > 0 && (i + searchAdapter.getData().size()) % 10 == 0) {
                         TabSongBean.DataBean.SongBean new_none = new TabSongBean.DataBean.SongBean();
                         new_none.setItemType(1);
                         response.getData().getSong().add(i, new_none);
                     }
                 }
                 searchAdapter.addData(response.getData().getSong());

        }
        if (searchAdapter != null) {
            // loadMoreComplete re-arms load-more after each page. A page with no songs then calls
            // loadMoreEnd, so no further pages are requested.
            searchAdapter.loadMoreComplete();
            if (response == null || (response.getData().getSong() == null || response.getData().getSong().size() == 0)) {
                searchAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Used for every failed page request. After the toast, load-more is ended, and page keeps
     * whatever value onLoadMoreRequested gave it.
     */
    private void loadFail(String message) {
        ToastAUtil.showToast(getContext(), message);
        if (searchAdapter != null) {
            searchAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        requestSDPermission(new OnPerssiomison() {
            @Override
            public void onSucceed(int requestCode) {
                Object data = adapter.getData().get(position);
                if (data instanceof TabSongBean.DataBean.SongBean && ((TabSongBean.DataBean.SongBean) data).getItemType() == 0) {
                    TabSongBean.DataBean.SongBean item = (TabSongBean.DataBean.SongBean) data;
                    // Stores the tapped id in the per-word SearchPoint before playback starts.
                    searchPoint.setPlaylistMusicMap(item.getYoutube_id());
                    // The artist name fills both the second and fourth SongList arguments.
                    // Appending "" turns a null field into the text "null" rather than null.
                    SongList songList = new SongList(item.getName() + "", item.getArtist_name() + "", "", item.getArtist_name() + "", item.getYoutube_id() + "");
                    songList.setDuration(item.getLength() + "");
                    songList.setViews(item.getBrowser_count() + "");
                    //1.点击第几位歌曲 在搜索结果页面
                    PointEvent.youngtunes_search_result_cl("" + position, songList.getYoutube_id(), "");
                    PointEvent.youngtunes_search_playlist_cl("3", position + "", songList.getAlbum_name() + "");
                    if (item != null && item.getId() != 0 && item.getYoutube_id() != null) {//5.在搜索结果页面上，尝试播放歌曲
                        PointEvent.youngtunes_search_result_cl_songs(5, item.getYoutube_id(), "0", word);
                    } else {
                        PointEvent.youngtunes_search_result_cl_songs(5, "0", "0", word);
                    }
                    PlayList playList = new PlayList(songList);
                    playList.name = songList.song_name;
                    playList.prepare();

                    // When unset, PLAY_BACK_CHOOSE defaults to -1, which falls into the else
                    // branch below.
                    int playChoose = (int) SPUtil.getData(UiUtils.getContext(), "PLAY_BACK_CHOOSE", -1);
                    // Either the download-mode flag or the priority switch enables the queue path
                    // when the play choice is not 0.
                    boolean priority = SharedPreferencesUtil.getBoolean(UiUtils.getContext(), "DOWNLOAD_MODE", false) ||
                            (Boolean) SPUtil.getData(UiUtils.getContext(), "PRIORITY_SWITCH_STATUS", false);
                    // With choice 0, or with priority set, a running background player gets the
                    // song inserted right after its current playing index. The new queue is then
                    // saved under play_queue_youtube and opened with openNormalBlackAsNext. In
                    // every other case, the detail screen opens with the single-song play list.
                    if (playChoose == 0) {
                        if (ServiceUtils.isServiceRunning(UiUtils.getContext(), "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                            PlayQueue playQueue = SyncBeans.initPlayList(playList);
                            // With no shared play list, the insertion is skipped, but the queue is
                            // still saved and opened.
                            if (DataSource.playList != null)
                                DataSource.playList.addSong(songList, DataSource.playList.playingIndex + 1);
                            DataHolder.getInstance().save("play_queue_youtube", playQueue);
                            UIHelper.openNormalBlackAsNext(getContext(), playQueue, 1, 104);
                        } else {
                            UIHelper.gotoDetail(getContext(), playList, 22, 104, 1, null);
                        }
                    } else {
                        if (priority) {
                            if (ServiceUtils.isServiceRunning(UiUtils.getContext(), "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                                if (DataSource.playList != null)
                                    DataSource.playList.addSong(songList, DataSource.playList.playingIndex + 1);
                                PlayQueue playQueue = SyncBeans.initPlayList(playList);
                                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                                UIHelper.openNormalBlackAsNext(getContext(), playQueue, 1, 104);
                            } else {
                                UIHelper.gotoDetail(getContext(), playList, 22, 104, 1, null);
                            }
                        } else {

                            UIHelper.gotoDetail(getContext(), playList, 22, 104, 1, null);

                        }
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, which is why the network callbacks and the
        // show*View methods check them.
        unbinder.unbind();
    }


    @Override
    public void onRefresh() {
        page = 1;
        nextToken = "";
        setSearchWord(word);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_youtube;
    }

    // 显示正在加载界面
    protected void showLoadingView() {
        // Each view is null-checked, so these methods can run from late callbacks after the view
        // is gone.
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.VISIBLE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.GONE);
        if (error != null)
            error.setVisibility(View.GONE);
    }

    // 显示加载失败界面
    protected void showErrorView() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        // Header views are not part of the adapter's getData, so a visible best-match header alone
        // does not count as data.
        boolean hasData = searchAdapter != null && !searchAdapter.getData().isEmpty();
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // The error layout appears only when the adapter holds no data. Otherwise the list stays
        // visible.
        if (error != null && !hasData)
            error.setVisibility(View.VISIBLE);
    }

    // 显示数据界面
    protected void showDataView() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.VISIBLE);
        if (error != null)
            error.setVisibility(View.GONE);
    }

    private void addHeaderView() {
        if (searchAdapter != null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ad_youtube_layout, null);
            LinearLayout linearLayout = inflate.findViewById(R.id.ad_container_search);

            loadNativeAd(getActivity(), linearLayout, "YOUR_NATIVE_AD_PLACEMENT_ID");

            searchAdapter.addHeaderView(inflate);
        }
    }

    public void loadNativeAd(Context context, final LinearLayout nativeAdContainer, String iTPADPlaceID) {
        final NativeAd ad = new NativeAd(iTPADPlaceID);
        nativeAd = ad;
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                D.log("onAdLoaded  song");
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    nativeAdContainer.setBackgroundColor(0xffffffff);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout3,
                            nativeAdContainer, false);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(adInfo.getTitle());
                    nativeAdBody.setText(adInfo.getDesc());
                    nativeAdCallToAction.setText(adInfo.getCallToActionText());


                    LinearLayout adChoices = (LinearLayout) adView.findViewById(R.id.ad_choices_container);

                    NativeAdView mNativeAdView = new NativeAdView(context);
                    mNativeAdView.setMediaView(nativeAdMedia);
                    mNativeAdView.setDescView(nativeAdBody);
                    mNativeAdView.setTitleView(nativeAdTitle);
                    mNativeAdView.setCallToActionView(nativeAdCallToAction);
                    mNativeAdView.setNativeAd(ad);
                    adChoices.addView(mNativeAdView);
            }

            @Override
            public void onAdFailed(int i) {
                D.log("onError  song");
                nativeAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {

            }


        });
        nativeAd.loadAd(context);
    }

    @Override
    public void onLoadMoreRequested() {

        // The page advances before the request is sent, and a failed request does not roll it
        // back.
        page += 1;
        setSearchWord(word);
    }

    private void addHeadViewBsetMatch() {
        if (searchAdapter != null) {
            // The header is inflated here but added to the adapter only inside getBestMatch, once
            // a non-empty artist name arrives.
            final View headInflate = LayoutInflater.from(getContext()).inflate(R.layout.song_best_match_head, null);
            final LinearLayout llRoot = headInflate.findViewById(R.id.ll_root_head);
            final ImageView ivHead = headInflate.findViewById(R.id.iv_cover_head);
            final TextView tvName = headInflate.findViewById(R.id.tv_name);
            getBestMatch(headInflate, llRoot, ivHead, tvName, word);
            headInflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the BestMatchBean that getBestMatch stored as the root's tag. Before a
                    // match arrives, or after a failure, the tag is null and the tap does nothing.
                    SearchSongBestMatch.DataBean.BestMatchBean bestMatchBean = (SearchSongBestMatch.DataBean.BestMatchBean) llRoot.getTag();
                    if (bestMatchBean != null) {
                        //point 点击搜索页第一个Artist
                        PointEvent.youngtunes_search_result_cl_songs(4, "0", bestMatchBean.getPlaylist_id() + "", word);
                        UIHelper.gotoAlbum(getActivity(), bestMatchBean.getArtist_name(), bestMatchBean.getPlaylist_id() + "", 0, bestMatchBean.getPlaylist_cover(), -1);
                    }
                }
            });
        }
    }

    /**
     * Each outcome without a usable match sends the same analytics event, with 2 as its fourth
     * argument and "0" as the id, and hides the header root. A match sends 1 with the playlist id.
     */
    private void getBestMatch(final View headInflate, final LinearLayout llRoot, final ImageView ivHead, final TextView tvName, String word) {
        DataSource.getBestMatch(word, new ICallback<SearchSongBestMatch>() {
            @Override
            public void onResponse(Call<SearchSongBestMatch> call, Response<SearchSongBestMatch> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    SearchSongBestMatch body = response.body();
                    if (body != null && body.getData() != null && body.getData().getBest_match() != null) {
                        final SearchSongBestMatch.DataBean.BestMatchBean bestMatch = body.getData().getBest_match();
                        // isAdded is checked before the activity is used for image loading. When
                        // the fragment is not added, the else branch below runs.
                        if (bestMatch != null && isAdded()) {
                            GlideUtil.setCircleImage(getActivity(), ivHead, bestMatch.getPlaylist_cover(), R.mipmap.song_default);
                            tvName.setText(bestMatch.getArtist_name());
                            //point 搜索出现第一个Artist
                            PointEvent.youngtunes_search_result_sh_new(source, 1, "" + bestMatch.getPlaylist_id(), 1, word, "null");
                            llRoot.setVisibility(View.VISIBLE);
                            llRoot.setTag(bestMatch);
                            // With an empty artist name, the root is made visible and tagged, but
                            // the header is never added to the adapter.
                            if (!TextUtils.isEmpty(bestMatch.getArtist_name())) {
                                searchAdapter.addHeaderView(headInflate);
                                // Scrolls to position 0, so a header added after results have
                                // loaded comes into view.
                                if (mRecyclerview != null)
                                    mRecyclerview.scrollToPosition(0);
                            }

                        } else {
                            //point 搜索无第一个Artist
                            PointEvent.youngtunes_search_result_sh_new(source, 1, "0", 2, word, "null");

                            llRoot.setVisibility(View.GONE);
                        }
                    } else {
                        //point 搜索无第一个Artist
                        PointEvent.youngtunes_search_result_sh_new(source, 1, "0", 2, word, "null");

                        llRoot.setVisibility(View.GONE);
                    }

                } else {
                    //point 搜索无第一个Artist
                    PointEvent.youngtunes_search_result_sh_new(source, 1, "0", 2, word, "null");

                    llRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SearchSongBestMatch> call, Throwable t) {
                super.onFailure(call, t);
                //point 搜索无第一个Artist
                PointEvent.youngtunes_search_result_sh_new(source, 1, "0", 2, word, "null");

                llRoot.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onItemClick(int pos, final TabSongBean.DataBean.SongBean itemsBean, View view) {
        if (view.getId() == R.id.iv_more_icon) {
            if (itemsBean != null) {
                if (itemsBean != null && itemsBean.getId() != 0 && itemsBean.getYoutube_id() != null) {//6.在搜索结果页面上，对搜索到的歌曲，尝试操作更多选项
                    // Here the id goes in the third argument, whereas events 5 and 7 pass it in
                    // the second.
                    PointEvent.youngtunes_search_result_cl_songs(6, "0", itemsBean.getYoutube_id() + "", word);
                } else {
                    PointEvent.youngtunes_search_result_cl_songs(6, "0", "0", word);
                }
                // Duration and views are set to "0" rather than taken from the row, so the dialog
                // gets only the name and the id.
                SongList songList = new SongList(itemsBean.getName() + "", "", "", "", itemsBean.getYoutube_id() + "");
                songList.setDuration("0");
                songList.setViews("0");
                showOperatDialog(songList);
            }
        } else if (view.getId() == R.id.iv_down) {
            // When the host is not a BaseActivity, the download tap does nothing.
            if (getActivity() instanceof BaseActivity)
                ((BaseActivity) getActivity()).requestWriteStorage(new OnPerssiomison() {
                    @Override
                    public void onSucceed(int requestCode) {
                        // The permission result can arrive after the fragment is detached, so
                        // isAdded is checked before the download dialog opens.
                        if (SearchYoutubeFragment.this.isAdded() && itemsBean != null && itemsBean.getYoutube_id() != null) {
                            SongList songList = new SongList(itemsBean.getName(), "", "", itemsBean.getArtist_name(), itemsBean.getYoutube_id() + "");
                            List<SongList> songLists = new ArrayList<>();
                            songLists.add(songList);
                            DialogUtil.showAddtoDownload(getActivity(), songLists, 7);
                            if (itemsBean != null && itemsBean.getYoutube_id() != null) {//7.在搜索结果页面上，尝试下载歌曲
                                PointEvent.youngtunes_search_result_cl_songs(7, "" + itemsBean.getYoutube_id(), "0", word);

                            }
                            // Marks that this search led to a download and adds one to the
                            // download count on the shared SearchPoint.
                            searchPoint.setIf_down_music(1);
                            searchPoint.setDown_music_numAdd();
                        }

                    }
                });
        }
    }

    private void showOperatDialog(String title, String artistName, PlayQueueItem item, boolean b, String videoId) {
        PlayListsYoutubeDialog2 playListsYoutubeDialog = new PlayListsYoutubeDialog2(getActivity(), title, artistName, item, b, videoId);
        playListsYoutubeDialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int pos) {

            }
        });
        if (!playListsYoutubeDialog.isShowing()) {
            playListsYoutubeDialog.show();
        }

    }

    private void showOperatDialog(SongList songList) {
        // The dialog gets the same callbackManager that onActivityResult feeds, plus the request
        // value 104 also used by the playback paths.
        final PlayListsDialog playListsDialog = new PlayListsDialog(getActivity(), callbackManager, songList, 104);
        playListsDialog.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean isSucceed) {
                // Closes the dialog once adding to a playlist reports back, whatever isSucceed
                // says.
                if (playListsDialog.isShowing()) {
                    playListsDialog.dismiss();
                }
            }

            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onShare() {

            }
        });
        // Type and word are set before the dialog is shown.
        playListsDialog.setType(1);
        playListsDialog.setWord(word);
        if (!playListsDialog.isShowing()) {
            playListsDialog.show();

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        D.log("=============songs=============" + isVisibleToUser);

    }
}
