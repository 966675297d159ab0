/*
 * Shows one song list passed in through the launching intent and supports search filtering,
 * multi-select editing, deletion, downloading, favouriting and handing playback to a player
 * screen. Songs arrive as a serialized list extra. getData copies them into datas, and onSuccess
 * rebuilds playListcache, the adapter and the song count from it, then writes datas back into the
 * intent so later reloads see any edits. Deletion branches on mtype between shared in-memory
 * lists, a server request and local database rows, and every branch ends in onSuccess or getData.
 * Favouriting goes to the repository when logged out and to server collection calls when logged
 * in, and isFavorite is reverted on failure.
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

public class PlayListFavoriteActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    /**
     * Intent extra keys read by getIntentData and getNewData; KEY_PLAY_LIST is also rewritten by
     * onSuccess and by the local-delete branch, so it always mirrors the current datas.
     */
    public static final String KEY_ID = "key_id";
    private String albumId;
    public static final String SOURCE_FROM = "SOURCE_FROM";
    public static final String KEY_type = "KEY_type";
    public static final String KEY_PLAY_LIST = "KEY_PLAY_LIST";
    public static final String COVER_IMG = "COVER_IMG";
    public static final String KEY_TITLE = "title";
    /**
     * Updated on every app bar offset change by the listener set up in initToolBar.
     */
    private CollapsingToolbarLayoutState state;

    @BindView(R.id.imageView_favorite)
    ImageView mIvSave;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.linear_favorite)
    View favParent;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_error)
    View error;
    @BindView(R.id.layout_loading)
    View loading;
    /**
     * Full song list for the page. It is cleared and refilled in place by getData and the delete
     * callbacks, and the filter and play-all paths read it.
     */
    private ArrayList<SongList> datas = new ArrayList<>();
    private PlayLIstNewActivitydapter mAdapter;

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.play_name)
    TextView mTvDesc;
    @BindView(R.id.tv_songnum)
    TextView mTvSongs;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.backdrop)
    ImageView mIvDrop;
    @BindView(R.id.recommend_img)
    ImageView mIvCover;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;

    /**
     * Cover URL from the intent; an empty or missing value skips loading the cover and blurred
     * backdrop.
     */
    public String mImage;

    private String mTitle;
    @BindView(R.id.rl_add_to_playlist)
    View mVAddToplaylist;
    private boolean isFavorite = false;
    @BindView(R.id.ll_playall)
    LinearLayout mPlayAll;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    /**
     * Defaults to 4 when the extra is absent and is passed on to the player screen as its source.
     */
    public int mSourceFrom;

    /**
     * Selects the delete branch in deleteSongAtPlayList and the value passed to the add and
     * download dialogs.
     */
    public int mtype;

    CallbackManager callbackManager;

    @BindView(R.id.cb_edit_title)
    CheckBox mCbExit;
    @BindView(R.id.edit_check)
    View mVEdit;
    /**
     * Login state read from App.mACache when intent fields are read; it picks local or server
     * handling in onFavoriteChanged.
     */
    boolean isLogin;
    @BindView(R.id.bkg_ctn)
    View mRlCtn;
    @BindView(R.id.imv_right)
    ImageView mIvRight;

    private LoadingSingleDialog loadSingleDialog;
    @BindView(R.id.main_content)
    CoordinatorLayout rootAnimation;
    @BindView(R.id.appbar)
    AppBarLayout mAppbarLayout;
    //编辑界面
    @BindView(R.id.ly_all_search_view)
    View ly_all_search_view;
    @BindView(R.id.ly_all_edit_view)
    View ly_all_edit_view;
    @BindView(R.id.ly_all_edit_child_view)
    View ly_all_edit_child_view;
    @BindView(R.id.edit_search)
    View edit_search;
    @BindView(R.id.tv_cancel)
    View tv_cancel;
    @BindView(R.id.tv_edit_cancel)
    TextView tv_edit_cancel;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_select_num)
    TextView tv_select_num;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;
    //保存到歌单
    @BindView(R.id.ly_add_save_list)
    View ly_add_save_list;
    @BindView(R.id.iv_save_list)
    AppCompatImageView iv_save_list;
    @BindView(R.id.tv_save_list)
    TextView tv_save_list;
    //加入下载
    @BindView(R.id.ly_add_to_download)
    View ly_add_to_download;
    @BindView(R.id.ly_share)
    View ly_share;
    @BindView(R.id.ly_go_link)
    View ly_go_link;
    @BindView(R.id.iv_add_to_download)
    AppCompatImageView iv_add_to_download;
    @BindView(R.id.tv_add_to_download)
    TextView tv_add_to_download;
    @BindView(R.id.tv_search_num)
    TextView tv_search_num;
    @BindView(R.id.search_right_download)
    RelativeLayout search_right_download;
    @BindView(R.id.ly_download_all)
    View ly_download_all;
    @BindView(R.id.ly_botton_download_view)
    View ly_botton_download_view;

    /**
     * Rows of the local list that remain after a local delete; the last one supplies the new
     * cover.
     */
    private ArrayList<LocalSongList> localSongLists;

    /**
     * Window setup, intent fields, views and the download receiver are prepared here; the list
     * itself loads in onResume through getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature is only accepted before content is added to the window, so it runs ahead
        // of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and above the layout extends under a transparent status bar, so the collapsing
        // header image shows behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        loadSingleDialog = new LoadingSingleDialog(this);
        // Intent fields must be read before initView, which uses mImage and mTitle, and before the
        // first getData in onResume, which needs albumId.
        getIntentData();
        initView();
        initToolBar();
        initRight();
        // Registered here and unregistered in onDestroy; each download-end broadcast lowers the
        // badge count in tv_search_num.
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, new IntentFilter("com.emiao.down.DOWNLOAD_END"));
        // The bottom save and download actions start disabled until bottomIsClickType(true)
        // enables them.
        bottomIsClickType(false);
        // Broadcast limited to this app's own package by setPackage.
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Log.d("othersss", "sendddd");
        // The edit entry is shown when either the download-mode flag or the priority-switch
        // preference is true; initRight applies the same rule to the bottom download bar.
        if (SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false) ||
                (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Closes the loading dialog that an item tap left open while the player screen was
        // starting.
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onResume();
        showAds();
        getData();
    }

    @Override
    protected String pageName() {
        return null;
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
        // Reuses this instance for a new song list: the intent fields are replaced before initView
        // and getData run, so both see the new album.
        super.onNewIntent(intent);
        // getData reads the song list from getIntent(), and initView reads the new title and cover.
        setIntent(intent);
        getNewData(intent);
        // initView builds a new adapter over datas and attaches it to the list, so earlier check
        // state on the old adapter is dropped.
        initView();
        initToolBar();
        getData();
    }

    protected void initView() {
        // Starts in the loading state; onSuccess later switches to the list view.
        showLoadingView();
        // Tapping the error layout shows loading again and retries the load.
        error.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });
        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(this.mAdapter);
        mListView.setHasFixedSize(false);
        // Focus goes to the search field while the soft keyboard is kept hidden.
        mEtSearch.requestFocus();
        mEtSearch.setVisibility(View.VISIBLE);
        UiUtils.hideSoftInputMethod(this, mEtSearch);
        mEtSearch.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
            }
        });

        // Returning true consumes the keyboard action, so pressing search does nothing beyond the
        // live filtering.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        mEtSearch.setListener(new ITextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filtering runs after every edit, including the clear done by getData, which resets
            // the adapter to the full list.
            @Override
            public void afterTextChanged(Editable s) {
                dataFiltering(s.toString());
            }
        });

        if (mImage != null && mImage.length() > 0) {
            GlideUtil.setImage(getBaseContext(), mIvCover, mImage);
            GlideUtil.setImageBlur(getBaseContext(), mIvDrop, mImage);
        }

        mTvTitle.setText(mTitle);
    }

    ArrayList<SongList> searchData = new ArrayList<>();

    /**
     * An empty query hides the link row and restores the songs from mRecomList when it holds data,
     * otherwise the full list.
     */
    private void dataFiltering(String content) {
        if (content == null || content.length() < 1) {
            ly_go_link.setVisibility(View.GONE);
            if (mRecomList != null && mRecomList.getData() != null) {
                mAdapter.setData(mRecomList.getData().getSongs_info());
            } else {
                mAdapter.setData(datas);
            }
            return;
        }
        // A non-empty query shows the row that opens a full search for the same text.
        ly_go_link.setVisibility(View.VISIBLE);
        String result = String.format(getResources().getString(R.string.search_to_link), content);
        tv_search_context.setText(result);
        // Matching is a case-insensitive substring test on song_name over datas: for the query
        // "love", both "Lovely Day" and "Glove" match.
        searchData.clear();
        for (int i = 0; i < datas.size(); i++) {
            SongList news = datas.get(i);
            if (news.song_name.toLowerCase().contains(content.toLowerCase())) {
                searchData.add(news);
            }
        }
        // searchData is reused between queries, so the adapter is handed the same list object each
        // time, refilled for the new query.
        mAdapter.setData(searchData);
    }

    private void initToolBar() {
        setSupportActionBar(this.mToolbar);
        // The select-all checkbox and the tv_select label drive the same state; the label flips
        // the checkbox, whose listener checks or unchecks every row.
        if (null != mCbExit) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mAdapter != null)
                        mAdapter.setCheckAlls(isChecked);
                }
            });

            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        // The offset i is 0 when fully expanded and minus getTotalScrollRange() when fully
        // collapsed; anything between counts as intermediate.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
                mToolbar.getHeight();
                // Example: a scroll range of 300 and an offset of -150 give a scale of 0.5, so the
                // header is half transparent; at -300 it is fully transparent.
                float scale = (float) Math.abs(i) / (float) appBarLayout.getTotalScrollRange();
                // fade the header as the app bar collapses
                mRlCtn.setAlpha(1 - scale);
            }
        });
    }


    /**
     * SOURCE_FROM defaults to 4 and KEY_type to 0 when absent; a missing KEY_ID leaves albumId
     * null, which stops getData.
     */
    private void getIntentData() {
        albumId = getIntent().getStringExtra(KEY_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mtype = getIntent().getIntExtra(KEY_type, 0);
        mImage = getIntent().getStringExtra(COVER_IMG);
        mSourceFrom = getIntent().getIntExtra(SOURCE_FROM, 4);
        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Same reads as getIntentData, but taken from the intent passed to onNewIntent.
     */
    private void getNewData(Intent intent) {
        albumId = intent.getStringExtra(KEY_ID);
        mTitle = intent.getStringExtra(KEY_TITLE);
        mtype = intent.getIntExtra(KEY_type, 0);
        mImage = intent.getStringExtra(COVER_IMG);
        mSourceFrom = intent.getIntExtra(SOURCE_FROM, 4);
        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Without an album id nothing loads and the loading view stays up.
     */
    private void getData() {
        if (albumId == null)
            return;
        ly_go_link.setVisibility(View.GONE);
        // Clearing the query triggers dataFiltering with an empty string, which hides the link row
        // and resets the adapter.
        mEtSearch.setText("");
        // The download lookup runs on the io scheduler and reaches the main thread after the list
        // below has already been shown; it then marks finished downloads in the adapter.
        addSubscription(AppRepository.getInstance().getDownloads(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownVideoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<DownVideoBean> downVideoBeen) {
                        if (downVideoBeen != null) {
                            for (DownVideoBean videoBean : downVideoBeen) {
                                String youtubeId = videoBean.getYoutubeId();
                                // Only records with download status 8 and a non-empty id go into
                                // downMap.
                                if (videoBean.getDownStatus() == 8
                                        && !TextUtils.isEmpty(youtubeId)) {
                                    // strip the 3-character suffix to get the plain video id
                                    int size = youtubeId.length() - 3;
                                    // For "abc123XYZ", 9 characters, size is 6 and the key is
                                    // "abc123"; ids of 3 characters or fewer are skipped.
                                    if (size > 0 && youtubeId.length() > size) {
                                        downMap.put(youtubeId.substring(0, size), videoBean);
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
        List<SongList> songs = (List<SongList>) getIntent().
                getSerializableExtra(KEY_PLAY_LIST);
        // A missing or empty extra yields an empty page showing a count of 0 songs.
        if (songs != null && songs.size() > 0) {
            datas.addAll(songs);
        }
        onSuccess(null);
    }

    /**
     * Finished downloads keyed by the id with its suffix removed; entries are added on each load
     * and handed to the adapter.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();

    /**
     * PlayList built from datas by onSuccess and handed to the player by item taps, play-all and
     * the top-right icon.
     */
    private PlayList playListcache;
    RecommendListData mRecomList;

    /**
     * Rebuilds everything derived from datas: checked rows are cleared, playListcache is recreated
     * with all songs, the adapter and count are refreshed, and the page switches to the list view.
     */
    private void onSuccess(RecommendListData data) {
        String result = String.format(getResources().getString(R.string.search_music_album), mTitle);
        mEtSearch.setHint(result);

        mAdapter.getCheckedResources().clear();
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // A new PlayList each time keeps play-all and item taps in step with the current datas
        // after a reload or delete.
        playListcache = new PlayList();
        playListcache.albumId = albumId;
        playListcache.addSong(datas, 0);
        playListcache.prepare();
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
        // Kept in the intent, so a reload after a removal shows the list without the removed songs.
        getIntent().putExtra(KEY_PLAY_LIST, new ArrayList<>(datas));
        mTvSongs.setText(this.getString(R.string.num_songs, "" + this.datas.size()));

        showDataView();
        // With the checked set just cleared this count is 0, so the selection counter ends up
        // hidden.
        String result1 = String.format(getResources().getString(R.string.select_num), mAdapter.getCheckedResources().size());
        tv_select_num.setText(result1);
        if (mAdapter.getCheckedResources().size() < 1) {
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only resets the song counter to 0.
     */
    private void onFailed(String err) {
        if (null != mTvSongs)
            mTvSongs.setText(this.getString(R.string.num_songs, "0"));
    }

    private void initAdapter() {
        this.mAdapter = new PlayLIstNewActivitydapter(this, datas);
        this.mAdapter.setListener(new PlayLIstNewActivitydapter.IOnItemOrChildClickListener() {
            @Override
            public void addOnClickListener(View view, final SongList data, int position) {
                // Row child clicks: the more icon opens the per-song sheet, the download icon asks
                // for storage permission and then offers a one-song download, and the row checkbox
                // adds the song to songLists or removes it.
                switch (view.getId()) {
                    case R.id.iv_more_icon:
                        showOperatDialog(data);
                        break;
                    case R.id.iv_down:
                        // The download dialog opens only from onSucceed, once the write permission
                        // is granted.
                        requestWriteStorage(new OnPerssiomison() {
                            @Override
                            public void onSucceed(int permission) {
                                List<SongList> datas = new ArrayList<>();
                                datas.add(data);
                                showAddtoDownload(PlayListFavoriteActivity.this, datas);
                            }
                        });

                        break;
                    case R.id.cb_edit:
                        if (((CheckBox) view).isChecked()) {
                            songLists.add(data);
                        } else {
                            songLists.remove(data);
                        }
                        break;
                }
            }

            @Override
            public void onItemClickListener(View view, final SongList bean, final int position) {
                // A null row is ignored; otherwise the loading dialog stays up until onResume or
                // onPause dismisses it.
                if (bean == null) {
                    return;
                }
                if (loadSingleDialog != null) {
                    loadSingleDialog.show();
                }
                // The worker thread only sets playingIndex; the navigation itself runs on the UI
                // thread through ThreadUtil.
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
                                // A visible link row means a query is active, so the tapped song
                                // plays alone and is inserted after the current song in
                                // DataSource.playList: with playingIndex 2, the song goes to index
                                // 3 and both indexes become 3.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    PlayList playList = new PlayList(bean);
                                    playList.name = bean.song_name;
                                    playList.prepare();
                                    if (DataSource.playList != null) {
                                        playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        DataSource.playList.addSong(bean, DataSource.playList.playingIndex + 1);
                                        DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                    }
                                    PlayQueue playQueue = SyncBeans.initPlayList(playList);
                                    // The queue is saved in DataHolder under "play_queue_youtube"
                                    // before the player screen opens.
                                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                                    UIHelper.openNormalBlackAsNext(PlayListFavoriteActivity.this, playQueue, 1, 104);
                                } else {
                                    // Without a query the whole cached list is handed over, with
                                    // playingIndex set to the tapped position.
                                    UIHelper.gotoDetail(PlayListFavoriteActivity.this, playListcache, mSourceFrom, 103, 1, albumId);
                                }
                            }
                        });
                    }
                }.start();

            }
        });

    }

    //编辑界面
    private void changUI(boolean editAll, boolean selectAll) {
        // Edit mode shows the add-to-playlist row, hides the banner ad and swaps the two header
        // layouts; leaving edit mode also unchecks select-all.
        mVAddToplaylist.setVisibility(editAll ? View.VISIBLE : View.GONE);
        if (editAll) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (null != mCbExit) {
            // Unchecking fires the checkbox listener, which clears every row's check in the
            // adapter.
            if (!editAll)
                mCbExit.setChecked(false);
            ly_all_edit_child_view.setVisibility(editAll ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(editAll ? View.GONE : View.VISIBLE);
        }


    }


    /**
     * Current edit mode; setEdit flips it and pushes it to the adapter and changUI.
     */
    boolean editAll = false;

    private void initRight() {
        // The top-right icon animates while the background player service is running or a video
        // player is active, and is static otherwise.
        mIvRight.setVisibility(View.VISIBLE);
        if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")
                || JZVideoPlayerManager.getCurrentJzvd() != null) {
            mIvRight.setImageResource(R.drawable.icon_play_anim);
            ((AnimationDrawable) mIvRight.getDrawable()).start();
        } else {
            mIvRight.setImageResource(R.drawable.icon_playing_top);
        }
        // The badge shows the pending download task count and is hidden at 0.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.goLocalMVDownload(PlayListFavoriteActivity.this);
            }
        });
        // The bottom download bar appears when either preference flag is set.
        boolean platBottom = SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        if ((boolean) SPUtil.getData(PlayListFavoriteActivity.this, "PRIORITY_SWITCH_STATUS", false)) {
            platBottom = true;
        }
        ly_botton_download_view.setVisibility(platBottom ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(platBottom ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list_favourite_new;
    }

    @OnClick(R.id.imv_right)
    public void onViewClicked() {
        // MAIN_COME_FROM defaults to 1 when the launching intent lacks it.
        int recomeFrom = getIntent().getIntExtra("MAIN_COME_FROM", 1);
        if (playListcache != null) {
            playListcache.playingIndex = 0;
        } else {
            playListcache = new PlayList();
            playListcache.playingIndex = 0;
        }
        int localMVPlay = (Integer) SPUtil.getData(this, "RECENT_PLAYER", 0);
        switch (localMVPlay) {
            case 0:
                UIHelper.gotoDetail(this, playListcache, 0, recomeFrom, true, 102, 1, albumId);
                break;
            case 1:
                // Value 1 resumes the running background player without a list; if that service is
                // not running, the cached list starts from the top.
                if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
                    UIHelper.gotoDetail(this, null, 4, 102, 1, albumId);
                } else {
                    UIHelper.gotoDetail(this, playListcache, 0, recomeFrom, true, 102, 1, albumId);
                }
                break;
            case 2:
                String localMusicData = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");
                // Value 2 opens LocalPlayerActivity only when the local play service runs, a saved
                // position exists and the cached local list is non-empty; otherwise the cached
                // list plays.
                if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.localplayer.PlayService") && !TextUtils.isEmpty(localMusicData) && PlayerCache.get().getLocalMusicList() != null && PlayerCache.get().getLocalMusicList().size() > 0) {
                    Intent intentLocal = new Intent(PlayListFavoriteActivity.this, LocalPlayerActivity.class);
                    startActivity(intentLocal);
                } else {
                    UIHelper.gotoDetail(this, playListcache, 0, recomeFrom, true, 102, 1, albumId);
                }
                break;
            default:
                break;
        }


    }


    @OnClick({R.id.edit_check, R.id.edit_search, R.id.iv_back, R.id.layout_error,
            R.id.ll_playall, R.id.ly_add_save_list, R.id.ly_add_to_download,
            R.id.ly_download_all, R.id.ly_go_link, R.id.ly_share, R.id.tv_cancel, R.id.tv_edit_cancel})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            // The edit button shows the delete row and enters edit mode; setEdit toggles, so the
            // same call from tv_edit_cancel leaves it.
            case R.id.edit_check:
                ly_add_save_list.setVisibility(View.VISIBLE);
                setEdit();
                break;
            case R.id.tv_edit_cancel:
                setEdit();
                break;
            case R.id.iv_back:
                finish();
                break;
            // edit_search and tv_cancel swap the edit header for the search header and back;
            // cancelling also restores the full list and clears the query.
            case R.id.edit_search:
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                mAdapter.setData(datas);
                mEtSearch.setText("");
                break;

            case R.id.layout_error:
                showLoadingView();
                getData();
                break;
            case R.id.linear_favorite:
                this.isFavorite = !this.isFavorite;
                onFavoriteChanged();
                saveRegId();
                break;
            case R.id.ll_playall:
                // Play-all does nothing until onSuccess has filled playListcache with at least one
                // song.
                if (playListcache == null || playListcache.songs == null || playListcache.songs.size() < 1) {
                    return;
                }
                if (playListcache != null) {
                    playListcache.playingIndex = 0;
                } else {
                    playListcache = new PlayList();
                    playListcache.playingIndex = 0;
                }
                UIHelper.gotoDetail(this, playListcache,
                        0, mSourceFrom, true, 103, 1, this.albumId);
                break;

            case R.id.ly_add_save_list:
                // The delete row acts only while bottomClickType is true. The checked songs are
                // copied so that onSuccess clearing the adapter's checked set cannot empty the
                // list being deleted, and edit mode is then left.
                if (bottomClickType) {
                    //删除歌单
                    if (mAdapter != null &&
                            mAdapter.getCheckedResources() != null &&
                            mAdapter.getCheckedResources().size() > 0) {
                        deleteSongAtPlayList(mtype, new ArrayList<>(mAdapter.getCheckedResources()));
                    }
                    setEdit();
                }
                break;
            case R.id.ly_add_to_download:
                // Downloads the checked songs when enabled; the badge is refreshed 3000 ms later
                // whether or not a dialog opened.
                if (bottomClickType && mAdapter != null &&
                        mAdapter.getCheckedResources() != null &&
                        mAdapter.getCheckedResources().size() > 0) {
                    List<SongList> datas = new ArrayList<>();
                    datas.addAll(mAdapter.getCheckedResources());
                    showAddtoDownload(this, datas);
                }
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DataHolder.getInstance().getTaskDownSize() == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
                        }
                    }
                }, 3000L);
                break;
            case R.id.ly_download_all:
                // Download-all hides the delete row, toggles edit mode and checks every row, so
                // the bottom download action covers the whole list.
                ly_add_save_list.setVisibility(View.GONE);
                setEdit();
                mCbExit.setChecked(true);
                mAdapter.setCheckAlls(true);
                break;
            case R.id.ly_go_link:
                // Opens AlbumSearchActivity with the current query and this album id, after saving
                // "2" under the "sourse" preference.
                Intent intent = new Intent(this, AlbumSearchActivity.class);
                SPUtil.saveData(this, "sourse", "2");
                intent.putExtra("search_string", mEtSearch.getText().toString());
                intent.putExtra("playlist_id", albumId);
                startActivity(intent);
                break;
            case R.id.ly_share:
                FullScreenShareDialog fullScreenShareDialog = new FullScreenShareDialog(this, callbackManager);
                fullScreenShareDialog.show();
                break;
        }
    }

    /**
     * Gates the bottom save and download clicks; set through bottomIsClickType.
     */
    private boolean bottomClickType = false;

    /**
     * Enables or greys out the save and download actions together, and the selection counter
     * follows the same state.
     */
    public void bottomIsClickType(boolean isClick) {
        this.bottomClickType = isClick;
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


    @Override
    protected Subscription subscribeEvents() {
        // Listens on the RxBus for favourite changes and copies the new flag onto the first
        // adapter row with the same youtube_id; the return ends the loop at that match, and other
        // events are ignored.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof FavoriteChangeEvent) {
                            SongList songs = ((FavoriteChangeEvent) o).song;
                            for (SongList song : mAdapter.getData()) {
                                if (song.youtube_id.equals(songs.youtube_id)) {
                                    song.favorite = songs.favorite;
                                    return;
                                }
                            }
                        }

                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Runs after isFavorite has already been flipped; each failure path flips it back so the flag
     * matches what was stored.
     */
    private void onFavoriteChanged() {//点击喜欢
        // Logged-out users keep the favourite locally through the repository; the preference key
        // is "FAVORITE_ALBUM" followed by the album id and is written only on completion.
        if (!isLogin) {
            if (isFavorite) {
                AppRepository.getInstance().create(playListcache).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        SPUtil.saveData(PlayListFavoriteActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                        mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                        mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                        ShareUtils.redPointNetOrLocal(albumId + "", mTvTitle.getText().toString(), false, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getLocalizedMessage());
                        isFavorite = !isFavorite;
                        ToastAUtil.showToast(PlayListFavoriteActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(PlayList playList) {
                        // After a successful create, getPlayList counts the saved lists to decide
                        // whether to show the login tip.
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                        getPlayList();
                    }
                });
            } else {
                AppRepository.getInstance().delete(playListcache).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onCompleted() {
                        SPUtil.saveData(PlayListFavoriteActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                        mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                        mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                        ShareUtils.redPointNetOrLocal(albumId + "", mTvTitle.getText().toString(), false, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isFavorite = !isFavorite;
                        ToastAUtil.showToast(PlayListFavoriteActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(PlayList playList) {
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                    }
                });

            }

        } else {
            // Logged-in users go through the server collection calls, which update the icon
            // themselves on success.
            if (isFavorite) {
                userAddCollections(albumId);
            } else {
                userDelCollections(albumId);
            }
        }

    }

    /**
     * Only status 200 counts as success. A null response or body reverts isFavorite without a
     * toast, while other statuses and transport failures revert it with a failure toast; on
     * success listeners receive the "FAV_OR_UNFAV_PLAYLIST" string on the RxBus.
     */
    public void userAddCollections(final String pl_id) {//歌单id
        DataSource.userAddCollections(pl_id, new ICallback<CommonBeans>() {
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.fav_success));
                    mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                    mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                    ShareUtils.redPointNetOrLocal(pl_id, pl_id, true, isFavorite);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                } else {
                    ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.fav_failed));
                    isFavorite = !isFavorite;
                }
            }

            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.fav_failed));
            }
        });
    }

    /**
     * Mirrors userAddCollections for removal, with the remove messages and without the share
     * red-point update.
     */
    public void userDelCollections(final String pl_id) {
        DataSource.userDelCollections(pl_id, new ICallback<CommonBeans>() {
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.remove_success));
                    mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                    mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                } else {
                    isFavorite = !isFavorite;
                    ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.remove_failed));
                }
            }

            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(PlayListFavoriteActivity.this, getString(R.string.remove_failed));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to callbackManager, which the share dialog and the per-song sheet
        // were given.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Per-song sheet; its delete option removes just that song through the same mtype branch as
     * multi-select delete, and a successful add-to-playlist closes the sheet.
     */
    private void showOperatDialog(final SongList bean) {//底部dialog
        final PlayListsFavouriteDialog dialog = new PlayListsFavouriteDialog(this, callbackManager, bean, 103);
        dialog.setListener(new PlayListsFavouriteDialog.OptionListener() {
            @Override
            public void delete() {
                ArrayList<SongList> addSongToPlaylist = new ArrayList<>();
                addSongToPlaylist.add(bean);
                deleteSongAtPlayList(mtype, addSongToPlaylist);
            }


            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onShare() {

            }

            @Override
            public void onToPlayListSuccess(boolean disMiss) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Both dialog helpers pass 3 when mtype is 0 and 4 for any other type.
     */
    private void showAddtoPlayList2(Context context, List<SongList> songLists) {
        DialogUtil.showAddtoPlayList(context, songLists, mtype == 0 ? 3 : 4);
    }

    private void showAddtoDownload(Context context, List<SongList> songLists) {
        DialogUtil.showAddtoDownload(context, songLists, mtype == 0 ? 3 : 4);
    }

    /**
     * showDataView, showLoadingView and showErrorView each leave exactly one of the loading, list
     * and error views visible.
     */
    protected void showDataView() {

        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (this.mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        if (this.error != null) {
            this.error.setVisibility(View.GONE);
        }


    }

    protected void showLoadingView() {

        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (this.mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (this.error != null) {
            this.error.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {

        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (this.mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (this.error != null) {
            this.error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts all saved playlists after a local favourite is created; load errors are ignored.
     */
    private void getPlayList() {
        addSubscription(AppRepository.getInstance().playLists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlayList> playLists) {
                        // For 4 saved lists the tip shows with 4 in its message; for 3 it does
                        // not.
                        int count = playLists == null ? 0 : playLists.size();
                        // show the login tip on every second saved playlist
                        if (count > 0 && count % 2 == 0) {
                            ShareUtils.showCloudLoginTip(PlayListFavoriteActivity.this,
                                    String.format(getString(R.string.fav_playlists), count),
                                    R.string.tip_to_login, ECloudLogin.FAV_PLAYLISTS);
                        }
                    }
                }));
    }


    /**
     * Songs whose row checkbox is ticked, added and removed by the cb_edit click.
     */
    List<SongList> songLists = new ArrayList<>();

    /**
     * Flips edit mode and pushes it to the adapter before changUI updates the surrounding layouts;
     * callers that mean to enter edit mode rely on it currently being off.
     */
    private void setEdit() {
        editAll = !editAll;
        if (mAdapter != null) {
            mAdapter.setEditAll(editAll);
        }
        changUI(editAll, false);
    }

    private void deleteSongAtPlayList(int type, List<SongList> songLists) {
        // mtype selects the store: 0 and 1 edit the shared recent and favourite lists in
        // DataSource, 2 asks the server, and 3 deletes local database rows.
        switch (type) {
            case 0://最近使用
                PlayList playList = DataSource.recentPlayList;
                if (playList != null) {
                    // Removal happens only when every selected song is in the list; otherwise
                    // nothing is removed or saved. The in-memory list changes before the update is
                    // saved.
                    if (playList.songs != null && playList.songs.containsAll(songLists)) {
                        playList.songs.removeAll(songLists);
                        AppRepository.getInstance().update(playList).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onNext(PlayList playList) {
                                // The page reloads from the saved list, so it matches what was
                                // stored.
                                RxBus.getInstance().post(new RecentChangeEvent());
                                datas.clear();
                                datas.addAll(playList.songs);
                                onSuccess(null);
                            }


                            @Override
                            public void onCompleted() {
                            }


                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                    }
                }
                break;
            case 1://收藏
                PlayList recentPlayList = DataSource.favoritePlayList;
                if (recentPlayList != null) {
                    if (recentPlayList.songs != null && recentPlayList.songs.containsAll(songLists)) {
                        recentPlayList.songs.removeAll(songLists);
                        AppRepository.getInstance().update(recentPlayList).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<PlayList>() {
                                    @Override
                                    public void onNext(PlayList playList) {
                                        // Listeners receive both the "delfav" string and a
                                        // PlayListUpdatedEvent carrying no list.
                                        RxBus.getInstance().post("delfav");
                                        datas.clear();
                                        datas.addAll(playList.songs);
                                        onSuccess(null);
                                        RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                    }
                }
                break;
            case 2://歌单
                // Server-side removal. The returned list goes to the event and, through onSuccess,
                // to datas, playListcache, the adapter and the intent.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songLists, albumId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<SongList>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<SongList> songLists) {
                                PlayList playList1 = new PlayList();
                                playList1.albumId = albumId;
                                playList1.songs = songLists;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList1));
                                datas.clear();
                                datas.addAll(songLists);
                                onSuccess(null);
                                // After the reload every row is unchecked and redrawn.
                                mAdapter.setCheckAlls(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 3:// 本地歌单
                // Song ids and albumId must be numeric strings here, because Integer.valueOf
                // throws NumberFormatException otherwise.
                if (songLists != null && songLists.size() > 0) {
                    for (SongList songList : songLists) {
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", Integer.valueOf(songList.id)));
                    }
                    // getData reloads datas from the intent extra, not from the database, so the
                    // removed songs are taken out of the extra first.
                    datas.removeAll(songLists);
                    getIntent().putExtra(KEY_PLAY_LIST, new ArrayList<>(datas));
                    getData();
                    // Rows still stored for this list after the deletions; the last one supplies
                    // the new cover.
                    localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class).whereIn("songId", Integer.valueOf(albumId)));
                    List<LocalSongNew> localSongNews = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereIn("id", Integer.valueOf(albumId)));
                    if (localSongNews != null && localSongNews.size() > 0) {
                        LocalSongNew localSongNew = localSongNews.get(0);
                        if (localSongLists.size() > 0) {
                            LocalSongList localSongData = localSongLists.get(localSongLists.size() - 1);
                            if (localSongData != null) {
                                // The stored count drops by the number removed, so 10 with 2
                                // removed becomes 8.
                                localSongNew.setSongNumber(localSongNew.getSongNumber() - songLists.size());
                                String coverurl = "";
                                // Type 1 rows get a remote thumbnail URL built from their video
                                // id; other rows use hqdefault.jpg beside the song file, and keep
                                // an empty cover if the file is gone.
                                if (localSongData.getType() == 1) {
                                    coverurl = "https://i.ytimg.com/vi/" + localSongData.getYoutubeId() + "/hqdefault.jpg";
                                } else if (localSongData != null) {
                                    File file = new File(localSongData.getAddress());
                                    if (file.exists()) {
                                        String parent = file.getParent();
                                        coverurl = parent + "/hqdefault.jpg";
                                    }
                                }
                                localSongNew.setCover(coverurl);
                                localSongNew.setLastModify(System.currentTimeMillis());
                            }
                        } else {
                            // An emptied list gets no cover and a count of 0, and its
                            // last-modified time is left unchanged.
                            localSongNew.setCover("");
                            localSongNew.setSongNumber(0);
                        }
                        // ConflictAlgorithm.Abort makes the update fail rather than overwrite when
                        // a constraint conflict occurs.
                        LiteOrmHelper.getInstance().update(localSongNew, ConflictAlgorithm.Abort);
                    }
                    // This event carries albumId in name and the current datas as its songs.
                    PlayList playList1 = new PlayList();
                    playList1.name = albumId;
                    playList1.songs = datas;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList1));
                }
                break;
            default:
                break;
        }
    }

    private void showOperatDialog(final String title, final String mImage, PlayQueueItem mQueueItem, boolean type,
                                  String playId) {//底部dialog
        PlayListsYoutubeDialog2 dialog = new PlayListsYoutubeDialog2(this, title, mImage, mQueueItem, type, playId);
        dialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int position) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sends the stored push registration id with the page title and album id; without a stored id
     * nothing is sent, and results are only logged.
     */
    private void saveRegId() {
        String regid = SharedPreferencesUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }
        String name = "" + mTvTitle.getText().toString().trim();

        LogUtil.d("saveRegId", "=onSuccess=params=[" + "regid:" + regid + "; name=" + name + "; albumId="
                + albumId + "; songid=" + "; youtubeId=" + "]");
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regid, name, "" + albumId, "0", "0"), new ApiCallback2<CommonBeans>() {
            @Override
            public void onSuccess(CommonBeans model) {
                LogUtil.d("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("saveRegId", "=onFailure=" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private DownloadBroadCastReceiver mReceiver;

    /**
     * Lowers the visible badge by one for each download-end broadcast and hides it at 0: "3"
     * becomes "2", and "1" hides the badge. Nothing changes while the badge is hidden.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && tv_search_num.getVisibility() == View.VISIBLE) {
                int newCount = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                if (newCount == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText("" + newCount);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver still registered when the activity
        // is destroyed is leaked along with its reference to this activity.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Collapse states set by the offset listener in initToolBar.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

}
