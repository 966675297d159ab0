/*
 * Shows one song list (recent plays, favorites, a favorited playlist or a self-made one) and lets
 * the user play, download, edit and delete its songs. When the user is logged in and the type is
 * not 0, the songs come from the server through onLoadList; otherwise they come from a serialized
 * list in the arguments. Both paths end in onSuccess or onFailed, which store the songs in
 * songLists1, hand them to the adapter and show or hide the empty view. The header's edit button
 * toggles an edit mode, and in that mode the bottom bar deletes or adds the checked songs. Deletes
 * go to the local repository or the server depending on isLogin, then post an RxBus event so other
 * screens refresh. A map of finished downloads, filled once in onCreate, lets the adapter mark
 * songs that are already downloaded.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.EPlayListType;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.view.LoadingSingleDialog;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.adapter.AlbumFavoriteAdapter;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayListFavoriteFragment extends AlbumFragment {


    @BindView(R.id.ll_addt)
    View mAddto;


    @BindView(R.id.ll_delt)
    View mDelt;

    @BindView(R.id.tv_desc_nodata)
    TextView tv_desc_nodata;


    /**
     * Argument key under which the caller passes a serialized List of SongList, read by getData
     * when not logged in.
     */
    public static final String KEY_PLAY_LIST = "KEY_PLAY_LIST";

    String title;
    int type;
    /**
     * Where the list was opened from. 7 selects the recently-played empty text and 8 the favorites
     * empty text; it is also passed on to the detail screen and to analytics.
     */
    int mSourceFrom;
    private String albumId;
    private LoadingSingleDialog loadSingleDialog;
    private List<SongList> songLists1;
    /**
     * Finished downloads keyed by the youtube id with its last three characters removed, filled in
     * initMusicData and shared with the adapter.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            loadSingleDialog = new LoadingSingleDialog(getContext());
        }
        // getArguments() is dereferenced without a check, so this fragment must always be created
        // with arguments. A missing SOURCE_FROM falls back to 4, and a missing title stays null.
        mSourceFrom = getArguments().getInt("SOURCE_FROM", 4);
        type = getArguments().getInt(EPlayListType.class.getSimpleName());
        title = getArguments().getString("BUNDLE_KEY_TITLE", null);

        D.log("PlayListFragment==type>>" + type);
        albumId = getArguments().getString("ALBUMID");
        D.log("PlayListFragment==ALBUMID>>" + albumId);


        if (getActivity() != null) {
            // The select-all checkbox belongs to the host activity's layout, not to this
            // fragment's view, so it may be absent and is null-checked everywhere.
            mCbExit = (CheckBox) getActivity().findViewById(R.id.cb_edit_title);
        }
        if (mCbExit != null) {


            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Checking or unchecking selects or clears every row; switchShow relies on
                    // this when it unchecks the box to leave edit mode.
                    if (adapter != null)
                        adapter.setCheckAlls(b);
                }
            });
        }

        isLogin = App.mACache.get("IS_LOGIN", false);
        // Type 0 always uses the local list, even for a logged-in user.
        if (type == 0) {
            isLogin = false;
        }

        // Runs in onCreate, before the view exists, so the adapter must already have been created
        // through getAdapter by this point for setDownMap to work.
        initMusicData();
    }

    /**
     * 获取本地下载歌曲
     */
    private void initMusicData() {

        // Loads the downloads on the io thread and builds downMap on the main thread, so the map
        // is only touched on the UI thread.
        addSubscription(AppRepository.getInstance()
                .getDownloads(getActivity())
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
                        if (null != downVideoBeans) {
                            for (DownVideoBean file : downVideoBeans) {
                                String youtubeId = file.getYoutubeId();
                                int downStatus = file.getDownStatus();
                                // Only entries with status 8 and a non-empty id are used; every
                                // other entry is skipped.
                                if (downStatus == 8 && !TextUtils.isEmpty(youtubeId)) {
                                    // Drops the id's last three characters to form the key. For
                                    // example, an id of length 14 gives cutIndex 11 and keys the
                                    // file by its first 11 characters. Ids of three characters or
                                    // fewer give cutIndex ≤ 0 and are skipped.
                                    int cutIndex = youtubeId.length() - 3;
                                    if (cutIndex > 0 && youtubeId.length() > cutIndex) {
                                        downMap.put(youtubeId.substring(0, cutIndex), file);
                                    }
                                }
                            }
                            adapter.setDownMap(downMap);
                        }
                    }
                }));
    }


    /**
     * 获取数据
     *
     * @param callback
     */
    @Override
    protected void getData(OnListDataLoadListener callback) {

        // Not logged in: the whole list comes from the arguments. Success(null) carries no body,
        // so onSuccess keeps the songLists1 just assigned here.
        if (!isLogin) {
            songLists1 = (List<SongList>) getArguments().getSerializable(KEY_PLAY_LIST);
            if (songLists1 == null) {
                callback.Failed("Empty");
            } else {
                callback.Success(null);
            }
            return;

        }
        // Logged in: the result arrives later through the listener field in onLoadList, not
        // through this callback.
        onLoadList();
    }

    /**
     * Replaces the list's contents with a HashSet of them, so duplicates are judged by SongList
     * equals and hashCode and the original order is lost. The same list instance is changed in
     * place and returned.
     */
    public static List removeDuplicate(List<SongList> list) {
        HashSet<SongList> set = new HashSet<SongList>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 登录状态下获取播放列表 歌曲
     */
    private void onLoadList() {


        // Both values default to an empty string when absent; the server call is still made with
        // them.
        String LOGIN_TPID = (String) SPUtil.getData(getActivity(), "LOGIN_TPID", "");
        String LOGIN_USERID = (String) SPUtil.getData(getActivity(), "LOGIN_USERID", "");
        // With no album id there is nothing to query, so the load is reported as failed and the
        // empty state is shown.
        if (!TextUtils.isEmpty(albumId)) {
            DataSource.onShowPlayList(albumId, LOGIN_USERID, LOGIN_TPID, new ICallback<RecommendListData>() {

                @Override
                public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                    super.onResponse(call, response);
                    // Any response with a body is passed on as success, whatever its contents;
                    // onSuccess decides whether it holds songs.
                    if (response != null && response.body() != null) {

                        RecommendListData body = response.body();
                        listener.Success(body);
                    } else {
                        listener.Failed("Empty");
                    }
                }

                @Override
                public void onFailure(Call<RecommendListData> call, Throwable t) {
                    super.onFailure(call, t);

                    listener.Failed("Empty");
                }
            });
        } else {
            listener.Failed("Empty");
        }

    }


    /**
     * Sends a playlist analytics event. Catalog values used in this class: 1 item tap, 2 play all,
     * 3 enter edit, 4 leave edit or add-to, 5 delete, 7 download, 8 play next, 9 share.
     */
    private void showPoint(int catalog) {
        PointEvent.created_playlist_cl(catalog);
    }

    private AlbumFavoriteAdapter adapter;

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Starts empty; songs arrive later through setData in onSuccess or after a delete. The
        // field is kept so later methods can use the typed adapter's extra methods.
        adapter = new AlbumFavoriteAdapter(new ArrayList<SongList>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Analytics are only recorded for type 0 lists: value 1 for play-all and 2 for the edit
        // check.
        if (type == 0) {
            if (v.getId() == R.id.play_all) {
                PointEvent.youngtunes_lisag_cl(1, "0");
            } else if (v.getId() == R.id.edit_check) {
                PointEvent.youngtunes_lisag_cl(2, "0");
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPlayListHeadView();
        // Playlists of type 2 cannot have songs deleted, so the delete button is hidden there.
        if (type == 2) {
            mDelt.setVisibility(View.GONE);
        } else {
            mDelt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSuccess(RecommendListData mData) {
        // A null mData leaves songLists1 untouched, so a list already read from the arguments is
        // still shown. A body with no songs clears it.
        if (mData != null) {
            if (mData.getData() != null && mData.getData().getSongs_info() != null && mData.getData().getSongs_info().size() > 0) {
                songLists1 = mData.getData().getSongs_info();
            } else {
                songLists1 = null;
            }
        }
        if (songLists1 == null || songLists1.size() == 0) {
            //显示
            switch (mSourceFrom) {
                case 7:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    tv_desc_nodata.setText(getString(R.string.recentlyplayed_no));
                    break;
                case 8:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    tv_desc_nodata.setText(getString(R.string.myfavoritesongs_no));
                    break;
            }
            // An empty result is also run through onFailed so the empty view and error view are
            // set the same way as on a real failure.
            onFailed("Empty");
        }
        // The adapter is always given a non-null list, even an empty one, so its data can be read
        // safely afterwards.
        if (songLists1 == null) {
            songLists1 = new ArrayList<SongList>();
        }
        adapter.setData(songLists1);
    }

    boolean showAll = false;
    boolean isLogin = false;

    @Override
    protected void onFailed(String msg) {
        // The empty view is only shown when no songs are held, so a failed refresh keeps an
        // already-filled list on screen.
        if (songLists1 == null || songLists1.size() == 0) {
            //显示
            switch (mSourceFrom) {
                case 7:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    // isAdded guards getString, which needs an attached context because failures
                    // can arrive from network callbacks after the fragment has left.
                    if (isAdded()) {
                        tv_desc_nodata.setText(getString(R.string.recentlyplayed_no));
                    }
                    break;
                case 8:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    if (isAdded()) {
                        tv_desc_nodata.setText(getString(R.string.myfavoritesongs_no));
                    }
                    break;
            }
            // A logged-in favorites list gets the favorites empty text whatever mSourceFrom is.
            if (isLogin && type == EPlayListType.FAVORITESONG.ordinal()) {
                if (mEmpty != null) {
                    mEmpty.setVisibility(View.VISIBLE);
                }
                if (isAdded()) {
                    tv_desc_nodata.setText(getString(R.string.myfavoritesongs_no));
                }
            }

        }
        // The error view is always hidden; failures appear only as the empty state.
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * The last tapped song, kept as a field so the background thread in onItemClick can read it
     * for analytics.
     */
    SongList bean = null;

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {

        if (adapter.getItem(position) instanceof SongList) {
            bean = (SongList) adapter.getItem(position);
        }

        if (bean == null) {
            return;
        }

        showPoint(1);
        // Shown until the detail screen takes over; onPause and onResume dismiss it.
        if (loadSingleDialog != null)
            loadSingleDialog.show();
        new Thread() {
            @Override
            public void run() {
                final PlayList playList = new PlayList();

                // The playlist shares songLists1 itself, not a copy, and starts at the tapped
                // position. That position counts from the first song, since the header is not part
                // of songLists1.
                playList.songs = songLists1;
                playList.playingIndex = position;

                // Type 0 also logs the song id. The two branches differ only in the numeric code
                // passed to gotoDetail, 109 for type 0 and 110 otherwise.
                if (type == 0) {
                    PointEvent.youngtunes_lisag_cl(3, "" + bean.getYoutube_id());
                    // Navigation has to happen on the UI thread, so the work built on the
                    // background thread is posted back.
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.gotoDetail(getContext(), playList, mSourceFrom, 109, 1, null);
                        }
                    });

                } else {
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.gotoDetail(getContext(), playList, mSourceFrom, 110, 1, null);

                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_down:
                // Marks the download feature as used and redraws the rows before the permission
                // prompt appears.
                SharedPreferencesUtil.setBoolean(getActivity(), "DOWN_Establish_RED", true);
                this.adapter.notifyDataSetChanged();
                requestSDPermission(new OnPerssiomison() {
                    @Override
                    public void onSucceed(int requestCode) {
                        final SongList songList;
                        // The position is read again once permission is granted, so the song is
                        // fetched from the adapter at that moment.
                        if (adapter.getItem(position) instanceof SongList) {
                            songList = (SongList) adapter.getItem(position);
                        } else {
                            songList = null;
                        }
                        if (songList == null) {
                            return;
                        }

                        showPoint(7);

                        if (songList != null && !TextUtils.isEmpty(songList.getYoutube_id()) && getActivity() != null) {
                            if (type == 0) {
                                PointEvent.youngtunes_lisag_cl(4, "" + songList.getYoutube_id());
                            }
                            PointEvent.youngtunes_playlist_cl("" + mSourceFrom, "8", "" + songList.getYoutube_id(), "", "" + (position));
                            SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "2");
                            // Only name, artist and youtube id are copied into a fresh SongList;
                            // the two empty strings leave the other fields blank for the download
                            // dialog.
                            SongList songList1 = new SongList(songList.getSong_name(), "", "", songList.getArtist_name(), songList.getYoutube_id());
                            List<SongList> songLists = new ArrayList<>();
                            songLists.add(songList1);
                            // The last argument tells the dialog where the request came from: 3
                            // for type 0 lists and 4 for every other type.
                            DialogUtil.showAddtoDownload(getActivity(), songLists, type == 0 ? 3 : 4);
                        }

                    }
                });
                break;
            case R.id.iv_more_icon:
                final SongList song;
                if (adapter.getItem(position) instanceof SongList) {
                    song = (SongList) adapter.getItem(position);
                } else {
                    song = null;
                }
                if (song == null) {
                    return;
                }


                if (type == 0) {
                    PointEvent.youngtunes_lisag_cl(5, "" + song.getYoutube_id());
                }
                // Opens the per-song operation dialog; for type 0 the song id is logged first.
                showOperatDialog(song);
                break;
        }

    }

    @Override
    protected Subscription subscribeEvents() {
        // Handles bus events on the main thread. The only event acted on is the string
        // FAV_OR_UNFAV_PLAYLIST, which reloads the server list when logged in; anything else is
        // ignored.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (isLogin && o.equals("FAV_OR_UNFAV_PLAYLIST")) {
                            onLoadList();
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }


    /**
     * Shows the bottom bar in edit mode. The add-to button appears only if the DOWNLOAD_MODE or
     * PRIORITY_SWITCH_STATUS preference is true.
     */
    private void changUI(boolean showCancel) {
        if (showCancel) {
            if (mBtmView != null) {
                if (SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false) || (Boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false)) {
                    mAddto.setVisibility(View.VISIBLE);
                } else {
                    mAddto.setVisibility(View.GONE);
                }
                mBtmView.setVisibility(View.VISIBLE);
            }

        } else {
            if (mBtmView != null) {
                mBtmView.setVisibility(View.GONE);
            }
        }
    }


    View mHeadView;
    View mPlayall;
    View mEditPl;


    TextView mTvEdit;
    @BindView(R.id.rl_emp)
    View mEmpty;

    CheckBox mCbExit;

    @BindView(R.id.ll_add_to_playlist2)
    View mBtmView;

    boolean showCancel = false;

    private void initPlayListHeadView() {
        // Inflated with no parent and added as an adapter header, so it scrolls with the list and
        // its listeners must be set here.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.play_list_head, null);
        adapter.addHeaderView(mHeadView);
        mPlayall = mHeadView.findViewById(R.id.ll_plays_pl);
        mEditPl = mHeadView.findViewById(R.id.ll_edit_pl);
        mTvEdit = (TextView) mHeadView.findViewById(R.id.tv_edit_show);


        mPlayall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showPoint(2);
                PlayList playList = new PlayList();
                playList.name = "" + title;
                // The songs are added before the emptiness check; with no songs, the playlist is
                // simply dropped and a toast is shown instead.
                playList.addSong(adapter.getData(), 0);
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    playList.playingIndex = 0;
                    // Playback starts at the first song; prepare is called after playingIndex is
                    // set and before the detail screen opens.
                    playList.prepare();
                    UIHelper.gotoDetail(getActivity(), playList, 0, -2, true, 109, 1, null);
                } else {
                    if (isAdded() && getActivity() != null) {
                        ToastAUtil.showToast(getActivity(), getString(R.string.no_music_in_playlist));
                    }
                }
            }
        });

        mEditPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchShow();
            }
        });

    }

    /**
     * Toggles edit mode, so each call flips the state. Callers that want to leave edit mode must
     * only call it while it is on.
     */
    private void switchShow() {


        if (!showCancel) {
            if (mCbExit != null)
                mCbExit.setVisibility(View.VISIBLE);
            mTvEdit.setText(R.string.cancel);
            showPoint(3);
            showCancel = true;
        } else {
            if (mCbExit != null) {
                mCbExit.setVisibility(View.GONE);
                // Unchecking fires the checkbox listener, which clears every selection in the
                // adapter.
                mCbExit.setChecked(false);
            }
            mTvEdit.setText(R.string.editall);
            showPoint(4);
            showCancel = false;
        }

        // Updates the bottom bar first, then switches the rows into or out of checkbox mode.
        changUI(showCancel);
        adapter.setEditAll(showCancel);
    }


    @OnClick({R.id.ll_delt, R.id.ll_addt})
    public void onClickOperate(View view) {
        // Fetched before the switch so both buttons act on the same selection.
        List<SongList> datas = adapter.getCheckedResources();
        switch (view.getId()) {
            case R.id.ll_delt:
                showPoint(5);

                // Logged-out deletes go by list type to local storage; logged-in deletes go to the
                // server for albumId.
                if (!isLogin) {
                    deleteSongAtPlayList(type, datas);
                } else {
                    delSongByUser(datas);
                }
                break;
            case R.id.ll_addt:

                showPoint(4);
                // Nothing is opened when no songs are checked.
                if (datas != null && datas.size() > 0) {
                    PlayList pl = new PlayList();
                    pl.addSong(datas, 0);
                    showAddtoPlayList2(null, pl);
                }

                break;
        }

    }

    private void showAddtoPlayList2(SongList songs, PlayList songLists) {

        FavAndListsDialog dialog = new FavAndListsDialog(getActivity(), songs, songLists);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog, whether or not songs were added, clears the selection and
                // leaves edit mode.
                if (adapter != null) {
                    adapter.setCheckAlls(false);
                    switchShow();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 从首页列表内删除
     *
     * @param type
     * @param songs
     */

    private void deleteSongAtPlayList(int type, final List<SongList> songs) {
        // The type picks which local store changes: 0 recent, 1 favorites, 2 a favorited playlist,
        // 3 a self-created playlist. Other values do nothing.
        switch (type) {
            case 0://最近播放
                // Returns silently unless every selected song is in the in-memory recent list, so
                // the screen is left unchanged. An empty selection passes and re-saves the list
                // unchanged.
                if (DataSource.recentPlayList == null || DataSource.recentPlayList.songs == null || !DataSource.recentPlayList.songs.containsAll(songs)) {
                    return;
                }
                // The shared in-memory list is changed first; the repository then saves that same
                // object.
                DataSource.recentPlayList.songs.removeAll(songs);
                AppRepository.getInstance().update(DataSource.recentPlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PlayList datas) {
                        // Posted before the attach check so other screens refresh even if this
                        // fragment has already left.
                        RxBus.getInstance().post(new RecentChangeEvent());
                        // After the view is gone the adapter and views must not be touched.
                        if (!isAdded() || getView() == null) return;
                        adapter.setData(datas.songs);

                        adapter.setCheckAlls(false);
                        switchShow();
                        // Emptying the list switches to the recently-played empty state.
                        if (datas == null || datas.songs == null || datas.songs.size() == 0) {
                            mEmpty.setVisibility(View.VISIBLE);
                            tv_desc_nodata.setText(getString(R.string.recentlyplayed_no));
                        }
                    }
                });
                break;
            case 1://收藏
                if (DataSource.favoritePlayList == null || DataSource.favoritePlayList.songs == null || !DataSource.favoritePlayList.songs.containsAll(songs)) {
                    return;
                }
                // The shared favorites list is trimmed in memory; the repository then deletes the
                // same songs from storage and returns the remaining list shown here.
                DataSource.favoritePlayList.songs.removeAll(songs); //刷新列表

                AppRepository.getInstance().deleteSongsAtFavList(songs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SongList>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SongList> favoritePlayList) {
                        // A plain string event tells listeners that favorites changed.
                        RxBus.getInstance().post("delfav");
                        if (!isAdded() || getView() == null) return;
                        adapter.setData(favoritePlayList);

                        adapter.setCheckAlls(false);
                        switchShow();
                    }
                });

                break;
            case 2://播放列表 收藏
                // Unlike types 0 and 1, there is no in-memory check here; the repository returns
                // the remaining songs of album albumId.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SongList>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SongList> datas) {
                        PlayList p = new PlayList();
                        // The event carries the album id so listeners can match the playlist.
                        p.albumId = albumId;
                        p.songs = datas;
                        RxBus.getInstance().post(new PlayListUpdatedEvent(p));
                        if (!isAdded() || getView() == null) return;

                        adapter.setData(datas);

                        adapter.setCheckAlls(false);
                        switchShow();
                    }

                });

                break;
            case 3://播放列表 自定义
                AppRepository.getInstance().deleteSongsAtSelfCreateList(songs, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SongList>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SongList> datas) {
                        PlayList p = new PlayList();
                        // For self-created lists the album id is placed in the name field of the
                        // event's playlist.
                        p.name = albumId;
                        p.songs = datas;
                        RxBus.getInstance().post(new PlayListUpdatedEvent(p));
                        if (!isAdded() || getView() == null) return;
                        adapter.setData(datas);

                        adapter.setCheckAlls(false);
                        switchShow();
                    }
                });

                break;
        }
    }


    /**
     * 登录状态下 添加删除start
     */


    private void delSongByUser(final List<SongList> songs) {
        // The checked songs are turned into one id string for the server call.
        String youtube_ids = ShareUtils.songOrPlayListToSongIds(songs);

        DataSource.userDelPlaylistSong(albumId, youtube_ids, new ICallback<CommonBeans>() {


            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {

                    CommonBeans data = response.body();
                    // Only status 200 counts as removed; any other status, a missing body or a
                    // network failure shows the failure toast and leaves edit mode on.
                    if (data.getStatus() == 200) {
                        if (isAdded() && getActivity() != null) {
                            ToastAUtil.showToast(getActivity(), getString(R.string.remove_success));
                        }
                        // 删除成功刷新列表
                        onLoadList();
                        if (adapter != null) {
                            adapter.setCheckAlls(false);
                            switchShow();
                        }
                        // This post also reaches this fragment's own subscribeEvents handler while
                        // that subscription is active, which calls onLoadList again.
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        if (isAdded() && getActivity() != null) {
                            ToastAUtil.showToast(getActivity(), getString(R.string.remove_failed));
                        }
                    }

                } else {
                    if (isAdded() && getActivity() != null) {
                        ToastAUtil.showToast(getActivity(), getString(R.string.remove_failed));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable e) {
                super.onFailure(call, e);
                if (isAdded() && getActivity() != null) {
                    ToastAUtil.showToast(getActivity(), getString(R.string.remove_failed));
                }
                D.log("" + e.getMessage());
            }
        });
    }


    /**
     * Builds the per-song options dialog for the given ids and queue item. The click listener does
     * nothing, so all actions are handled inside the dialog.
     */
    private void showOperatDialog(String youtubeId, String uniqueId, PlayQueueItem item, boolean favorite, String youtubelink) {


        PlayListsYoutubeDialog2 mPlayListsYoutubeDialog = new PlayListsYoutubeDialog2(getActivity(), youtubeId, uniqueId, item, favorite, youtubelink);
        mPlayListsYoutubeDialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int position) {

            }
        });

        if (!mPlayListsYoutubeDialog.isShowing()) {
            mPlayListsYoutubeDialog.show();
        }
    }


    /**
     * 添加删除end
     */


    @Override
    public void onResume() {
        // Clears the loading dialog shown by onItemClick once the user returns from the detail
        // screen.
        if (loadSingleDialog != null)
            loadSingleDialog.dismiss();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Also dismissed when leaving, so the dialog is never left attached to a paused screen.
        if (loadSingleDialog != null)
            loadSingleDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onmAddPlayNext() {
        super.onmAddPlayNext();
        // Records catalog 8 after the base class has handled play-next.
        showPoint(8);
    }

    @Override
    public void onmShare() {
        super.onmShare();
        // Records catalog 9 after the base class has handled share.
        showPoint(9);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
