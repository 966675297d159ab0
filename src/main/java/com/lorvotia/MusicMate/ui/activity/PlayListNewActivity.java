/*
 * Shows one locally stored playlist and lets the user play, search, download, remove or favorite
 * its songs. The playlist id comes from the launching intent. On every resume, getData reads that
 * playlist's LocalSongList rows from LiteOrm into `datas`, turns each row into a SongList, and
 * hands the list to the adapter through onSuccess. onSuccess also rebuilds `playListcache`, which
 * the song-tap, play-all and top-right player handlers pass to UIHelper to open the player. A
 * separate asynchronous query marks songs that have finished downloading. The favorite toggle
 * saves the playlist locally for guests or through the server when logged in, and a broadcast
 * receiver counts down the pending-download badge.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerManager;

import com.facebook.CallbackManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.ECloudLogin;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.FavoriteChangeEvent;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.localplayer.PlayerCache;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdBannerTool;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.view.LoadingSingleDialog;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.adapter.PlayLIstNewActivitydapter;
import com.lorvotia.MusicMate.ui.dialogs.FullScreenShareDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsFavouriteDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.ui.widget.ITextChangeListener;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * getLayoutId, pageName and subscribeEvents override BaseActivity hooks. addSubscription and
 * requestWriteStorage, used below, are inherited from it.
 */
public class PlayListNewActivity extends BaseActivity {

