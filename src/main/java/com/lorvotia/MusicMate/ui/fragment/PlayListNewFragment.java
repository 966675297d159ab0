/*
 * Shows the songs of one playlist and lets the user play, download, edit and delete them. getData
 * picks the source: local LiteOrm rows keyed by albumId when not logged in or when type is 0,
 * otherwise a server request in onLoadList. Both paths end in onSuccess or onFailed, which fill
 * the adapter or show the empty view. Taps turn songLists1 into a PlayList and a PlayQueue and
 * open either the player or the detail page, chosen by two preference flags. Edit mode is a toggle
 * kept in showCancel and flipped only by switchShow, and deletions route by isLogin and type.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.EPlayListType;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.view.LoadingSingleDialog;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.newplayer.playlist.SongListPlayQueue;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.adapter.MeAlbumAdapter;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsNew2Dialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds on AlbumFragment, which supplies members used here but not declared in this class: the
 * load listener, the error view, callbackManager, requestSDPermission, and the hooks getData,
 * getAdapter, onSuccess, onFailed and subscribeEvents.
 */
public class PlayListNewFragment extends AlbumFragment {
    public static final String KEY_PLAY_LIST = "KEY_PLAY_LIST";
    @BindView(R.id.ll_add_to_playlist2)
    View mBtmView;
    @BindView(R.id.ll_delt)
    View mDelt;
    @BindView(R.id.ll_addt)
    View mAddto;
    /**
     * Empty-state view. Its text in tv_desc_nodata is chosen by mSourceFrom, or by the
     * favourite-list check in onFailed.
     */
    @BindView(R.id.rl_emp)
    View mEmpty;
    private MeAlbumAdapter adapter;
    /**
     * Songs currently shown, and the source for every PlayList built on a tap. It is rebuilt from
     * local rows by getData and the local delete paths, and replaced by the server list in
     * onSuccess. It is never left null after onSuccess runs.
     */
    private List<SongList> songLists1;
    /**
     * Playlist id from the arguments. It is parsed with Integer.parseInt for local queries, so a
     * non-numeric value throws there, and it is sent as a string to the server calls.
     */
    private String albumId;
    @BindView(R.id.tv_desc_nodata)
    TextView tv_desc_nodata;
    View mHeadView;
    private String TAG = getClass().getSimpleName();
    private LoadingSingleDialog loadSingleDialog;
    /**
     * Where the screen was opened from. The values 7 and 8 pick the recently-played and favourite
     * empty texts; anything else, including the default 4, leaves the empty view untouched.
     */
    int mSourceFrom;
    /**
     * Select-all checkbox that lives in the host activity's layout, not in this fragment's view.
     * It may be null, so every use checks it.
     */
    CheckBox mCbExit;
    boolean showAll = false;
    /**
     * True only when the cache says logged in and type is not 0. It decides server versus local
     * for loading, deleting and building the queue.
     */
    boolean isLogin = false;
    /**
     * Playlist kind read from the arguments, 0 when absent. It is compared with
     * EPlayListType.FAVORITESONG.ordinal() in onFailed and switched on 0 to 3 in
     * deleteSongAtPlayList.
     */
    int type;
    View mPlayall;
    View mEditPl;
    String title;
    TextView mTvEdit;
    /**
     * Raw local rows behind songLists1, in the same order, so a tapped index also picks the
     * matching row when SongListPlayQueue is built from them. The server path never assigns it.
     */
    private List<LocalSongList> localSongLists;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            loadSingleDialog = new LoadingSingleDialog(getContext());
        }
        // getArguments() is dereferenced without a check, so the fragment must be created with a
        // Bundle.
        mSourceFrom = getArguments().getInt("SOURCE_FROM", 4);
        type = getArguments().getInt(EPlayListType.class.getSimpleName());
        title = getArguments().getString("BUNDLE_KEY_TITLE", null);
        D.log("PlayListFragment==type>>" + type);
        albumId = getArguments().getString("ALBUMID");
        D.log("PlayListFragment==ALBUMID>>" + albumId);
        if (getActivity() != null) {
            // Looked up on the activity, so onCreate can wire it before this fragment has a view
            // of its own.
            mCbExit = getActivity().findViewById(R.id.cb_edit_title);
        }
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking or unticking it checks or unchecks every row. switchShow's
                    // setChecked(false) also lands here, clearing all checks when edit mode ends
                    // with the box ticked.
                    if (adapter != null) {
                        adapter.setCheckAlls(b);
                    }
                }
            });
        }
        // The cached value is read as a boolean, so it must have been stored as a Boolean.
        // An absent key means not logged in.
        isLogin = App.mACache.get("IS_LOGIN", false); //获取登录状态

        // This override wins even over a logged-in cache, so type 0 always loads and deletes
        // through the local path.
        if (type == 0) { //如果未登录，走本地默认歌单（播放列表)
            isLogin = false;
        }
    }

    @Override
    protected void getData(final ListFragment.OnListDataLoadListener listener) {
        // The local path runs synchronously and reports through the listener before returning. The
        // logged-in path returns at once and reports later from the network callback.
        if (!isLogin) {
            //本地数据
            if (!TextUtils.isEmpty(albumId)) {
                int id = Integer.parseInt(albumId);
                // whereIn with a single value is an equality match: every LocalSongList row whose
                // songId equals the playlist id, in the order the query returns them.
                localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class).whereIn("songId", id));
                songLists1 = new ArrayList<>();
                if (localSongLists != null && localSongLists.size() > 0) {
                    for (LocalSongList localSongList : localSongLists) {
                        // Each row maps to one SongList. Type 1 rows become online entries with a
                        // YouTube thumbnail built from the video id. Other rows become local type
                        // 3 entries when the file at getAddress() exists, with the thumbnail taken
                        // as hqdefault.jpg beside it; a file at /a/b/song.mp3 gives
                        // /a/b/hqdefault.jpg.
                        if (localSongList.getType() == 1) {
                            SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                            songList.setId(localSongList.id);
                            songList.setType(1);
                            songList.youtube_id = localSongList.youtubeId;
                            songLists1.add(songList);
                        } else {
                            File file = new File(localSongList.getAddress());
                            if (file.exists()) {
                                String image = file.getParent() + "/hqdefault.jpg";
                                SongList songList = new SongList(localSongList.getTitle(), image, "", localSongList.getArtistName(), "");
                                songList.setId(localSongList.id);
                                songList.youtube_id = localSongList.youtubeId;
                                songList.setType(3);
                                songLists1.add(songList);
                            } else {
                                // When the file is gone, a row that still has a video id falls
                                // back to an online type 1 entry. Without an id it stays type 3
                                // with no image, which later makes the download button show the
                                // already-downloaded toast.
                                if (TextUtils.isEmpty(localSongList.getYoutubeId())) {
                                    SongList songList = new SongList(localSongList.getTitle(), "", "", localSongList.getArtistName(), "");
                                    songList.setId(localSongList.id);
                                    songList.setType(3);
                                    songList.youtube_id = localSongList.youtubeId;
                                    songLists1.add(songList);
                                } else {
                                    SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                                    songList.setId(localSongList.id);
                                    songList.youtube_id = localSongList.youtubeId;
                                    songList.setType(1);
                                    songLists1.add(songList);
                                }
                            }
                        }
                    }
                }
            }
            // songLists1 is null here only when albumId was empty and nothing was loaded before.
            // An empty list still counts as success, and onSuccess then shows the empty view.
            if (this.songLists1 == null) {
                listener.Failed("Empty");
            } else {
                // Success carries null, and onSuccess skips its data branch for null, so the list
                // just built here is kept and shown.
                listener.Success(null);
            }
        } else {
            onLoadList();
        }

    }


    /**
     * Deduplicates in place through a HashSet. It relies on SongList's equals and hashCode, loses
     * the original order, and returns the same list object it was given.
     */
    public static List removeDuplicate(List<SongList> list) {
        HashSet<SongList> h = new HashSet<SongList>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    private void onLoadList() {
        //获取登录respons
        String tokeTpid = (String) SPUtil.getData(getActivity(), "LOGIN_TPID", "");
        String logintpuserid = (String) SPUtil.getData(getActivity(), "LOGIN_USERID", "");
        if (!TextUtils.isEmpty(albumId)) {
            // When a body is present it goes to the listener. onSuccess expects that body to carry
            // the songs in getData().getSongs_info().
            DataSource.onShowPlayList(albumId, logintpuserid, tokeTpid, new ICallback<RecommendListData>() {
                @Override
                public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                    super.onResponse(call, response);
                    // A null response, a null body and a network failure all collapse into the
                    // same Failed("Empty") call, so the user sees the empty handling rather than a
                    // distinct error.
                    if (response != null && response.body() != null) {
                        RecommendListData data = response.body();
                        listener.Success(data);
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


    @Override
    public void onClick(View mHeadView) {
        super.onClick(mHeadView);
        // Analytics only, and only for type 0: the play-all id logs action 1 and the edit id logs
        // action 2. The base class handles the click itself first.
        if (type == 0) {
            if (mHeadView.getId() == R.id.play_all) {
                PointEvent.youngtunes_lisag_cl(1, "0");
            } else if (mHeadView.getId() == R.id.edit_check) {
                PointEvent.youngtunes_lisag_cl(2, "0");
            }
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Kept in the field because the header, the checkbox, edit mode and every delete path use
        // this same adapter instance. Row and child clicks come back to this fragment.
        adapter = new MeAlbumAdapter(new ArrayList());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPlayListHeadView dereferences adapter, so getAdapter must already have run by the
        // time the view is created.
        initPlayListHeadView();
        // Type 2 lists hide the delete button in the edit bar; every other type shows it.
        if (type == 2) {
            mDelt.setVisibility(View.GONE);
        } else {
            mDelt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSuccess(RecommendListData data) {

        // data is null when the local path called Success, and then songLists1 is kept. Server
        // data with no songs sets it to null, so the empty handling below runs.
        if (data != null) {
            if (data != null && data.getData() != null && data.getData().getSongs_info() != null && data.getData().getSongs_info().size() > 0) {
                songLists1 = data.getData().getSongs_info();
            } else {
                songLists1 = null;
            }
        }
        // For an empty result the empty text is set here and again in onFailed, which also covers
        // the logged-in favourite list.
        if (songLists1 == null || songLists1.size() == 0) {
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
                default:
                    break;
            }
            onFailed("Empty");
        }
        // Replaced with an empty list so adapter.setData never receives null, and later size()
        // calls on songLists1 do not throw.
        if (songLists1 == null) {
            songLists1 = new ArrayList<>();
        }

        adapter.setData(songLists1);
    }

    @Override
    protected void onFailed(String msg) {
        // Only an empty list shows the empty view; with songs present this method just hides the
        // error view. isAdded guards getString, which needs an attached context.
        if (songLists1 == null || songLists1.size() == 0) {
            switch (mSourceFrom) {
                case 7: //最近播放列表空
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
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
                default:
                    break;
            }
            // A logged-in favourite song list always gets the favourite text, whatever mSourceFrom
            // is.
            if (isLogin && type == EPlayListType.FAVORITESONG.ordinal()) {//用户喜欢的歌单
                if (mEmpty != null) {
                    mEmpty.setVisibility(View.VISIBLE);
                }
                if (isAdded()) {
                    tv_desc_nodata.setText(getString(R.string.myfavoritesongs_no));
                }
            }

        }
        // The error view is hidden on every failure, so an empty or failed load shows the empty
        // view or nothing, never the base error view.
        if (error != null) {
            error.setVisibility(View.GONE);
        }

    }

    /**
     * Last tapped song, read by the worker thread in onItemClick for the analytics id. A tap on a
     * non-SongList item leaves the previous value in place.
     */
    SongList bean = null;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        if (adapter.getItem(position) instanceof SongList) {
            bean = (SongList) adapter.getItem(position);
        }
        if (bean == null) {
            return;
        }
        // Logs the tap, then shows the loading dialog that onPause or onResume later dismisses.
        showPoint(1);
        if (loadSingleDialog != null) {
            loadSingleDialog.show();
        }
        // Queue building and preference reads run off the main thread. Only the navigation is
        // posted back through ThreadUtil.runUIThread.
        new Thread() {
            @Override
            public void run() {
                final PlayList playList = new PlayList();
                // The whole shown list is handed over with the tapped position as playingIndex.
                // For example, tapping the third song of 10 gives index 2 and numOfSongs 10.
                playList.songs = songLists1;
                DataSource.playList.playMode = PlayMode.LIST;
                playList.playingIndex = position;
                if (type == 0) {
                    PointEvent.youngtunes_lisag_cl(3, "" + bean.getYoutube_id());
                }
                playList.numOfSongs = songLists1.size();
                DataSource.playList = playList;
                // An empty PlaylistInfo only supplies the service id, url and next-page url that
                // the queue constructor takes. The songs themselves come from localSongLists.
                PlaylistInfo playlistInfo = new PlaylistInfo();
                // A local list's queue is built from its raw rows in localSongLists, using the
                // same index; a logged-in user's server list is built from the shown songLists1.
                final PlayQueue playQueue = isLogin ? SyncBeans.initPlayList(playList) : new SongListPlayQueue(
                        playlistInfo.getServiceId(),
                        playlistInfo.url,
                        playlistInfo.getNextPageUrl(),
                        localSongLists,
                        playList.playingIndex);
                //跳转播放详情页
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);//代表在点击播放列表的歌曲进入播放页面
                // Either download mode or the priority switch sends the user to the player
                // activity with the queue. With both off, the detail page opens with the PlayList
                // instead.
                final boolean bol = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false) || (boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false);
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bol) {
                            // With a null queue nothing opens, and the loading dialog stays until
                            // the fragment pauses or resumes.
                            if (playQueue != null) {
                                UIHelper.gotoPlayerActivity2(getActivity(), playQueue, type, 0, 111, 1);
                            }
                        } else {
                            UIHelper.gotoDetail(getActivity(), playList, 0, 0, true, 111, 1, null);
                        }
                    }
                });

            }
        }.start();

    }

    /**
     * Starts BackgroundPlayer with the queue: append uses the enqueue intent, otherwise the plain
     * player intent. From API 26 the platform limits starting background services, so
     * startForegroundService is used there.
     */
    private static void openNormalBackgroundPlayer(Context context, PlayQueue queue, boolean append) {
        if (append) {
            if (Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
            else
                context.startService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
        } else {
            if (Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
            else
                context.startService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
        }

    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_down://下载
                // The preference flag is set and the adapter redrawn before the permission
                // request, so both happen even if storage permission is refused.
                SharedPreferencesUtil.setBoolean(getActivity(), "DOWN_PlayListNew_RED", true);
                this.adapter.notifyDataSetChanged();
                //判断SD卡权限

                requestSDPermission(new OnPerssiomison(){
    @Override
    public void onSucceed(int onSucceed) {
        SongList songs = null;
        if (adapter.getItem(position) instanceof SongList) {
            songs = (SongList) adapter.getItem(position);
        }
        if (songs == null) {
            return;
        }

        showPoint(7);
        // Only songs with a video id can be queued for download. The dialog gets a fresh SongList
        // holding just the song name, artist and id, with 5 as its last argument.
        if (songs != null && songs.getYoutube_id() != null && !TextUtils.isEmpty(songs.getYoutube_id()) && getActivity() != null) {
        SongList songList = new SongList(songs.getSong_name(), "", "", songs.getArtist_name(), songs.getYoutube_id());
        List<SongList> songList1 = new ArrayList<>();
        songList1.add(songList);
        DialogUtil.showAddtoDownload(getActivity(), songList1, 5);
                if (type == 0) {
                PointEvent.youngtunes_lisag_cl(4, "" + songs.getYoutube_id());
                }

                } else if (songs != null && songs.getType() == 3) {
                ToastAUtil.showToast(getActivity(), getString(R.string.already_downed));
                }
                }});

                break;

            case R.id.iv_more_icon:
                // The more button opens the operation dialog for the tapped song. For type 0 it
                // also logs action 5 with the song's id.
                SongList songs1 = null;
                if (adapter.getItem(position) instanceof SongList) {
                    songs1 = (SongList) adapter.getItem(position);
                }
                if (songs1 == null) {
                    return;
                }
                if (type == 0) {
                    PointEvent.youngtunes_lisag_cl(5, "" + songs1.getYoutube_id());
                }

                showOperatDialogNew(songs1);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's delete removes one song at a time: on the server for logged-in users, otherwise
     * through the local deleteSongList path. A null song just closes the dialog.
     */
    public void showOperatDialogNew(final SongList songList) {
        // The dialog receives the fragment's callbackManager and the song it acts on. 111 and 1
        // are passed here as in the player navigation calls.
        final PlayListsNew2Dialog dialog = new PlayListsNew2Dialog(getActivity(), callbackManager, songList, 111, 1);
        dialog.setDeleteInterface(new PlayListsNew2Dialog.DeleteInterface() {
            @Override
            public void onAddPlayNext() {
                showPoint(8);
            }

            @Override
            public void onShare() {
                showPoint(9);

            }

            @Override
            public void onDelete(SongList songList) {
                showPoint(10);
                if (songList == null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                // Wrapped in a one-element list because both delete paths take lists. The local
                // path here is always deleteSongList, whatever type is, and unlike the edit-bar
                // delete it does not leave edit mode.
                List<SongList> songLists = new ArrayList<>();
                songLists.add(songList);
                if (!isLogin) {
                    deleteSongList(songLists);
                } else {
                    delSongByUser(songLists);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return;
    }

    @Override
    protected Subscription subscribeEvents() {
        // Listens on the app-wide RxBus on the main thread. Only the "FAV_OR_UNFAV_PLAYLIST"
        // string reloads, and only when logged in. delSongByUser posts that string itself, so a
        // successful server delete reloads this list twice while the subscription is active.
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (isLogin && o.equals("FAV_OR_UNFAV_PLAYLIST")) {
                            onLoadList(); //执行数据刷新
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }


    /**
     * Shows the edit bar when isEdit is true. The add-to button appears only under the same
     * download-mode-or-priority-switch condition that picks the player activity on a tap.
     */
    private void changUI(boolean isEdit) {
        if (isEdit) {
            if (mBtmView != null) {
                boolean bol = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false) || (boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false);
                if (bol) {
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

    private void initPlayListHeadView() {
        // Inflated without a parent and added as the adapter's header, so it scrolls with the
        // list.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.play_list_head, null);
        adapter.addHeaderView(mHeadView);
        mPlayall = mHeadView.findViewById(R.id.ll_plays_pl);
        mEditPl = mHeadView.findViewById(R.id.ll_edit_pl);
        mTvEdit = (TextView) mHeadView.findViewById(R.id.tv_edit_show);
        //play all  button
        mPlayall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoint(2);
                SongList bean = null;
                // getItem(0) is the first song. An empty list returns here after logging, without
                // navigating.
                if (adapter.getItem(0) instanceof SongList) {
                    bean = (SongList) adapter.getItem(0);
                }
                if (bean == null) {
                    return;
                }

                PlayList playList = new PlayList();
                playList.songs = songLists1;
                playList.playingIndex = 0;
                if (type == 0) {
                    PointEvent.youngtunes_lisag_cl(3, "" + bean.getYoutube_id());
                }
                // Playback starts at the first song, index 0, with the same local-or-server queue
                // choice as a row tap.
                playList.numOfSongs = songLists1.size();
                DataSource.playList = playList;
                PlaylistInfo playlistInfo = new PlaylistInfo();
                PlayQueue playQueue = isLogin ? SyncBeans.initPlayList(playList) : new SongListPlayQueue(
                        playlistInfo.getServiceId(),
                        playlistInfo.url,
                        playlistInfo.getNextPageUrl(),
                        localSongLists,
                        playList.playingIndex);
                //跳转播放详情页
                boolean bol = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false) || (boolean) SPUtil.getData(getActivity(), "PRIORITY_SWITCH_STATUS", false);
                // Runs on the main thread, unlike onItemClick. On the detail path the queue is
                // also stored in DataHolder under "play_queue_youtube", after any old entry is
                // removed.
                if (bol) {
                    UIHelper.gotoPlayerActivity2(getActivity(), playQueue, type, 0, 111, 1);
                } else {
                    DataHolder.getInstance().remove("play_queue_youtube");
                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.gotoDetail(getActivity(), playList, 0, 0, true, 111, 1, null);
                }

            }
        });

        //Edit button
        mEditPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit header button only toggles edit mode; all the state changes happen in
                // switchShow.
                switchShow();

            }
        });


    }

    private void showPoint(int action) {
        PointEvent.created_playlist_cl(action);
    }


    /**
     * Flips edit mode. Entering shows the select-all checkbox and the cancel label. Leaving hides
     * the checkbox and unchecks it, which fires its listener and clears row checks if it was
     * ticked.
     */
    private void switchShow() {
        if (!showCancel) {
            if (mCbExit != null) {
                mCbExit.setVisibility(View.VISIBLE);
            }
            mTvEdit.setText(R.string.cancel);
            showPoint(3);
            showCancel = true;
        } else {
            if (mCbExit != null) {
                mCbExit.setVisibility(View.GONE);
                mCbExit.setChecked(false);
            }
            mTvEdit.setText(R.string.editall);
            showPoint(6);
            showCancel = false;
        }
            // Both branches then update the edit bar and the adapter's edit state from showCancel.
            // Because this toggles rather than sets, any caller outside edit mode would switch it
            // on.
            changUI(showCancel);
            adapter.setEditAll(showCancel);

    }

    /**
     * True while edit mode is on. delSongByUser reads it to decide whether to leave edit mode.
     */
    boolean showCancel = false;

    @OnClick({R.id.ll_delt, R.id.ll_addt})
    public void onClickOperate(View v) {

        // Checked songs are read up front. Add-to does nothing when none are checked, but delete
        // passes the list on even when it is empty.
        final List<SongList> results = adapter.getCheckedResources();
        switch (v.getId()) {
            case R.id.ll_addt://add to
                showPoint(4);
                if (results != null && results.size() > 0) {
                    PlayList playList = new PlayList();
                    // The checked songs go into a new PlayList starting at position 0. Dismissing
                    // the dialog then clears checks and toggles edit mode.
                    playList.addSong(results, 0);
                    showAddtoPlayList2(null, playList);
                }
                break;
            case R.id.ll_delt://delete
                showPoint(5);
                //删除
                if (!isLogin) {
                    // Without login the delete routes by playlist type; logged-in users delete on
                    // the server for every type.
                    deleteSongAtPlayList(type, results);
                } else {
                    delSongByUser(results);
                }
                break;
            default:
                break;
        }
    }

    private void showAddtoPlayList2(SongList songList, PlayList playList) {
        FavAndListsDialog dialog = new FavAndListsDialog(getActivity(), songList, playList);
        // Clears all checks and calls switchShow. Because switchShow toggles, this leaves edit
        // mode only if it was still on.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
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
     * Nothing happens for a null or empty list. Each row is deleted by its own id, then the rows
     * for albumId are queried again and mapped as getData maps them, so the shown list follows the
     * database.
     */
    private void deleteSongList(List<SongList> songLists) {
        if (songLists != null && songLists.size() > 0) {
            for (SongList songList1 : songLists) {
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", songList1.id));
            }
            int id = Integer.parseInt(albumId);
            localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class).whereIn("songId", id));
            songLists1 = new ArrayList<>();
            if (localSongLists != null) {
                for (LocalSongList localSongList : localSongLists) {
                    if (localSongList.getType() == 1) {
                        SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                        songList.setId(localSongList.id);
                        songList.setType(1);
                        songLists1.add(songList);
                    } else {
                        File file = new File(localSongList.getAddress());
                        if (file.exists()) {
                            String image = file.getParent() + "/hqdefault.jpg";
                            SongList songList = new SongList(localSongList.getTitle(), image, "", localSongList.getArtistName(), "");
                            songList.setId(localSongList.id);
                            songList.setType(3);
                            songLists1.add(songList);
                        } else {
                            if (TextUtils.isEmpty(localSongList.getYoutubeId())) {
                                SongList songList = new SongList(localSongList.getTitle(), "", "", localSongList.getArtistName(), "");
                                songList.setId(localSongList.id);
                                songList.setType(3);
                                songLists1.add(songList);
                            } else {
                                SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                                songList.setId(localSongList.id);
                                songList.setType(1);
                                songLists1.add(songList);
                            }
                        }
                    }

                }
                // 更新歌单的歌曲数和封面
                List<LocalSongNew> localSongNews = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereIn("id", id));
                // The playlist's own LocalSongNew row, whose id equals albumId, keeps a song count
                // and a cover. The count drops by the number deleted (10 minus 2 gives 8), and the
                // cover becomes the last remaining row's thumbnail.
                if (localSongNews != null && localSongNews.size() > 0) {
                    LocalSongNew localSongNew = localSongNews.get(0);
                    if (localSongLists.size() > 0) {
                        LocalSongList lastSong = localSongLists.get(localSongLists.size() - 1);
                        if (lastSong != null) {
                            localSongNew.setSongNumber(localSongNew.getSongNumber() - songLists.size());
                            String url = "";
                            // Online rows use the YouTube thumbnail of their id. Local rows use
                            // hqdefault.jpg beside the file, or an empty cover when the file is
                            // gone.
                            if (lastSong.getType() == 1) {
                                url = "https://i.ytimg.com/vi/" + lastSong.getYoutubeId() + "/hqdefault.jpg";
                            } else {
                                if (lastSong != null) {
                                    File file = new File(lastSong.getAddress());
                                    if (file.exists()) {
                                        url = file.getParent() + "/hqdefault.jpg";
                                    }
                                }
                            }
                            localSongNew.setCover(url);
                            // The modified time changes only when rows remain. An emptied list
                            // resets the count to 0 and the cover to empty without touching it.
                            long last = System.currentTimeMillis();
                            localSongNew.setLastModify(last);
                        }
                    } else {//列表清空了
                        localSongNew.setCover("");
                        localSongNew.setSongNumber(0);
                    }
                    // With ConflictAlgorithm.Abort, a conflicting update aborts rather than
                    // replacing the row.
                    LiteOrmHelper.getInstance().update(localSongNew, ConflictAlgorithm.Abort);
                }

            }
            // The PlayListUpdatedEvent carries the rebuilt list with name set to albumId. The
            // adapter is refilled and all checks cleared, while edit mode stays as it was.
            PlayList playList = new PlayList();
            playList.name = albumId;
            playList.songs = songLists1;
            RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
            adapter.setData(songLists1);
            adapter.setCheckAlls(false);
        }
    }

    private void deleteSongAtPlayList(int playListType, List<SongList> songLists) {
        // Cases follow the playlist type: 0 edits DataSource.recentPlayList, 1 edits
        // DataSource.favoritePlayList, 2 calls deleteSongsAtFavPlayList with albumId, and 3 edits
        // LiteOrm rows. Any other type does nothing.
        switch (playListType) {
            case 0:
                // The delete runs only if every selected song is in the recent list; otherwise
                // nothing changes and edit mode stays on. The removal is made in memory first,
                // then persisted on the io scheduler.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList.songs.containsAll(songLists)) {
                    DataSource.recentPlayList.songs.removeAll(songLists);
                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayList playList) {
                            // The event is posted before the attachment check, so it goes out even
                            // if this fragment has been detached by then.
                            RxBus.getInstance().post(new RecentChangeEvent());
                            if (!isAdded() || getView() == null) return;
                            adapter.setData(playList.songs);
                            adapter.setCheckAlls(false);
                            switchShow();
                            if (playList == null || playList.songs == null || playList.songs.size() == 0) {
                                // An emptied recent list shows the empty view with the
                                // recently-played text.
                                mEmpty.setVisibility(View.VISIBLE);
                                tv_desc_nodata.setText(getString(R.string.recentlyplayed_no));
                            }
                        }
                    });
                }
                break;
            case 1:
                // The same all-or-nothing rule applies against the favourite list. The repository
                // then deletes the songs and emits the list the adapter shows next.
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.containsAll(songLists)) {
                    DataSource.favoritePlayList.songs.removeAll(songLists);
                    AppRepository.getInstance().deleteSongsAtFavList(songLists).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SongList>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<SongList> songLists) {
                            // A plain "delfav" string is posted on RxBus; this fragment's own
                            // subscription does not react to it.
                            RxBus.getInstance().post("delfav");
                            adapter.setData(songLists);
                            adapter.setCheckAlls(false);
                            switchShow();
                        }
                    });
                }
                break;
            case 2:
                // There is no membership check here. The repository gets the selection and albumId
                // and emits the remaining songs, which are posted with albumId set, shown and
                // unchecked, and edit mode is left.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songLists, albumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SongList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SongList> songLists) {

                        PlayList playList = new PlayList();
                        playList.albumId = albumId;
                        playList.songs = songLists;

                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));

                        adapter.setData(songLists);
                        adapter.setCheckAlls(false);
                        switchShow();
                    }
                });

                break;
            case 3:
                // The same rebuild, count and cover update as deleteSongList, plus switchShow at
                // the end to leave edit mode.
                if (songLists != null && songLists.size() > 0) {
                    for (SongList songList1 : songLists) {
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", songList1.id));
                    }
                    int id = Integer.parseInt(albumId);
                    localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class).whereIn("songId", id));
                    songLists1 = new ArrayList<>();
                    if (localSongLists != null) {
                        for (LocalSongList localSongList : localSongLists) {
                            if (localSongList.getType() == 1) {
                                SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                                songList.setId(localSongList.id);
                                songList.setType(1);
                                songLists1.add(songList);
                            } else {
                                File file = new File(localSongList.getAddress());
                                if (file.exists()) {
                                    String image = file.getParent() + "/hqdefault.jpg";
                                    SongList songList = new SongList(localSongList.getTitle(), image, "", localSongList.getArtistName(), "");
                                    songList.setId(localSongList.id);
                                    songList.setType(3);
                                    songLists1.add(songList);
                                } else {
                                    if (TextUtils.isEmpty(localSongList.getYoutubeId())) {
                                        SongList songList = new SongList(localSongList.getTitle(), "", "", localSongList.getArtistName(), "");
                                        songList.setId(localSongList.id);
                                        songList.setType(3);
                                        songLists1.add(songList);
                                    } else {
                                        SongList songList = new SongList(localSongList.getTitle(), "https://i.ytimg.com/vi/" + localSongList.getYoutubeId() + "/hqdefault.jpg", "", localSongList.getArtistName(), localSongList.getYoutubeId());
                                        songList.setId(localSongList.id);
                                        songList.setType(1);
                                        songLists1.add(songList);
                                    }
                                }
                            }

                        }
                        // 更新歌单的歌曲数和封面
                        List<LocalSongNew> localSongNews = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereIn("id", id));
                        if (localSongNews != null && localSongNews.size() > 0) {
                            LocalSongNew localSongNew = localSongNews.get(0);
                            if (localSongLists.size() > 0) {
                                LocalSongList lastSong = localSongLists.get(localSongLists.size() - 1);
                                if (lastSong != null) {
                                    localSongNew.setSongNumber(localSongNew.getSongNumber() - songLists.size());
                                    String url = "";
                                    if (lastSong.getType() == 1) {
                                        url = "https://i.ytimg.com/vi/" + lastSong.getYoutubeId() + "/hqdefault.jpg";
                                    } else {
                                        if (lastSong != null) {
                                            File file = new File(lastSong.getAddress());
                                            if (file.exists()) {
                                                url = file.getParent() + "/hqdefault.jpg";
                                            }
                                        }
                                    }
                                    localSongNew.setCover(url);
                                    long last = System.currentTimeMillis();
                                    localSongNew.setLastModify(last);
                                }
                            } else {//列表清空了
                                localSongNew.setCover("");
                                localSongNew.setSongNumber(0);
                            }
                            LiteOrmHelper.getInstance().update(localSongNew, ConflictAlgorithm.Abort);
                        }

                    }
                    PlayList playList = new PlayList();
                    playList.name = albumId;
                    playList.songs = songLists1;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                    adapter.setData(songLists1);
                    adapter.setCheckAlls(false);
                    switchShow();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The selected ids are joined into one string by ShareUtils. Only status 200 counts as
     * success; it reloads from the server, clears checks, leaves edit mode if on and notifies
     * other screens. A body with any other status shows the remove_failed toast.
     */
    private void delSongByUser(List<SongList> songLists) {
        String songIdSrt = ShareUtils.songOrPlayListToSongIds(songLists);
        DataSource.userDelPlaylistSong(albumId, songIdSrt, new ICallback<CommonBeans>() {

            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    CommonBeans bean = response.body();
                    if (bean.getStatus() == 200) {
                        if (isAdded() && getActivity() != null) {
                            ToastAUtil.showToast(getActivity(), getString(R.string.remove_success));
                        }
                        onLoadList();
                        if (adapter != null && showCancel) {
                            adapter.setCheckAlls(false);
                            switchShow();
                        }
                        //我喜欢的歌单，需要刷新外界界面UI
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
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                if (isAdded() && getActivity() != null) {
                    ToastAUtil.showToast(getActivity(), getString(R.string.remove_failed));
                }
                // Failures are only logged. Appending "" turns a null message into the text "null"
                // instead of passing null to the log.
                D.log(t.getMessage() + "");
            }
        });
    }


    private void showOperatDialog(String videoID, String s, PlayQueueItem queueItem, boolean showPlay, String influUrl) {
        // Builds the item dialog from the given id, label, queue item, play flag and url. Its
        // click callback ignores every click.
        PlayListsYoutubeDialog2 dialog = new PlayListsYoutubeDialog2(getActivity(), videoID, s, queueItem, showPlay, influUrl);
        dialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int arg0) {


            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return;
    }

    @Override
    public void onResume() {
        // Dismisses the loading dialog shown by onItemClick when the user comes back to this
        // screen.
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Dismissed before super.onPause, so the loading dialog closes as the player or detail
        // page takes over.
        if (loadSingleDialog != null) {
            loadSingleDialog.dismiss();
        }
        super.onPause();
    }
}
