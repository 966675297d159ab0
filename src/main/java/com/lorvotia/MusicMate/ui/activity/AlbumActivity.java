/*
 * Shows one album or playlist: it loads the song list and the list of finished downloads, then
 * lets the user play, filter, favorite, share, download or add songs to playlists. The id and type
 * from the launching Intent go through getData to one of two DataSource requests, and onSuccess
 * fills the header, fills the adapter and builds playListcache, the PlayList that later play
 * actions hand to the player screens. The favorite state lives in isFavorite: it is flipped at
 * once on tap and flipped back when the local store or the server call fails. Edit mode (editAll,
 * bottomClickType, the adapter's checked items) drives the bottom bar, and search mode is marked
 * by ly_go_link being visible, which the item click handler reads to choose how to play a song.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.ECloudLogin;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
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
import com.lorvotia.MusicMate.ui.adapter.AlbumNAdapter;
import com.lorvotia.MusicMate.ui.dialogs.FullScreenShareDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.ui.widget.ITextChangeListener;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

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

public class AlbumActivity extends BaseActivity {
    /**
     * Intent extra keys read by getIntentData and getNewData: cover image URL, album or playlist
     * id, list type (1 selects the "today" request and hides the favorite button) and a source
     * code passed along with each PointEvent and player launch.
     */
    public static final String COVER_IMG = "COVER_IMG";
    public static final String KEY_ID = "key_id";
    public static final String KEY_type = "KEY_type";
    public static final String SOURCE_FROM = "SOURCE_FROM";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.appbar)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.play_name)
    TextView mTvDesc;
    @BindView(R.id.recommend_img)
    ImageView mIvCover;
    @BindView(R.id.backdrop)
    ImageView mIvDrop;
    @BindView(R.id.imageView_favorite)
    ImageView mIvSave;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.bkg_ctn)
    View mRlCtn;
    @BindView(R.id.rl_add_to_playlist)
    View mVAddToplaylist;
    @BindView(R.id.cb_edit_title)
    CheckBox mCbExit;
    @BindView(R.id.tv_songnum)
    TextView mTvSongs;
    @BindView(R.id.ll_playall)
    LinearLayout mPlayAll;
    @BindView(R.id.imv_right)
    ImageView mIvRight;
    @BindView(R.id.edit_search)
    View edit_search;
    @BindView(R.id.iv_add_to_download)
    AppCompatImageView iv_add_to_download;
    @BindView(R.id.tv_add_to_download)
    TextView tv_add_to_download;
    @BindView(R.id.iv_save_list)
    AppCompatImageView iv_save_list;
    @BindView(R.id.tv_save_list)
    TextView tv_save_list;
    @BindView(R.id.ly_all_edit_view)
    View ly_all_edit_view;
    @BindView(R.id.ly_all_edit_child_view)
    View ly_all_edit_child_view;
    @BindView(R.id.ly_add_to_download)
    View ly_add_to_download;
    @BindView(R.id.ly_add_save_list)
    View ly_add_save_list;
    @BindView(R.id.ly_go_link)
    View ly_go_link;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_select_num)
    TextView tv_select_num;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;
    @BindView(R.id.tv_cancel)
    View tv_cancel;
    @BindView(R.id.ly_all_search_view)
    View ly_all_search_view;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.linear_favorite)
    View favParent;
    @BindView(R.id.layout_loading)
    View loading;
    @BindView(R.id.layout_error)
    View error;
    @BindView(R.id.ly_share)
    View ly_share;
    @BindView(R.id.ly_botton_download_view)
    View ly_botton_download_view;

    @BindView(R.id.ly_download_all)
    View ly_download_all;
    @BindView(R.id.search_right_download)
    RelativeLayout search_right_download;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;
    @BindView(R.id.tv_edit_cancel)
    TextView tv_edit_cancel;

    @BindView(R.id.tv_search_num)
    TextView tv_search_num;

    @BindView(R.id.main_content)
    CoordinatorLayout rootAnimation;

    /**
     * Counts finished downloads down on the badge. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private DownloadBroadCastReceiver mReceiver;
    private AlbumNAdapter mAdapter;
    /**
     * Shown when a song is tapped and dismissed in onResume and onPause, so it covers the gap
     * until the player screen opens.
     */
    private LoadingSingleDialog loadSingleDialog;

    private String TAG = this.getClass().getSimpleName();

    boolean isLogin;

    private String albumId;

    @BindView(R.id.edit_check)
    View mVEdit;

    /**
     * Full song list of the last successful load. The adapter is built on this same list object,
     * and onSuccess clears and refills it in place.
     */
    private ArrayList<SongList> datas = new ArrayList<>();

    /**
     * PlayList built from the loaded songs in onSuccess, in the same order as datas, so a row
     * position in the unfiltered list is also a valid playingIndex. Until that async step ends,
     * play actions fall back to a new empty PlayList.
     */
    private PlayList playListcache;
    private boolean isFavorite = false;//is favorite this album or playlist
    /**
     * Songs picked through the row checkboxes. Added on check and removed on uncheck, so a song
     * checked twice without unchecking appears twice.
     */
    List<SongList> songLists = new ArrayList<>();//for select to download or add playlist
    ArrayList<SongList> searchData = new ArrayList<>();//search music result;
    /**
     * Defaults to 4 when the Intent does not carry SOURCE_FROM.
     */
    public int mSourceFrom;
    public int mtype;
    public String mImage;

    CallbackManager callbackManager;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    RecommendListData mRecomList;


    /**
     * Updated by the app bar offset listener in initToolBar. Null until the first offset callback.
     */
    private CollapsingToolbarLayoutState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before the content view exists, so this request and
        // the status bar setup run ahead of super.onCreate. On API 21 and up the layout extends
        // under a transparent status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        loadSingleDialog = new LoadingSingleDialog(this);
        // Order matters here. The adapter made in initView must exist before getData (run from
        // onResume) hands it the download map. getIntentData must set albumId before getData,
        // which does nothing while albumId is null.
        initView();
        getIntentData();
        initToolBar();
        initRight();
        mReceiver = new DownloadBroadCastReceiver();
        // Each broadcast with this action lowers the download badge by one. See
        // DownloadBroadCastReceiver.
        registerReceiver(mReceiver, new IntentFilter("com.emiao.down.DOWNLOAD_END"));
        // Starts with the bottom edit actions greyed out. This must follow initView because the
        // enabled branch reads the adapter's checked items.
        bottomIsClickType(false);

        // Sends an empty broadcast with this action, limited to this app's package through
        // setPackage.
        Intent sendIntent = new Intent();
        sendIntent.setAction("com.comm.myreceiver");
        sendIntent.setPackage(getPackageName());
        sendBroadcast(sendIntent);
        Log.d("othersss", "sendddd");


        // The edit button shows when either download mode or the priority switch is on, the same
        // rule initRight uses for the download bar.
        if (SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false) || (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Clears the loading dialog that an item tap left open before it opened the player screen.
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }

        super.onResume();
        showAds();

        // Loads the list on start, and every return to the screen refetches it and clears the
        // search box.
        getData();


    }

    @Override
    protected void onPause() {
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Called on every resume, so the banner is shown again each time the screen returns.
     */
    private void showAds() {
        AdBannerTool.getInstance().show(adContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_ac_layout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        getNewData(intent);
        initToolBar();
        getData();
    }

    @Override
    protected String pageName() {
        return null;
    }

    protected void initView() {
        // Starts in the loading state. getData's callbacks later switch to the data or error view.
        showLoadingView();
        // Tapping the error view retries: loading view first, then a fresh getData.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });


        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        mListView.setHasFixedSize(false);

        mEtSearch.requestFocus();
        mEtSearch.setVisibility(View.VISIBLE);
        UiUtils.hideSoftInputMethod(this, mEtSearch);


        mEtSearch.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void onCancelClick() {

            }
        });
        // Returning true consumes the keyboard's action key, so pressing it does nothing further.
        // Filtering runs on each text change instead.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        // Every edit, including the setText("") in getData and on cancel, runs dataFiltering. An
        // empty string puts back the full list.
        mEtSearch.setListener(new ITextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dataFiltering(s.toString());
            }
        });
    }

    /**
     * A non-empty query shows the "search online" row and sets the adapter to songs from datas
     * whose song_name contains the query, ignoring case. For example "love" matches "Lovely Day".
     * An empty or null query hides that row and restores the songs of the last loaded mRecomList.
     * It returns without touching the adapter when nothing is loaded yet.
     */
    private void dataFiltering(String filterStr) {
        if (filterStr != null && filterStr.length() >= 1) {
            // The visibility of this row is also the search-mode flag that the item click handler
            // and tv_cancel depend on.
            ly_go_link.setVisibility(View.VISIBLE);
            String left_context = String.format(getResources().getString(R.string.search_to_link), filterStr);
            tv_search_context.setText(left_context);

            // searchData is reused, so it is cleared before each new match pass.
            searchData.clear();
            for (int i = 0; i < datas.size(); i++) {
                SongList list = datas.get(i);
                if (list.song_name.toLowerCase().contains(filterStr.toLowerCase())) {
                    searchData.add(list);
                }
            }
            mAdapter.setData(searchData);
        } else {
            ly_go_link.setVisibility(View.GONE);
            if (mRecomList == null || mRecomList.getData() == null) {
                return;
            }
            mAdapter.setData(mRecomList.getData().getSongs_info());
        }
    }

    /**
     * Sets the toolbar as the action bar, wires select-all and fades the header as the app bar
     * collapses. onNewIntent calls it again.
     */
    private void initToolBar() {
        setSupportActionBar(mToolbar);

        if (mCbExit != null) {
            // The select-all checkbox checks or unchecks every row in the adapter. The tv_select
            // label just toggles this box, so both paths run the same listener.
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mAdapter != null) {
                        mAdapter.setCheckAlls(isChecked);
                    }
                }
            });
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Offset 0 means fully expanded. An absolute offset at or past the total scroll
                // range means fully collapsed. Anything between is INTERNEDIATE.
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

                int maxScroll = mToolbar.getHeight();
                // Fraction collapsed, from 0 to 1. With a scroll range of 300 and an offset of
                // -150 it is 0.5, so the header's alpha becomes 0.5.
                float percentage = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

                // fade the header content out as the app bar collapses
                mRlCtn.setAlpha(1 - percentage);
            }
        });

    }

    /**
     * Reads the launching Intent's extras into fields that getData and the click handlers use
     * later, reports a PointEvent with the source and id, and reads the login flag that chooses
     * between local and server favorites.
     */
    private void getIntentData() {
        albumId = getIntent().getStringExtra(KEY_ID);
        mtype = getIntent().getIntExtra(KEY_type, 0);
        mImage = getIntent().getStringExtra(COVER_IMG);
        mSourceFrom = getIntent().getIntExtra(SOURCE_FROM, 4);
        PointEvent.youngtunes_playlist_sh(mSourceFrom + "", albumId);

        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Same as getIntentData but reads from the Intent delivered to onNewIntent, since getIntent()
     * would still return the first one.
     */
    private void getNewData(Intent intents) {
        albumId = intents.getStringExtra(KEY_ID);
        mtype = intents.getIntExtra(KEY_type, 0);
        mImage = intents.getStringExtra(COVER_IMG);
        mSourceFrom = intents.getIntExtra(SOURCE_FROM, 4);
        PointEvent.youngtunes_playlist_sh(mSourceFrom + "", albumId);

        isLogin = App.mACache.get("IS_LOGIN", false);
    }

    /**
     * Runs after each successful load. Type 1 hides the favorite control. Otherwise the control is
     * shown, and a logged-out user's state comes from the local key FAVORITE_ALBUM plus albumId (a
     * logged-in user's state is set later in onSuccess from fav_flag). The cover and blurred
     * backdrop come from the Intent image when one was passed.
     */
    private void initFav() {
        if (mtype != 1) {
            favParent.setVisibility(View.VISIBLE);
            if (!isLogin) {
                isFavorite = (boolean) SPUtil.getData(this, "FAVORITE_ALBUM" + albumId, false);
                mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
            }
            if (!TextUtils.isEmpty(mImage)) {
                GlideUtil.setImage(this, mIvCover, mImage);
                GlideUtil.setImageBlur(this, mIvDrop, mImage);
            }
        } else {
            if (favParent != null) {
                favParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts two independent loads: the finished downloads, which become the adapter's download
     * map, and the song list, which goes to onSuccess or onFailed. It does nothing without an
     * albumId.
     */
    private void getData() {
        if (albumId == null) {
            return;
        }
        // Leaves search mode before reloading. Clearing the box also runs dataFiltering("")
        // through the text listener.
        ly_go_link.setVisibility(View.GONE);
        mEtSearch.setText("");
        // Errors from the downloads query are ignored, so the list still loads with no download
        // marks.
        addSubscription(AppRepository.getInstance().getDownloads(this)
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
                    public void onNext(List<DownVideoBean> videoBeens) {
                        if (videoBeens != null) {
                            for (DownVideoBean downVideoBean : videoBeens) {
                                String youtubeId = downVideoBean.getYoutubeId();
                                // Only entries with status 8 and a non-empty id are kept. The key
                                // is the id minus its last three characters: an id of 14
                                // characters gives a key of its first 11. Ids of three characters
                                // or fewer give an index of 0 or less and are skipped.
                                if (downVideoBean.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                                    int index = youtubeId.length() - 3;
                                    if (index > 0 && youtubeId.length() > index)
                                        downMap.put(youtubeId.substring(0, index), downVideoBean);
                                }
                            }
                            // downMap is a field that is not cleared here, so entries from earlier
                            // loads stay in the map passed to the adapter.
                            mAdapter.setDownMap(downMap);
                        }
                    }
                }));
        // Type 1 lists come from getPlayListToday and all others from getPlayList. Both callbacks
        // do the same work: update the favorite header, show the list and hand the body to
        // onSuccess, or show the error view and set the count to 0.
        if (mtype == 1) {
            DataSource.getPlayListToday(albumId, new ICallback<RecommendListData>() {
                @Override
                public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                    super.onResponse(call, response);
                    initFav();

                    showDataView();
                    onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<RecommendListData> call, Throwable t) {
                    super.onFailure(call, t);
                    showErrorView();
                    onFailed(t.getMessage());
                }
            });

        } else {
            DataSource.getPlayList(albumId, new ICallback<RecommendListData>() {
                @Override
                public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                    super.onResponse(call, response);
                    initFav();

                    showDataView();
                    onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<RecommendListData> call, Throwable t) {
                    super.onFailure(call, t);
                    showErrorView();
                    onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Stores the response, fills the header, builds playListcache and fills the list. A null body
     * or missing songs_info stops it after the logged-in header step and leaves the old rows and
     * count on screen.
     */
    private void onSuccess(RecommendListData mRecomList1) {
        this.mRecomList = mRecomList1;

        // For a logged-in user the server's fav_flag (1 means saved) decides the favorite state.
        // Cover loading is retried with the base context if the first Glide call throws.
        if (isLogin && mRecomList1 != null && mRecomList1.getData() != null) {
            isFavorite = mRecomList1.getData().getFav_flag() == 1;
            mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
            mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);

            mTvDesc.setText(mRecomList1.getData().getPlaylist_desc());
            try {
                GlideUtil.setImage(this, mIvCover, mRecomList1.getData().getPlaylist_cover());
                GlideUtil.setImageBlur(this, mIvDrop, mRecomList1.getData().getPlaylist_cover());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    GlideUtil.setImage(getBaseContext(), mIvCover, mRecomList1.getData().getPlaylist_cover());
                    GlideUtil.setImageBlur(getBaseContext(), mIvDrop, mRecomList1.getData().getPlaylist_cover());
                } catch (Exception e1) {
                }
            }
        }

        if (mRecomList1 == null || mRecomList1.getData() == null ||
                mRecomList1.getData().getSongs_info() == null) {
            return;
        }

        if (mRecomList1.getData().getPlaylist_name() != null) {
            // The title is also formatted into the search box hint.
            mTvTitle.setText("" + mRecomList1.getData().getPlaylist_name());
            String etHint = String.format(getResources().getString(R.string.search_music_album), mRecomList1.getData().getPlaylist_name());
            mEtSearch.setHint(etHint);
        }

        // Reads the local playlists on an io thread and continues on the main thread. Everything
        // below inside onNext runs later than the list fill at the end of this method.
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
                    public void onNext(List<PlayList> json) {
                        PlayList playList = null;
                        if (json != null && json.size() > 0) {
                            for (PlayList pl : json) {
                                // The local favorites playlist is the one named _KEY_FAVORITE. The
                                // first such match is used.
                                if (pl.name.equals("_KEY_FAVORITE")) {
                                    playList = pl;
                                    break;
                                }
                            }
                        }
                        // mark songs that are already in the favorites playlist
                        if (playList != null && playList.songs.size() > 0) {
                            // Compares every saved song with every loaded song by youtube_id and
                            // sets favorite on each loaded match. The flags change in place on the
                            // list that datas also holds.
                            for (int i = 0; i < playList.songs.size(); i++) {
                                for (int j = 0; j < mRecomList1.getData().getSongs_info().size(); j++) {
                                    if (playList.songs.get(i).youtube_id.equals(mRecomList1.getData().getSongs_info().get(j).youtube_id)) {
                                        mRecomList1.getData().getSongs_info().get(j).favorite = true;
                                    }
                                }
                            }
                        }

                        // A fresh PlayList is built on each load. addSong with index 0 places the
                        // loaded songs at the start, then prepare is called before the cache is
                        // used for playback.
                        playListcache = new PlayList();
                        playListcache.name = mRecomList1.getData().getPlaylist_name();
                        playListcache.albumId = albumId;
                        playListcache.cover = mRecomList1.getData().getPlaylist_cover();
                        playListcache.addSong(mRecomList1.getData().getSongs_info(), 0);
                        playListcache.prepare();

                        mTvDesc.setText(mRecomList1.getData().getPlaylist_desc());
                        mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                        mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                        // The cover is set from the response only when the Intent gave no image,
                        // since initFav already showed that one.
                        if (TextUtils.isEmpty(mImage)) {
                            try {
                                GlideUtil.setImage(AlbumActivity.this, mIvCover, mRecomList1.getData().getPlaylist_cover());
                                GlideUtil.setImageBlur(AlbumActivity.this, mIvDrop, mRecomList1.getData().getPlaylist_cover());
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    GlideUtil.setImage(getBaseContext(), mIvCover, mRecomList1.getData().getPlaylist_cover());
                                    GlideUtil.setImageBlur(getBaseContext(), mIvDrop, mRecomList1.getData().getPlaylist_cover());
                                } catch (Exception e1) {
                                }
                            }
                        }
                    }
                });

        if (mRecomList1 == null || mRecomList1.getData() == null ||
                mRecomList1.getData().getSongs_info() == null) {
            onFailed("Empty");
            return;
        }

        // Replaces the contents of datas, the list the adapter was built with, then sets it on the
        // adapter again and updates the song count.
        datas.clear();
        datas.addAll(mRecomList1.getData().getSongs_info());
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
        mTvSongs.setText(getString(R.string.num_songs, "" + datas.size()));

    }

    /**
     * Sets the song count to 0 and leaves the rest of the screen as it is.
     */
    private void onFailed(String msg) {
        if (mTvSongs != null) {
            mTvSongs.setText(getString(R.string.num_songs, "" + "0"));
        }
    }

    /**
     * Builds the adapter over datas and routes its clicks. Child views (more, download, checkbox)
     * go to addOnClickListener and a row tap goes to onItemClickListener.
     */
    private void initAdapter() {
        mAdapter = new AlbumNAdapter(this, datas);
        mAdapter.setListener(new AlbumNAdapter.IOnItemOrChildClickListener() {
            @Override
            public void addOnClickListener(View view, final SongList data, int position) {
                switch (view.getId()) {
                    case R.id.iv_more_icon:
                        PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "5", data.getYoutube_id(), "", "" + position);
                        PointEvent.youngtunes_addto_sh(1);
                        showOperatDialog(data);
                        break;
                    case R.id.iv_down:
                        // The single-song download dialog opens only after write storage
                        // permission is granted.
                        requestWriteStorage(new OnPerssiomison() {
                            @Override
                            public void onSucceed(int permissionResId) {
                                List<SongList> datas = new ArrayList<>();
                                datas.add(data);
                                showAddtoDownload(AlbumActivity.this, datas);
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
                if (bean == null) {
                    return;
                }
                if (loadSingleDialog != null) {
                    loadSingleDialog.show();
                }
                new Thread() {
                    @Override
                    public void run() {

                        PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "4", bean.getYoutube_id(), AlbumActivity.this.albumId, "" + position);

                        if (playListcache != null) {
                            playListcache.playingIndex = position;
                        } else {
                            playListcache = new PlayList();
                            playListcache.playingIndex = position;
                        }

                        ThreadUtil.runUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // In search mode position indexes searchData, not playListcache.
                                // So the tapped song is played on its own rather than through the
                                // cached album list.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    // searching: play the single song next
                                    PlayList mPlaylist = new PlayList(bean);
                                    mPlaylist.name = bean.song_name;
                                    mPlaylist.prepare();


                                    if (DataSource.playList != null) {
                                        // With a current queue in DataSource.playList, the song is
                                        // inserted right after the playing item and both indexes
                                        // move there. With an index of 5 the song goes in at 6 and
                                        // the index becomes 6.
                                        mPlaylist.playingIndex = DataSource.playList.playingIndex+1;
                                        DataSource.playList.addSong(bean, DataSource.playList.playingIndex + 1);
                                        DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                    }
                                    PlayQueue queue = SyncBeans.initPlayList(mPlaylist);
                                    // The queue is saved under play_queue_youtube before the
                                    // player opens, and is opened with request code 104.
                                    DataHolder.getInstance().save("play_queue_youtube", queue);

                                    UIHelper.openNormalBlackAsNext(AlbumActivity.this, queue, 1, 104);
                                } else {
                                    // Outside search mode the whole album plays from the tapped
                                    // position, with request code 103.
                                    UIHelper.gotoDetail(AlbumActivity.this, playListcache, mSourceFrom, 103, 1, albumId);
                                }
                            }
                        });
                    }
                }.start();
            }
        });
    }


    /**
     * True once there are checked songs to act on. Set through bottomIsClickType, and the
     * save-to-playlist and download actions do nothing while it is false.
     */
    private boolean bottomClickType = false;

    /**
     * Enters edit mode when isShow is true: shows the add-to-playlist bar, hides the ad banner and
     * swaps the header row for the edit row. Leaving unchecks select-all and brings the banner
     * back. isAllEdit true (the download-all path) skips the PointEvent.
     */
    private void changUI(boolean isShow, boolean isAllEdit) {
        if (!isAllEdit) {
            if (isShow) {
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "3", "", albumId, "");
            } else {
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "7", "", albumId, "");
            }
        }

        mVAddToplaylist.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShow) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (mCbExit == null) {
            return;
        }
        // Unchecking also runs the select-all listener, which clears every row check in the
        // adapter.
        if (!isShow) {
            mCbExit.setChecked(false);
        }
        ly_all_edit_child_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ly_all_edit_view.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    /**
     * Handles the header, edit bar, search bar and bottom bar buttons bound through ButterKnife.
     * Each action reports a PointEvent with its own code string first.
     */
    @OnClick({R.id.edit_check, R.id.ll_playall, R.id.edit_search, R.id.tv_edit_cancel,
            R.id.iv_back, R.id.ly_add_save_list,
            R.id.linear_favorite, R.id.ly_add_to_download, R.id.ly_go_link, R.id.tv_cancel,
            R.id.ly_download_all, R.id.ly_share})
    public void OnClickListener(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_check:
                // Shows the save-to-playlist action, which download-all hides. Then it flips edit
                // mode on or off.
                ly_add_save_list.setVisibility(View.VISIBLE);
                editAll = !editAll;
                if (mAdapter != null) {
                    mAdapter.setEditAll(editAll);
                }
                changUI(editAll, false);
                break;
            case R.id.edit_search:
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "13", "", albumId, "");
                break;
            case R.id.tv_cancel:
                // Leaves search mode: restores the header row, hides the online search row and
                // puts the full list back before clearing the text.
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
                // The flag is flipped before any request. The callbacks flip it back on failure.
                isFavorite = !isFavorite;
                if (isFavorite) {
                    PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "2", "", albumId, "");
                } else {
                    PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "6", "", albumId, "");
                }
                onFavoriteChanged();
                saveRegId();
                break;
            case R.id.ll_playall:
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "1", "", albumId, "");
                // Play all starts at index 0 of the cached album list, with an empty PlayList as
                // fallback before the load has built one.
                if (playListcache != null) {
                    playListcache.playingIndex = 0;
                } else {
                    playListcache = new PlayList();
                    playListcache.playingIndex = 0;
                }
                UIHelper.gotoDetail(this, playListcache, 0, mSourceFrom, true, 103, 1, albumId);
                break;
            case R.id.tv_edit_cancel:
                editAll = !editAll;
                if (mAdapter != null) {
                    mAdapter.setEditAll(editAll);
                }
                changUI(editAll, false);
                break;
            case R.id.ly_add_save_list:
                // With checked rows the songs are copied into a new list for the add-to-playlist
                // dialog. With none a toast says nothing is chosen. This is skipped while
                // bottomClickType is false.
                if (bottomClickType) {
                    if (mAdapter != null && mAdapter.getCheckedResources() != null && mAdapter.getCheckedResources().size() > 0) {
                        List<SongList> songs = new ArrayList<>();
                        songs.addAll(mAdapter.getCheckedResources());
                        showAddtoPlayList2(AlbumActivity.this, songs);

                    } else {
                        ToastAUtil.showToast(AlbumActivity.this, getString(R.string.not_choose_any_songs));
                    }
                }

                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "14", "", albumId, "");
                break;
            case R.id.ly_add_to_download:
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "15", "", albumId, "");
                // Copies the checked songs into a new list for the download dialog. Unlike
                // save-to-playlist, having no checked songs shows no toast.
                if (bottomClickType) {
                    if (mAdapter != null && mAdapter.getCheckedResources() != null && mAdapter.getCheckedResources().size() > 0) {
                        List<SongList> songs = new ArrayList<>();
                        songs.addAll(mAdapter.getCheckedResources());
                        showAddtoDownload(AlbumActivity.this, songs);
                    }
                }
                // The badge is read again from the pending download task count: hidden at 0,
                // otherwise showing the count. It is passed to ThreadUtil.runUIThread together
                // with 3*1000.
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(DataHolder.getInstance().getTaskDownSize() == 0){
                            tv_search_num.setVisibility(View.GONE);
                        }else{
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText(""+DataHolder.getInstance().getTaskDownSize());
                        }
                    }
                },3*1000);
                break;
            case R.id.ly_go_link:
                // Hands the current query and playlist id to AlbumSearchActivity, after saving "2"
                // under the key sourse.
                Intent intent = new Intent(this, AlbumSearchActivity.class);
                SPUtil.saveData(this, "sourse", "2");
                intent.putExtra("search_string", mEtSearch.getText().toString());
                intent.putExtra("playlist_id", albumId);
                startActivity(intent);
                break;
            case R.id.ly_download_all:
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "11", "", albumId, "");
                // Download-all enters edit mode with every row checked and the save-to-playlist
                // action hidden. changUI gets isAllEdit true, so only the download-all PointEvent
                // is sent.
                ly_add_save_list.setVisibility(View.GONE);
                editAll = !editAll;
                if (mAdapter != null) {
                    mAdapter.setEditAll(editAll);
                }
                mCbExit.setChecked(true );
                mAdapter.setCheckAlls(true);

                changUI(editAll, true);
                break;
            case R.id.ly_share:
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "16", "", albumId, "");
                // The dialog shares callbackManager, which onActivityResult feeds with results.
                new FullScreenShareDialog(this,callbackManager).show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the download-end broadcast registered in onCreate. While the badge is visible it
     * parses the shown number and lowers it by one: 3 becomes 2, and 1 hides the badge. A hidden
     * badge is left alone.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            int num;
            if (tv_search_num.getVisibility() == View.VISIBLE) {
                num = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                if (num == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText(num + "");
                }
            }
        }

    }

    /**
     * Stores whether checked songs exist and styles the save and download actions to match:
     * selected with black text and a "N selected" label when true, grey with the label hidden when
     * false. The true branch reads the adapter, so it needs initView to have run.
     */
    public void bottomIsClickType(boolean bottomClickType) {
        this.bottomClickType = bottomClickType;
        if (bottomClickType) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(R.color.black));

            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.black));
            tv_select_num.setVisibility(View.VISIBLE);
            String select_num = String.format(getResources().getString(R.string.select_num),mAdapter.getCheckedResources().size());
            tv_select_num.setText(select_num);
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(R.color.color_6b6b6b));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.color_6b6b6b));
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finished downloads keyed by trimmed id, filled in getData and handed to the adapter.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();
    /**
     * Edit mode flag shared by the edit, cancel and download-all buttons. Each one flips it and
     * pushes it to the adapter and changUI.
     */
    boolean editAll = false;

    /**
     * Sets up the header's right side. The player icon animates while the background player
     * service runs or a video player is current, and otherwise shows a still icon. The download
     * badge shows the pending task count, and the download bar's visibility follows download mode.
     */
    private void initRight() {
        mIvRight.setVisibility(View.VISIBLE);
        if (ServiceUtils.isServiceRunning(this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer") || JZVideoPlayerManager.getCurrentJzvd() != null) {//running
            mIvRight.setImageResource(R.drawable.icon_play_anim);
            ((AnimationDrawable) mIvRight.getDrawable()).start();
        } else {
            mIvRight.setImageResource(R.drawable.icon_playing_top);
        }

        if(DataHolder.getInstance().getTaskDownSize() == 0){
            tv_search_num.setVisibility(View.GONE);
        }else{
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(""+DataHolder.getInstance().getTaskDownSize());
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.goLocalMVDownload(AlbumActivity.this);
                PointEvent.show_local_music_sh(2, 2);
            }
        });
        //下载模式
        boolean DOWNLOAD_MODE=SharedPreferencesUtil.getBoolean(this,"DOWNLOAD_MODE",false);
        // The priority switch forces download mode on even when the stored download mode flag is
        // false.
        boolean PRIORITY_SWITCH_STATUS=(boolean) SPUtil.getData(this,"PRIORITY_SWITCH_STATUS",false);
        if(PRIORITY_SWITCH_STATUS){
            DOWNLOAD_MODE=true;
        }
        if(DOWNLOAD_MODE){
            ly_botton_download_view.setVisibility(View.VISIBLE);
            ly_download_all.setVisibility(View.VISIBLE);
        }else{
            ly_botton_download_view.setVisibility(View.GONE);
            ly_download_all.setVisibility(View.GONE);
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
                            SongList song = ((FavoriteChangeEvent) event).song;
                            for (SongList s : mAdapter.getData()) {
                                if (s.youtube_id.equals(song.youtube_id)) {
                                    s.favorite = song.favorite;
                                    break;
                                }
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }


    /**
     * Writes the isFavorite value set by the click. Logged out, the album is stored in or removed
     * from the local playlists as playListcache. Logged in, it goes to the server collection
     * calls. Each path flips isFavorite back on failure so the flag matches what was stored.
     */
    private void onFavoriteChanged() {
        if (!isLogin) {
            if (isFavorite) {
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {

                                // The local flag is saved only once the store call completes, so
                                // initFav reads the same state on the next load.
                                SPUtil.saveData(AlbumActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                                mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                                ShareUtils.redPointNetOrLocal("" + albumId, "" + mTvTitle.getText().toString(), false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                                isFavorite = !isFavorite;
                                ToastAUtil.showToast(AlbumActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList playList) {
                                // Other screens learn of the new playlist through the RxBus.
                                // getPlayList then checks the playlist count for the login tip.
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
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

                                SPUtil.saveData(AlbumActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                                mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                                ShareUtils.redPointNetOrLocal("" + albumId, "" + mTvTitle.getText().toString(), false, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isFavorite = !isFavorite;
                                ToastAUtil.showToast(AlbumActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            }
        } else {
            if (isFavorite) {
                userAddCollections(albumId);
                return;
            }
            userDelCollections(albumId);
        }
    }

    /**
     * Adds the playlist to the user's server collection. Status 200 confirms it: the icon, the red
     * point state and a FAV_OR_UNFAV_PLAYLIST bus post follow. A null body, any other status or a
     * network failure undoes the flip made by the click. A null body shows no toast.
     */
    public void userAddCollections(final String pl_id) {
        DataSource.userAddCollections(pl_id, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastAUtil.showToast(AlbumActivity.this, getString(R.string.fav_success));
                    mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                    mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                    // pl_id is passed as both the id and the name argument here, unlike the local
                    // path, which passes the title.
                    ShareUtils.redPointNetOrLocal(pl_id, pl_id, true, isFavorite);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                } else {
                    isFavorite = !isFavorite;
                    ToastAUtil.showToast(AlbumActivity.this, getString(R.string.fav_failed));
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(AlbumActivity.this, getString(R.string.fav_failed));
            }
        });
    }

    /**
     * Mirror of userAddCollections for removal. It confirms on status 200 and undoes the flip on a
     * null body, any other status or a failure, with no red point update.
     */
    public void userDelCollections(String plId) {
        DataSource.userDelCollections(plId, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastAUtil.showToast(AlbumActivity.this, getString(R.string.remove_success));
                    mIvSave.setImageResource(isFavorite ? R.drawable.ic_fav_success : R.drawable.ic_fav_alb);
                    mTvSave.setText(isFavorite ? R.string.save_fav_ed : R.string.save_fav);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                } else {
                    isFavorite = !isFavorite;
                    ToastAUtil.showToast(AlbumActivity.this, getString(R.string.remove_failed));
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastAUtil.showToast(AlbumActivity.this, getString(R.string.remove_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the CallbackManager shared by the share dialog and the song options
        // dialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the per-song options dialog with code 103 and closes it when it reports an
     * add-to-playlist result, whether or not that succeeded.
     */
    private void showOperatDialog(final SongList data) {
        final PlayListsDialog dialog = new PlayListsDialog(this, callbackManager, data, 103);
        dialog.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onToPlayListSuccess(boolean isSuccess) {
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

    private void showAddtoPlayList2(Context context, List<SongList> datas) {
        // Both dialog helpers pass the code 2 along with the chosen songs.
        DialogUtil.showAddtoPlayList(context, datas, 2);
    }

    private void showAddtoDownload(Context context, List<SongList> dateList) {
        DialogUtil.showAddtoDownload(context, dateList, 2);
    }

    /**
     * The three show*View methods set loading, list and error visibility so that exactly one of
     * them is visible. Each view is null-checked first.
     */
    protected void showDataView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.imv_right})
    public void onViewClicked() {
        int MAIN_COME_FROM = getIntent().getIntExtra("MAIN_COME_FROM", 1);

        // Resets the cached album list to start at its first song, creating an empty one if
        // nothing is loaded, for the branches that pass it.
        if (playListcache != null) {
            playListcache.playingIndex = 0;
        } else {
            playListcache = new PlayList();
            playListcache.playingIndex = 0;
        }

        int activity = (int) SPUtil.getData(AlbumActivity.this, "RECENT_PLAYER", 0);

        switch (activity) {
            case 0:
                UIHelper.gotoDetail(AlbumActivity.this, playListcache, 0, MAIN_COME_FROM, true, 102, 1, albumId);
                break;
            case 1:
                // While the background player service runs, the detail screen opens with a null
                // list and 4, so the cached album list is not passed in. Otherwise the album list
                // is opened from its start.
                if (ServiceUtils.isServiceRunning(AlbumActivity.this, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {

                    UIHelper.gotoDetail(AlbumActivity.this, null, 4, 102, 1, albumId);


                } else {
                    UIHelper.gotoDetail(AlbumActivity.this, playListcache, 0, MAIN_COME_FROM, true, 102, 1, albumId);
                }
                break;
            case 2:
                String songId = (String) SPUtil.getData(AlbumActivity.this, "LOCAL_PLAY_POSITION", "");
                // The local player screen opens only when its service runs, a saved song id exists
                // and the cached local music list is non-empty. Otherwise it falls back to the
                // album list.
                if (ServiceUtils.isServiceRunning(AlbumActivity.this, "com.lorvotia.MusicMate.localplayer.PlayService")
                        && !TextUtils.isEmpty(songId)
                        && PlayerCache.get().getLocalMusicList() != null
                        && PlayerCache.get().getLocalMusicList().size() > 0) {

                    Intent intent = new Intent(AlbumActivity.this, LocalPlayerActivity.class);
                    startActivity(intent);
                } else {
                    UIHelper.gotoDetail(AlbumActivity.this, playListcache, 0, MAIN_COME_FROM, true, 102, 1, albumId);
                }
                break;

        }

    }

    /**
     * Builds a PlayListsYoutubeDialog2 for one queue item with a no-op click listener and shows it
     * unless it is already showing.
     */
    private void showOperatDialog(String pid, String sid, PlayQueueItem bean, boolean isVideo, String qUrl) {
        final PlayListsYoutubeDialog2 dialog = new PlayListsYoutubeDialog2(this, pid, sid, bean, isVideo, qUrl);
        dialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int pos) {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the base class tears down.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the local playlists after a local favorite is stored. An error or an empty result does
     * nothing.
     */
    private void getPlayList() {
        addSubscription(AppRepository.getInstance().playLists()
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
                    public void onNext(List<PlayList> playLists) {
                        // The login tip shows when the count is above 0 and even, for example at 2
                        // or 4 playlists but not at 3.
                        int size = playLists == null ? 0 : playLists.size();
                        // suggest logging in on every second saved playlist
                        if (size > 0 && size % 2 == 0) {
                            ShareUtils.showCloudLoginTip(AlbumActivity.this,
                                    String.format(getString(R.string.fav_playlists), size),
                                    R.string.tip_to_login, ECloudLogin.FAV_PLAYLISTS);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }));
    }

    /**
     * Sends the value stored under JPUSH_REGID together with the title and album id to
     * RequestSources.saveRagidAndPlaylist, with 1 as the first argument and "0" for the last two.
     * It returns at once when no id is stored. The result is only logged.
     */
    private void saveRegId() {
        String regid = SharedPreferencesUtil.getString(AlbumActivity.this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }
        String name = "" + mTvTitle.getText().toString().trim();
        LogUtil.d("saveRegId", "=onSuccess=params=[regid:" + regid + "; name=" + name + "; albumId=" + albumId + "; songid=; youtubeId=]");
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regid, name, "" + albumId, "0", "0"), new ApiCallback2<CommonBeans>() {
            @Override
            public void onSuccess(CommonBeans data) {
                LogUtil.d("saveRegId", "=onSuccess=" + data.getStatus() + "=" + data.getMsg());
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
}