    /**
     * Intent extra keys read by getIntentData and getNewData. KEY_type falls back to 3 and
     * SOURCE_FROM to 4 when the extra is absent.
     */
    public static final String KEY_type = "KEY_type";
    public static final String COVER_IMG = "COVER_IMG";
    public static final String SOURCE_FROM = "SOURCE_FROM";
    private String TAG = getClass().getSimpleName();
    public static final String KEY_ID = "key_id";
    public static final String KEY_TITLE = "title";
    /**
     * Forwarded unchanged to UIHelper.gotoDetail when a song or play-all is tapped.
     */
    public int mSourceFrom;
    /**
     * Id of the shown playlist. getData and the local delete path parse it with Integer.valueOf,
     * so it must be a numeric string or a NumberFormatException follows. A null value makes
     * getData return at once, and an empty value skips the database query.
     */
    private String albumId;
    @BindView(R.id.main_content)
    CoordinatorLayout rootAnimation;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.imageView_favorite)
    ImageView mIvSave;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.recommend_img)
    ImageView mIvCover;
    @BindView(R.id.backdrop)
    ImageView mIvDrop;
    @BindView(R.id.bkg_ctn)
    View mRlCtn;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.play_name)
    TextView mTvDesc;
    @BindView(R.id.tv_songnum)
    TextView mTvSongs;
    @BindView(R.id.linear_favorite)
    View favParent;
    @BindView(R.id.layout_loading)
    View loading;
    @BindView(R.id.layout_error)
    View error;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.cb_edit_title)
    CheckBox mCbExit;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ll_playall)
    LinearLayout mPlayAll;
    @BindView(R.id.rl_add_to_playlist)
    View mVAddToplaylist;
    @BindView(R.id.edit_check)
    View mVEdit;
    @BindView(R.id.edit_search)
    View edit_search;
    @BindView(R.id.ly_all_edit_view)
    View ly_all_edit_view;
    @BindView(R.id.ly_all_edit_child_view)
    View ly_all_edit_child_view;
    @BindView(R.id.ly_all_search_view)
    View ly_all_search_view;
    @BindView(R.id.tv_cancel)
    View tv_cancel;
    @BindView(R.id.ly_go_link)
    View ly_go_link;
    @BindView(R.id.ly_share)
    View ly_share;
    @BindView(R.id.ly_download_all)
    View ly_download_all;
    @BindView(R.id.ly_botton_download_view)
    View ly_botton_download_view;
    @BindView(R.id.tv_select)
    TextView tv_select;

    @BindView(R.id.iv_add_to_download)
    AppCompatImageView iv_add_to_download;
    @BindView(R.id.ly_add_to_download)
    View ly_add_to_download;
    @BindView(R.id.tv_add_to_download)
    TextView tv_add_to_download;

    @BindView(R.id.iv_save_list)
    AppCompatImageView iv_save_list;
    @BindView(R.id.ly_add_save_list)
    View ly_add_save_list;
    @BindView(R.id.tv_save_list)
    TextView tv_save_list;
    /**
     * Picks the favorite path: false stores the playlist through AppRepository, true calls the
     * server collection endpoints. It is re-read from App.mACache each time intent data is read.
     */
    boolean isLogin;
    @BindView(R.id.tv_select_num)
    TextView tv_select_num;
    @BindView(R.id.tv_edit_cancel)
    TextView tv_edit_cancel;
    @BindView(R.id.search_right_download)
    RelativeLayout search_right_download;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;
    @BindView(R.id.tv_search_num)
    TextView tv_search_num;

    /**
     * Records the last collapse state the app bar offset listener computed.
     */
    private CollapsingToolbarLayoutState state;
    /**
     * Shown when a song is tapped and dismissed in onResume and onPause, so it does not stay up
     * after the player screen returns.
     */
    private LoadingSingleDialog loadSingleDialog;


    @BindView(R.id.appbar)
    AppBarLayout mAppbarLayout;
    /**
     * Player queue built from `datas` in onSuccess. The tap handlers only set playingIndex on it
     * before opening the player, so it must be rebuilt whenever `datas` changes.
     */
    private PlayList playListcache;
    /**
     * Rows from the latest getData query. The local delete path reads its last element to pick the
     * playlist's new cover.
     */
    private ArrayList<LocalSongList> localSongLists;

    @BindView(R.id.banner_container)
    LinearLayout adContainer;

    public String mImage;
    private String mTitle;
    /**
     * Playlist kind from the intent. The more-options dialog passes it to deleteSongAtPlayList, so
     * it chooses which store a single-song delete touches.
     */
    public int mtype;
    /**
     * Favorite state shown by the save button. Click handlers flip it before the request, and
     * every failure path flips it back so it matches the icon again.
     */
    private boolean isFavorite = false;

    /**
     * Full unfiltered song list. The adapter is created over this same list, and dataFiltering and
     * the search cancel button restore it after a search.
     */
    private ArrayList<SongList> datas = new ArrayList<>();
    private PlayLIstNewActivitydapter mAdapter;
    private DownloadBroadCastReceiver mReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list_new;
    }

    @Override
    protected String pageName() {
        return null;
    }

    CallbackManager callbackManager;
    /**
     * Songs whose row checkbox was ticked, added and removed by object equality as the cb_edit
     * clicks arrive.
     */
    List<SongList> songLists = new ArrayList<>();
    /**
     * Reused buffer for search hits. It is cleared on every non-empty key before refilling.
     */
    ArrayList<SongList> searchData = new ArrayList<>();
    /**
     * Finished downloads keyed by the YouTube id minus its last three characters. Entries are
     * added or replaced on each getData call, never removed, and the whole map is given to the
     * adapter.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();
    /**
     * Checked by dataFiltering when the key is empty. If it holds song info, that list is shown
     * instead of `datas`.
     */
    RecommendListData mRecomList;
    /**
     * Edit-mode flag. setEdit and the tv_edit_cancel click toggle it and push it to the adapter
     * and changUI.
     */
    boolean editAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before the content view is set, so window setup
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, the layout extends under the status bar and the status bar color is
        // set to fully transparent (0), so the collapsing header shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Sets the statusBarColor to be transparent, Note : 5.0+only
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        super.onCreate(savedInstanceState);
        // Facebook callback manager shared by the share dialogs. onActivityResult forwards results
        // to it.
        callbackManager = CallbackManager.Factory.create();
        loadSingleDialog = new LoadingSingleDialog(this);
        // Intent data must be read before initView, which uses mImage and mTitle for the cover and
        // title.
        getIntentData();
        initView();
        initToolBar();
        initRight();
        // Registered here and unregistered in onDestroy, so the badge countdown only runs while
        // this activity exists.
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.emiao.down.DOWNLOAD_END"));
        // The bottom download and remove actions start disabled until something enables them.
        bottomIsClickType(false);
        // The broadcast is limited to this app's package by setPackage, so only receivers inside
        // the app get it.
        Intent actionIntent = new Intent();
        actionIntent.setAction("com.comm.myreceiver");
        actionIntent.setPackage(getPackageName());
        sendBroadcast(actionIntent);
        Log.d("othersss","sendddd");

        // The edit entry is shown only when download mode or the priority switch is on. initRight
        // uses the same pair of flags for the download bars.
        if (SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false) || (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        // Dismissed before super.onResume so a dialog left from a song tap does not cover the
        // screen on return.
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onResume();
        showAds();
        // The list is reloaded on every resume, so deletions or downloads done on other screens
        // appear here.
        getData();
    }

    @Override
    protected void onPause() {
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onPause();
    }

    private void showAds() {

        AdBannerTool.getInstance().show(adContainer);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        getNewData(intent);
        initToolBar();
        getData();
    }


    /**
     * Creates a fresh adapter over `datas` each time it runs and shows the loading view until
     * onSuccess switches to the list. Tapping the error view retries through getData.
     */
    protected void initView() {
        showLoadingView();
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });

        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);

        mListView.setHasFixedSize(false);

        // Focus goes to the search field, but the soft keyboard is hidden right after, so the
        // field is ready without covering the list.
        mEtSearch.requestFocus();
        mEtSearch.setVisibility(View.VISIBLE);
        UiUtils.hideSoftInputMethod(PlayListNewActivity.this, mEtSearch);
        mEtSearch.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void onCancelClick() {

            }
        });

        // Returning true consumes every IME action, so pressing search or enter only keeps the
        // text, and filtering happens on each edit instead.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        mEtSearch.setListener(new ITextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change refilters. getData's setText("") also lands here, which resets
                // the list to the full data.
                dataFiltering(s.toString());
            }
        });

        // Cover and blurred backdrop are loaded only for a non-empty image URL. Otherwise the
        // layout defaults stay.
        if (mImage != null && mImage.length() > 0) {
            GlideUtil.setImage(getBaseContext(), mIvCover, mImage);
            //模糊
            GlideUtil.setImageBlur(getBaseContext(), mIvDrop, mImage);
        }


        mTvTitle.setText(mTitle);
    }

    /**
     * Filters `datas` into searchData by a case-insensitive substring of song_name. For example,
     * the key "love" matches "Lovely Day" and "Glove". A non-empty key also shows the
     * search-online row, whose text is built from the search_to_link string and the key.
     */
    private void dataFiltering(String key) {
        // An empty key hides the "search online" row and shows the recommendation data when
        // present, otherwise the full list.
        if (key == null || key.length() < 1) {
            ly_go_link.setVisibility(View.GONE);
            if (mRecomList != null && mRecomList.getData() != null) {
                mAdapter.setData(mRecomList.getData().getSongs_info());
            } else {
                mAdapter.setData(datas);
            }
            return;
        }
        ly_go_link.setVisibility(View.VISIBLE);
        String format = String.format(getResources().getString(R.string.search_to_link), key);
        tv_search_context.setText(format);
        searchData.clear();
        for (int i = 0; i < datas.size(); i++) {
            SongList songListBean = datas.get(i);
            // Each song must have a non-null song_name, because toLowerCase is called on it for
            // every item.
            if (songListBean.song_name.toLowerCase().contains(key.toLowerCase())) {
                searchData.add(songListBean);
            }
        }
        mAdapter.setData(searchData);
    }

    /**
     * Wires the select-all checkbox to the adapter and fades the header as the app bar collapses.
     */
    private void initToolBar() {
        setSupportActionBar(mToolbar);
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mAdapter != null) {
                        mAdapter.setCheckAlls(isChecked);
                    }
                }
            });
            // The "select" label only toggles the checkbox, and the checkbox listener above then
            // checks or unchecks every row.
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }


        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset范围是(0~-appBarLayout.getTotalScrollRange())
                //当verticalOffset==0时，CollapsingToolbarLayout处于完全展开的状态
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
                mToolbar.getHeight();
                int scrollHeight = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / scrollHeight;
                mRlCtn.setAlpha(1 - percentage);

            }
        });
    }

    /**
     * Collapse states tracked by the offset listener: fully open, fully closed, or in between.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Reads every launch extra plus the login flag from App.mACache. Absent int extras take the
     * defaults 3 and 4.
     */
    private void getIntentData() {
        albumId = getIntent().getStringExtra(KEY_ID);//id 就是albumId
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mtype = getIntent().getIntExtra(KEY_type, 3);
        mImage = getIntent().getStringExtra(COVER_IMG);
        mSourceFrom = getIntent().getIntExtra(SOURCE_FROM, 4);
        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Same as getIntentData for a new intent, except that the title is not read.
     */
    private void getNewData(Intent intent) {
        albumId = intent.getStringExtra(KEY_ID);//id 就是albumId
        mtype = intent.getIntExtra(KEY_type, 3);
        mImage = intent.getStringExtra(COVER_IMG);
        mSourceFrom = intent.getIntExtra(SOURCE_FROM, 4);
        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Rebuilds the song list for albumId synchronously from the local database, then calls
     * onSuccess. In parallel, it asynchronously refreshes which songs are already downloaded. A
     * null id returns before anything changes, so the loading view stays.
     */
    private void getData() {
        if (null == albumId) {
            return;
        }
        ly_go_link.setVisibility(View.GONE);
        // Clearing the search text both hides the search-online row and triggers dataFiltering
        // with an empty key.
        mEtSearch.setText("");
        addSubscription(
                AppRepository.getInstance()
                        .getDownloads(this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<DownVideoBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<DownVideoBean> downVideoBeans) {
                                // Only finished downloads with a non-empty YouTube id are mapped.
                                // For an id of 14 characters, keyLength is 11 and the key is the
                                // first 11 characters. Ids of 3 characters or fewer are skipped
                                // because keyLength would not be positive.
                                if (null != downVideoBeans) {
                                    for (DownVideoBean bean : downVideoBeans) {
                                        String id = bean.getYoutubeId();
                                        // 8: finished downloads
                                        if (bean.getDownStatus() == 8 && !TextUtils.isEmpty(id)) {
                                            int keyLength = id.length() - 3;
                                            if (keyLength > 0 && id.length() > keyLength) {
                                                downMap.put(id.substring(0, keyLength), bean);
                                            }
                                        }
                                    }
                                    mAdapter.setDownMap(downMap);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        })
        );

        datas.clear();
        if (null != albumId && albumId.length() > 0) {

            // Playlist rows are stored with the playlist id in their songId column, so this query
            // selects every song of the playlist.
            localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class).whereIn("songId", Integer.valueOf(albumId)));
            if (localSongLists != null && localSongLists.size() > 0) {
                for (LocalSongList songlist : localSongLists) {

                    // Type 1 rows are online songs. Their cover is the standard YouTube thumbnail
                    // URL built from the video id.
                    if (songlist.getType() == 1) {
                        SongList data = new SongList(songlist.getTitle(), "https://i.ytimg.com/vi/" + songlist.getYoutubeId() + "/hqdefault.jpg", "", songlist.getArtistName(), songlist.getYoutubeId());
                        data.setId(songlist.id);
                        data.setType(1);
                        data.youtube_id = songlist.youtubeId;
                        datas.add(data);

                    } else {
//1.先判断是否缓存的  2.没有缓存的判断是否是从youtube来的文件
                        File f = new File(songlist.getAddress());
                        // A local file that still exists takes the hqdefault.jpg in its own folder
                        // as its cover. For example, a file at /a/b/song.mp3 gives
                        // /a/b/hqdefault.jpg. The item is type 3 with no video id passed to the
                        // constructor.
                        if (f.exists()) {

                            String cover = f.getParent() + "/hqdefault.jpg";

                            SongList data = new SongList(songlist.getTitle(), cover, "", songlist.getArtistName(), "");
                            data.setId(songlist.id);
                            data.youtube_id = songlist.youtubeId;
                            data.setType(3);
                            datas.add(data);

                        } else if (TextUtils.isEmpty(songlist.getYoutubeId())) {

                            SongList data = new SongList(songlist.getTitle(), "", "", songlist.getArtistName(), "");
                            data.setId(songlist.id);
                            data.setType(3);
                            data.youtube_id = songlist.youtubeId;
                            datas.add(data);
                        } else {

                            SongList data = new SongList(songlist.getTitle(), "https://i.ytimg.com/vi/" + songlist.getYoutubeId() + "/hqdefault.jpg", "", songlist.getArtistName(), songlist.getYoutubeId());
                            data.setId(songlist.id);
                            data.youtube_id = songlist.youtubeId;
                            data.setType(1);
                            datas.add(data);

                        }
                    }

                }


            }
        }
        // onSuccess is called even when no rows were found, so an empty playlist shows a zero
        // count rather than the loading view.
        onSuccess(null);
    }

    /**
     * Publishes `datas` to the UI. It sets the search hint from the title and clears any
     * selection, rebuilds playListcache starting at index 0, refreshes the adapter and song count,
     * and leaves the loading state. The data argument is not read.
     */
    private void onSuccess(RecommendListData data) {

        String format = String.format(getResources().getString(R.string.search_music_album), mTitle);
        mEtSearch.setHint(format);

        mAdapter.getCheckedResources().clear();
        if (null == datas) {
            datas = new ArrayList<>();
        }

        //场景还原
        playListcache = new PlayList();
        playListcache.albumId = albumId;
        playListcache.addSong(datas, 0);
        playListcache.prepare();


        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
        mTvSongs.setText(getString(R.string.num_songs, "" + datas.size()));
        showDataView();

        // The count text is formatted after the selection was cleared just above, so it reads zero
        // and is hidden.
        String selectFormat = String.format(getResources().getString(R.string.select_num), mAdapter.getCheckedResources().size());
        tv_select_num.setText(selectFormat);
        if (mAdapter.getCheckedResources().size() < 1) {
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a song count of zero. It checks that the view is bound before setting the text.
     */
    private void onFailed(String msg) {
        if (mTvSongs != null) {
            mTvSongs.setText(getString(R.string.num_songs, "0"));
        }
    }


    private void initAdapter() {
        mAdapter = new PlayLIstNewActivitydapter(PlayListNewActivity.this, datas);
        mAdapter.setListener(new PlayLIstNewActivitydapter.IOnItemOrChildClickListener() {
            @Override
            public void onItemClickListener(View view, SongList bean, int position) {
                if (bean == null) {
                    return;
                }
                if (loadSingleDialog != null) {
                    loadSingleDialog.show();
                }
                new Thread() {
                    @Override
                    public void run() {

                        if (playListcache != null) {
                            playListcache.playingIndex = position;
                        } else {
                            playListcache = new PlayList();
                            playListcache.playingIndex = position;
                        }

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    PlayList rPlayList = new PlayList(bean);
                                    rPlayList.name = bean.song_name;
                                    rPlayList.prepare();
                                    // When a global playlist exists, the tapped song is inserted
                                    // right after the current song and becomes current. For
                                    // example, playingIndex 4 puts it at 5 and moves the index to
                                    // 5.
                                    if (DataSource.playList != null) {
                                        rPlayList.playingIndex = 0;
                                        DataSource.playList.addSong(bean, DataSource.playList.playingIndex + 1);
                                        DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                    }
                                    PlayQueue queue = SyncBeans.initPlayList(rPlayList);
                                    // The queue is stored in DataHolder under "play_queue_youtube"
                                    // before the player opens.
                                    DataHolder.getInstance().save("play_queue_youtube", queue);
                                    UIHelper.openNormalBlackAsNext(PlayListNewActivity.this, queue, 1, 104);
                                } else {
                                    // Outside a search, the player gets the whole playlist with
                                    // playingIndex set to the tapped row.
                                    UIHelper.gotoDetail(PlayListNewActivity.this, playListcache, mSourceFrom, 103, 1, albumId);
                                }

                            }
                        });

                    }
                }.start();

            }

            @Override
            public void addOnClickListener(View view, SongList data, int position) {
                switch (view.getId()) {
                    // Row checkbox clicks keep songLists in step with the checkbox state.
                    case R.id.cb_edit:
                        boolean ischeck = ((CheckBox) view).isChecked();
                        if (ischeck) {
                            songLists.add(data);
                        } else {
                            songLists.remove(data);
                        }
                        break;
                    case R.id.iv_more_icon:
                        showOperatDialog(data);
                        break;
                    // Downloading a single row first asks for storage permission. The download
                    // dialog opens only after it is granted.
                    case R.id.iv_down:
                        requestWriteStorage(new OnPerssiomison() {
                            @Override
                            public void onSucceed(int code) {
                                List<SongList> tmpData = new ArrayList<>();
                                tmpData.add(data);
                                showAddtoDownload(PlayListNewActivity.this, tmpData);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Edit mode shows the add-to-playlist bar and hides the ad banner. Leaving edit mode unchecks
     * select-all, whose listener then clears every row check. The checkAll argument is not read.
     */
    private void changUI(boolean edit, boolean checkAll) {
        mVAddToplaylist.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (mCbExit != null) {
            if (!edit) {
                mCbExit.setChecked(false);
            }
            ly_all_edit_child_view.setVisibility(edit ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(edit ? View.GONE : View.VISIBLE);

        }
    }


    /**
     * Sets the top-right player icon, the pending-download badge and the download bars. The icon
     * is animated while the background player service or a video player is active. In that case
     * the icon_play_anim drawable must be an AnimationDrawable, or the cast fails.
     */
    private void initRight() {
        mIvRight.setVisibility(View.VISIBLE);
        if (!ServiceUtils.isServiceRunning(PlayListNewActivity.this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer") && JZVideoPlayerManager.getCurrentJzvd() == null) {
            mIvRight.setImageResource(R.drawable.icon_playing_top);
        } else {
            mIvRight.setImageResource(R.drawable.icon_play_anim);
            ((AnimationDrawable) mIvRight.getDrawable()).start();
        }

        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }

        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.goLocalMVDownload(PlayListNewActivity.this);
            }
        });

        // The priority switch forces download mode on, so either preference shows both download
        // bars.
        boolean downMode = SharedPreferencesUtil.getBoolean(PlayListNewActivity.this, "DOWNLOAD_MODE", false);
        boolean prioritySwitchOn = (boolean) SPUtil.getData(PlayListNewActivity.this, "PRIORITY_SWITCH_STATUS", false);
        if(prioritySwitchOn){
            downMode = true;
        }
        ly_botton_download_view.setVisibility(downMode ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(downMode ? View.VISIBLE : View.GONE);

    }

    @BindView(R.id.imv_right)
    ImageView mIvRight;


    /**
     * Opens the most recent player type stored under RECENT_PLAYER, always starting this playlist
     * from its first song when it starts it at all. Values other than 0, 1 and 2 do nothing.
     */
    @OnClick(R.id.imv_right)
    public void onViewClicked() {
        int fromWhere = this.getIntent().getIntExtra("MAIN_COME_FROM", 1);

        if (playListcache != null) {
            playListcache.playingIndex = 0;
        } else {
            playListcache = new PlayList();
            playListcache.playingIndex = 0;
        }

        int recent = (Integer) SPUtil.getData(PlayListNewActivity.this, "RECENT_PLAYER", 0);
        switch (recent) {
            case 0:
                UIHelper.gotoDetail(PlayListNewActivity.this, playListcache, 0, fromWhere, true, 102, 1, albumId);
                break;
            case 1:
                // If the background player service is already running, it opens the player with a
                // null playlist, leaving the current queue in place. Otherwise this playlist is
                // started.
                if (!ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                    UIHelper.gotoDetail(PlayListNewActivity.this, playListcache, 0, fromWhere, true, 102, 1, albumId);
                } else {
                    UIHelper.gotoDetail(this, null, 4, 102, 1, albumId);
                }
                break;
            case 2://LOCAL
                String path = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");

                // The local player screen is reopened only if its service runs, a saved position
                // exists and PlayerCache holds local songs. If any of these is missing, this
                // playlist is started instead.
                if (!ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.localplayer.PlayService") || TextUtils.isEmpty(path)
                        || PlayerCache.get().getLocalMusicList() == null || PlayerCache.get().getLocalMusicList().size() <= 0) {
                    UIHelper.gotoDetail(PlayListNewActivity.this, playListcache, 0, fromWhere, true, 102, 1, albumId);
                } else {
                    startActivity(new Intent(this, LocalPlayerActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof FavoriteChangeEvent) {
                            SongList beannew = ((FavoriteChangeEvent) event).song;
                            List<SongList> listone = mAdapter.getData();
                            for (SongList bean : listone) {
                                if (bean.youtube_id != null && bean.youtube_id.equals(beannew.youtube_id)) {
                                    bean.favorite = beannew.favorite;
                                    return;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Applies the already-flipped isFavorite. Guests create or delete playListcache through
     * AppRepository, and logged-in users call the server. Every error path flips the flag back.
     * The icon, text and stored FAVORITE_ALBUM flag are only updated on success.
     */
    private void onFavoriteChanged() {
        //本地游客模式
        if (!isLogin) {
            if (isFavorite) {
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {
                                // The saved flag is keyed per playlist, as "FAVORITE_ALBUM" plus
                                // albumId.
                                SPUtil.saveData(PlayListNewActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                                mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                                ShareUtils.redPointNetOrLocal("" + albumId, "" + mTvTitle.getText().toString(), false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                                isFavorite = !isFavorite;
                                ToastAUtil.showToast(PlayListNewActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList localSongNew) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(localSongNew));
                                // After a successful local save, the playlist count is checked to
                                // decide whether to suggest cloud login.
                                getPlayList();
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } else {
                AppRepository.getInstance().delete(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {
                                SPUtil.saveData(PlayListNewActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                                mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                                ShareUtils.redPointNetOrLocal("" + albumId, "" + mTvTitle.getText().toString(), false, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isFavorite = !isFavorite;
                                ToastAUtil.showToast(PlayListNewActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList localSongNew) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(localSongNew));
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            }
        } else {
            //已登录，云端添加或者删除
            if (isFavorite) {
                userAddCollections(albumId);
            } else {
                userDelCollections(albumId);
            }
        }

    }

    /**
     * Adds the playlist to the user's server collection. The save button changes only on status
     * 200. That success path also updates the red-point state and posts "FAV_OR_UNFAV_PLAYLIST" on
     * RxBus. Any other status, a missing body, or a network failure flips isFavorite back.
     */
    public void userAddCollections(final String pl_id) {
        DataSource.userAddCollections(pl_id, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                // A missing response or body flips isFavorite back, like a failed request.
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.fav_success));
                        mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                        mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                        ShareUtils.redPointNetOrLocal(pl_id, pl_id, true, isFavorite);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.fav_failed));
                        isFavorite = !isFavorite;
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.fav_failed));
            }
        });
    }

    /**
     * Removes the playlist from the server collection. It follows the same rules as
     * userAddCollections: the UI changes only on status 200, and every other outcome flips
     * isFavorite back. This path does not update the red-point state.
     */
    public void userDelCollections(final String plId) {
        DataSource.userDelCollections(plId, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.remove_success));
                        mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                        mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");

                    } else {
                        isFavorite = !isFavorite;
                        ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.remove_failed));
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(PlayListNewActivity.this, getString(R.string.remove_failed));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Facebook callback manager so the share dialogs opened here
        // get their login or share outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * More-options menu for one song. Its delete uses this playlist's mtype, so the store it
     * deletes from depends on the launch intent's type.
     */
    private void showOperatDialog(SongList songList) {
        PlayListsFavouriteDialog dialog = new PlayListsFavouriteDialog(this, callbackManager, songList, 103);
        dialog.setListener(new PlayListsFavouriteDialog.OptionListener() {
            @Override
            public void delete() {
                ArrayList<SongList> temp = new ArrayList<>();
                temp.add(songList);
                deleteSongAtPlayList(mtype, temp);
            }

            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onToPlayListSuccess(boolean success) {
                // The dialog is closed after an add-to-playlist result, whether or not it
                // succeeded.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onShare() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Thin wrappers that pass the given songs to DialogUtil with the same fixed argument, 5.
     */
    private void showAddtoPlayList2(Context context, List<SongList> datas) {
        DialogUtil.showAddtoPlayList(context, datas, 5);
    }

    private void showAddtoDownload(Context context, List<SongList> datas) {
        DialogUtil.showAddtoDownload(context, datas, 5);
    }


    /**
     * The loading, list and error views are mutually exclusive. Each of the three methods shows
     * one and hides the other two, skipping views that are not bound.
     */
    protected void showDataView() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
        if (null != mListView) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (null != error) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoadingView() {
        if (null != loading) {
            loading.setVisibility(View.VISIBLE);
        }
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != error) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != error) {
            error.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.layout_error, R.id.linear_favorite
            , R.id.ll_playall, R.id.edit_check
            , R.id.edit_search, R.id.tv_cancel, R.id.ly_share, R.id.ly_download_all, R.id.ly_go_link, R.id.tv_edit_cancel
            , R.id.ly_add_to_download, R.id.ly_add_save_list})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.linear_favorite:
                // The flag is flipped before onFavoriteChanged, which acts on the new value and
                // flips it back if the change fails.
                isFavorite = !isFavorite;
                onFavoriteChanged();
                // The push registration is sent on every favorite click, alongside the favorite
                // request.
                saveRegId();
                break;
            case R.id.layout_error:
                showLoadingView();
                getData();
                break;
            case R.id.ll_playall:
                // Play-all does nothing until onSuccess has filled playListcache with at least one
                // song. It then starts from index 0.
                if (playListcache == null || playListcache.songs == null || playListcache.songs.size() < 1) {
                    return;
                }
                if (playListcache != null) {
                    playListcache.playingIndex = 0;
                } else {
                    playListcache = new PlayList();
                    playListcache.playingIndex = 0;
                }
                UIHelper.gotoDetail(PlayListNewActivity.this, playListcache, 0, mSourceFrom, true, 103, 1, albumId);
                break;

            case R.id.edit_check:
                // Entering edit mode this way shows the remove button, unlike download-all, which
                // hides it.
                ly_add_save_list.setVisibility(View.VISIBLE);
                setEdit();
                break;
            case R.id.edit_search:
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                // Leaving search shows the full list again. The setText("") that follows also
                // hides the search-online row through dataFiltering.
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                mAdapter.setData(datas);
                mEtSearch.setText("");
                break;
            case R.id.ly_share:
                new FullScreenShareDialog(PlayListNewActivity.this, callbackManager).show();

                break;
            case R.id.ly_download_all:
                // Download-all toggles edit mode through setEdit and checks every row, so the
                // bottom download action can then take the whole list.
                ly_add_save_list.setVisibility(View.GONE);
                setEdit();
                mCbExit.setChecked(true);
                mAdapter.setCheckAlls(true);
                break;

            case R.id.ly_go_link:
                Intent intent = new Intent(PlayListNewActivity.this, AlbumSearchActivity.class);
                // Stores "2" under "sourse" in preferences before opening AlbumSearchActivity with
                // the current query and this playlist's id.
                SPUtil.saveData(this, "sourse", "2");
                intent.putExtra("search_string", mEtSearch.getText().toString());
                intent.putExtra("playlist_id", albumId);
                startActivity(intent);
                break;
            case R.id.tv_edit_cancel:
                editAll = !editAll;
                if (mAdapter != null) {
                    mAdapter.setEditAll(editAll);
                }
                changUI(editAll, false);
                break;
            case R.id.ly_add_to_download:
                // Downloads only act when the bottom actions are enabled and at least one row is
                // checked. The checked songs are copied so the dialog does not hold the adapter's
                // own collection.
                if (bottomClickType) {
                    if (null != mAdapter && null != mAdapter.getCheckedResources() && mAdapter.getCheckedResources().size() > 0) {
                        List<SongList> tmpData = new ArrayList<>();
                        tmpData.addAll(mAdapter.getCheckedResources());
                        showAddtoDownload(PlayListNewActivity.this, tmpData);
                    }
                }

                // Refreshes the badge from DataHolder's task count through ThreadUtil, which is
                // given 3000. This is the same update that initRight performs at start.
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DataHolder.getInstance().getTaskDownSize() == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
                        }
                    }
                }, 3000);

                break;
            case R.id.ly_add_save_list:
                if (bottomClickType) {
                    if (null != mAdapter && null != mAdapter.getCheckedResources() && mAdapter.getCheckedResources().size() > 0) {
                        // Removal here always uses the local-database path (type 3), whatever
                        // mtype is. Edit mode is then toggled off through setEdit.
                        deleteSongAtPlayList(3, new ArrayList<>(mAdapter.getCheckedResources()));
                    }
                    setEdit();
                }
                break;
        }
    }

    /**
     * Enables or disables the bottom download and remove actions. It sets their selected state and
     * text color and shows or hides the selection count. bottomClickType gates the two click
     * cases.
     */
    public void bottomIsClickType(boolean isClick) {
        bottomClickType = isClick;
        if (isClick) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(R.color.white));
            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.white));
            tv_select_num.setVisibility(View.VISIBLE);
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(R.color.color_6b6b6b));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.color_6b6b6b));
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    private boolean bottomClickType = false;

    /**
     * Loads every saved playlist after a local favorite. A cloud-login tip is shown when the count
     * is positive and even. For example, 4 shows the tip and 3 does not.
     */
    private void getPlayList() {
        addSubscription(
                AppRepository.getInstance().playLists()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<PlayList>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onNext(List<PlayList> playLists) {
                                int size = playLists == null ? 0 : playLists.size();
                                //收藏>0&&偶数时提示
                                if (size > 0 && size % 2 == 0)
                                    ShareUtils.showCloudLoginTip(PlayListNewActivity.this, String.format(getString(R.string.fav_playlists), size), R.string.tip_to_login, ECloudLogin.FAV_PLAYLISTS);
                            }
                        })
        );
    }

    /**
     * Sends the stored push registration id with the playlist title and id to the server. It does
     * nothing when no id is stored. The logged parameters mask the id, and the result is only
     * logged.
     */
    private void saveRegId() {
        final String regid = SharedPreferencesUtil.getString(this, "JPUSH_REGID", "");

        if (TextUtils.isEmpty(regid)) {
            return;
        }
        String name = "" + mTvTitle.getText().toString().trim();
        LogUtil.d("saveRegId", "=onSuccess=params=[regid:***; name=" + name + "; albumId=" + albumId + "; songid=; youtubeId=]");
        addSubscription(
                RequestSources.saveRagidAndPlaylist(1, regid, name, albumId + "", "0", "0")
                , new ApiCallback2<CommonBeans>() {
                    @Override
                    public void onSuccess(CommonBeans bean) {
                        LogUtil.d("saveRegId", "=onSuccess=" + bean.getStatus() + "=" + bean.getMsg());

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.d("saveRegId", "=onFailure=" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                }
        );

    }

    /**
     * Toggles edit mode and pushes the new state to the adapter and the layout.
     */
    private void setEdit() {
        editAll = !editAll;
        if (mAdapter != null) {
            mAdapter.setEditAll(editAll);
        }
        changUI(editAll, false);
    }

    /**
     * Removes songs from the store chosen by mtype. Type 0 is the recent list, 1 the favorite
     * list, 2 the repository's favorite-playlist delete and 3 the local database. Types 0 and 1
     * return without changes unless every given song is in the list.
     */
    private void deleteSongAtPlayList(int mtype, List<SongList> songs) {
        switch (mtype) {
            case 0:
                if (DataSource.recentPlayList == null || DataSource.recentPlayList.songs == null || !DataSource.recentPlayList.songs.containsAll(songs)) {
                    return;
                }
                DataSource.recentPlayList.songs.removeAll(songs);

                AppRepository.getInstance().update(DataSource.recentPlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new RecentChangeEvent());

                                // The updated list from the repository replaces `datas`, and
                                // onSuccess republishes it and rebuilds playListcache.
                                datas.clear();
                                datas.addAll(playList.songs);
                                onSuccess(null);
                            }
                        });

                break;
            case 1:
                if (DataSource.favoritePlayList == null || DataSource.favoritePlayList.songs == null || !DataSource.favoritePlayList.songs.containsAll(songs)) {
                    return;
                }
                DataSource.favoritePlayList.songs.removeAll(songs);

                AppRepository.getInstance().update(DataSource.favoritePlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PlayList obj) {
                                RxBus.getInstance().post("delfav");

                                datas.clear();
                                datas.addAll(obj.songs);
                                onSuccess(null);
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                            }
                        });

                break;
            case 2:
                // The songs returned by the repository go straight to the adapter, checks are
                // cleared, and listeners get a PlayListUpdatedEvent carrying this albumId.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, albumId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<List<SongList>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<SongList> songs) {
                                PlayList playList = new PlayList();
                                playList.albumId = albumId;
                                playList.songs = songs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));

                                mAdapter.setData(songs);
                                mAdapter.setCheckAlls(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 3:
                if (songs != null && songs.size() > 0) {
                    for (SongList bean : songs) {
                        // Each selected song's LocalSongList row is deleted by its id. getData
                        // then reloads `datas` and localSongLists, and this must happen before the
                        // cover is chosen below.
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", bean.id));
                    }
                    getData();
                    // The playlist's summary row is found by id equal to albumId. Its count is
                    // reduced by the number removed, for example 10 minus 3 gives 7. Its cover
                    // becomes that of the last remaining song, and its modify time is set to now.
                    List<LocalSongNew> localSongNews = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereIn("id", Integer.valueOf(albumId)));
                    if (localSongNews != null && localSongNews.size() > 0) {
                        LocalSongNew bean = localSongNews.get(0);
                        LocalSongList lastSong = null;
                        if (localSongLists.size() > 0) {
                            lastSong = localSongLists.get(localSongLists.size() - 1);
                            if (lastSong != null) {
                                bean.setSongNumber(bean.getSongNumber() - songs.size());
                                String cover = "";
                                // Online songs give the thumbnail URL from their YouTube id. Local
                                // songs give hqdefault.jpg beside their file only if the file
                                // exists, otherwise an empty cover.
                                if (lastSong.getType() == 1) {
                                    cover = "https://i.ytimg.com/vi/" + lastSong.getYoutubeId() + "/hqdefault.jpg";
                                } else if (lastSong != null) {
                                    File f = new File(lastSong.getAddress());
                                    if (f.exists()) {
                                        cover = f.getParent() + "/hqdefault.jpg";
                                    }
                                }
                                bean.setCover(cover);
                                bean.setLastModify(System.currentTimeMillis());
                            }
                        } else {
                            // When no songs remain, the summary row is cleared to an empty cover
                            // and zero songs.
                            bean.setCover("");
                            bean.setSongNumber(0);
                        }

                        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Abort);

                    }
                    // Listeners get the refreshed `datas`, with the playlist's name field set to
                    // the albumId.
                    PlayList playList = new PlayList();
                    playList.name = albumId;
                    playList.songs = datas;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                }


                break;
        }
    }

    /**
     * Options dialog for a single play-queue item. Its click index is ignored here.
     */
    private void showOperatDialog(String title, String img, PlayQueueItem item, boolean editChannel, String coutFrom) {
        PlayListsYoutubeDialog2 dialog = new PlayListsYoutubeDialog2(this, title, img, item, editChannel, coutFrom);
        dialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int index) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Receives the download-end action registered in onCreate. It decrements the visible badge by
     * one per broadcast, so "3" becomes "2" and "1" hides the badge. It relies on the badge text
     * being a plain number, as initRight and the download click set it. A hidden badge is left
     * untouched.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int num = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (num == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText(num + "");
                    }
                }
            }
        }
    }
}
