/*
 * Shows a bottom-anchored, full-width menu of actions for one song: a share row always, plus "play
 * next" and "save to playlist" rows when either of two stored preference flags is on. The
 * constructor does all the setup at once: it inflates the layout, builds the option rows, binds
 * the adapter and subscribes to the RxBus. Later, show() subscribes again if needed and sizes the
 * window, and onStop() cancels the subscription. A tapped row's index selects the action, which
 * can be a listener callback, analytics, inserting into DataSource.playList, opening another
 * dialog, or a download that waits for a permission grant. The values from setType and setWord are
 * read when a row is clicked, so they still apply if set after construction.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.SongOperateBean;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.ui.adapter.ListOpAdapter;
import com.lorvotia.MusicMate.ui.dialogs.ShareDialog;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.DownLoadUtils;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ServiceUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 新的列表点击菜单
 */
public class PlayListsDialog extends Dialog {
    /**
     * The song every action works on. The constructor sets it, and initOpterates replaces it only
     * when listData holds a song at index position.
     */
    SongList currentSong;
    /**
     * Read only by initOpterates, which takes currentSong and nextSong from its songs_info list.
     */
    private RecommendListData listData;
    TextView mTvTitle;
    ListView mListView;
    /**
     * Option rows in display order. The click handler maps a row's index directly to an action, so
     * the order in which initDatas adds rows decides what each row does.
     */
    ArrayList<SongOperateBean> datas;
    CallbackManager callbackManager;
    private OptionListener listener;
    private ListOpAdapter mAdapter;
    /**
     * The song after position in songLists, assigned only when such an entry exists.
     */
    SongList nextSong;
    private Activity context;
    /**
     * Index into listData's song list. Left at its default of 0 here.
     */
    private int position;
    List<SongList> songLists;// 歌曲列表

    private PopupWindow popupWindow;

    private static final int DISMISS = 0x43;
    /**
     * Kept so subscribeBus can skip subscribing a second time while a subscription is live, and so
     * onStop can cancel it.
     */
    private Subscription busSubscription;
    /**
     * Source code from the constructor. It is passed to UIHelper.gotoDetail when "play next" has
     * to build a new playlist.
     */
    private final int source1;
    /**
     * Passed to UIHelper.goDownLoadVideos. Defaults to 0 until setType is called.
     */
    private int type = 0;
    /**
     * The search word that keys the DataHolder search-point counters and the search analytics
     * events. Defaults to an empty string.
     */
    private String word = "";

    /**
     * Builds the whole UI from the constructor, so currentSong must already be the target song. It
     * fills the title and is captured by every row action.
     */
    public PlayListsDialog(Activity context, CallbackManager callbackManager, SongList currentSong, int source) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.currentSong = currentSong;
        this.callbackManager = callbackManager;
        source1 = source;
        setAttrs();
    }

    /**
     * Android requires requestWindowFeature to run before setContentView, or it throws. The layout
     * is inflated with no parent, so the dialog window supplies its layout parameters.
     */
    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.playlist_operate_layout1, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        initViews(view);
        subscribeBus();
    }

    // Subscribed to the bus while the dialog is in use. The download flow starts a UI navigation,
    // so events are observed on the main thread.
    private void subscribeBus() {
        // The constructor subscribes first, so this guard stops show() from adding a duplicate
        // subscriber. After onStop, isUnsubscribed() is true, so the next show() creates a fresh
        // subscription.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            return;
        }
        busSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Only this exact string event is handled and all other bus events are ignored. It
                // runs the same steps as the row 3 permission callback: record the analytics
                // event, set DOWN_CLICK_YOUTUBE_SOURCE to "1", then open the download screen.
                if (event.equals("dialog_permission_download")) {
                    PointEvent.search_result_cl_youtube("12", currentSong.getYoutube_id(), currentSong.getArtist_name
                            (), word);
                    if (currentSong != null) {
                        SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                        UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(),
                                callbackManager, type, word);
                    }
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Both views must be assigned before initOpterates, because initDatas writes the title and
     * attaches the adapter to the list.
     */
    private void initViews(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_optitle);
        mListView = (ListView) view.findViewById(R.id.user_oper_list);

        initOpterates();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * super.show() runs first so the window exists when its attributes are changed. The width
     * becomes the full screen width and gravity pins the dialog to the bottom centre.
     */
    @Override
    public void show() {
        super.show();
        subscribeBus();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);  //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        PointEvent.youngtunes_song_more_sh();
    }

    @Override
    protected void onStop() {
        // Cancelling here means bus events that arrive while the dialog is stopped cannot start a
        // download navigation.
        super.onStop();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
    }


    /**
     * 初始落歌名数据
     */
    private void initOpterates() {
        // The size check makes get(position) valid; for example, position 0 needs at least one
        // song. A next song is taken only when the size is at least position + 2, so with 3 songs
        // at position 1, nextSong is index 2.
        if (listData != null && listData.getData() != null && listData.getData().getSongs_info() != null && listData
                .getData().getSongs_info().size() > position) {
            songLists = listData.getData().getSongs_info();
            currentSong = songLists.get(position);
            if (songLists.size() > position + 1) {
                nextSong = songLists.get(position + 1);
            }
        }

        initDatas();
    }

    private void initDatas() {
        // With no song, the title keeps whatever text the layout gives it.
        if (currentSong != null) {
            mTvTitle.setText(String.format(context.getString(R.string.play_list_song), currentSong.getSong_name()));
        }
        datas = new ArrayList<>(5);
        SongOperateBean bean = new SongOperateBean();
        bean.setResId(R.drawable.icon_share);
        bean.setText(context.getString(R.string.share_it));
        datas.add(bean);

        // Rows 1 (play next) and 2 (save to playlist) are added only if either preference is true,
        // otherwise the list holds only the share row. SPUtil returns an Object, which is cast to
        // Boolean here.
        if (SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false) || (Boolean) SPUtil.getData
                (context, "PRIORITY_SWITCH_STATUS", false)) {
            bean = new SongOperateBean();
            bean.setResId(R.drawable.ic_play_next_op);
            bean.setText(context.getString(R.string.play_next));
            datas.add(bean);

            bean = new SongOperateBean();
            bean.setResId(R.drawable.ic_addto_op);
            bean.setText(context.getString(R.string.saveto_playlist));
            datas.add(bean);
        }
        SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        ((Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false)).booleanValue();

        bindDatas();
    }

    /**
     * Creates a new adapter over datas each time it is called and installs the click dispatcher.
     */
    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped row index and hides the dialog field of the same
                // name.
                switch (position) {
                    case 0:
                        //分享
                        listener.onShare();
                        //点击分享三点菜单中分享
                        PointEvent.youngtunes_song_more_cl("7", "" + currentSong.getYoutube_id());

                        // Share analytics use action code "11" together with the current search
                        // word.
                        PointEvent.search_result_cl_youtube("11", currentSong.getYoutube_id(), currentSong
                                .getArtist_name(), word);

                        ShareDialog shareDialog = new ShareDialog(context, callbackManager, currentSong
                                .getYoutube_id());
                        if (shareDialog.isShowing()) {
                            return;
                        } else {
                            // The share counter for this search word goes up just before the share
                            // dialog is shown.
                            DataHolder.getInstance().getSearchPoint(word).setShare_music_numAdd();
                            shareDialog.show();
                        }
                        break;
                    case 1:
                        // The listener fires before the insert is tried, so it is also notified
                        // when the insert fails.
                        listener.onAddPlayNext();
                        DataHolder.getInstance().getSearchPoint(word).setNext_music_numAdd();
                        PointEvent.youngtunes_song_more_cl("5", "" + currentSong.getYoutube_id());//点击下一首播放
                        PointEvent.search_result_cl_youtube("9", currentSong.getYoutube_id(), currentSong
                                .getArtist_name(), word);
                        //加入到播放列表
                        PlayList curPlayList = DataSource.playList;

                        // Inserts right after the playing song when a non-empty queue exists. For
                        // example, playingIndex 2 with 5 songs gives index 3, and playingIndex 4
                        // gives 5, which equals the size and so appends. An out-of-range index
                        // shows the failure toast and returns without dismissing.
                        if (curPlayList != null && curPlayList.songs != null && curPlayList.songs.size() > 0) {
                            int index = curPlayList.playingIndex + 1;
                            if (DataSource.playList.songs != null && index >= 0 && index <= DataSource.playList.songs
                                    .size()) {
                                DataSource.playList.addSong(currentSong, index);
                                // After the shared list is updated, the song is also handed to the
                                // background player if it is running.
                                newPlayerAddAsNext(currentSong);
                                ToastAUtil.showToast(context, context.getString(R.string.added_as_next));
                            } else {
                                ToastAUtil.showToast(context, context.getString(R.string.added_failed));
                                return;
                            }
                        } else { //如果播放列表是没有的或者切换歌曲的
                            String url = currentSong.getYoutube_id();
                            String name = currentSong.getSong_name();

                            SongList songList = new SongList(name, name, "", name, url);
                            PlayList playList = new PlayList(songList);
                            playList.prepare();
                            ToastAUtil.showToast(context, context.getString(R.string.added_as_next));

                            UIHelper.gotoDetail(context, playList, -2, source1, 1,
                                    null);
                        }
                        // Reached after a successful insert or after opening the new playlist, but
                        // never after the failure toast.
                        dismiss();
                        break;
                    case 2:
                        PointEvent.youngtunes_song_more_cl("6", "" + currentSong.getYoutube_id());//点击添加到歌单
                        PointEvent.search_result_cl_youtube("10", currentSong.getYoutube_id(), currentSong
                                .getArtist_name(), word);

                        PointEvent.selfpage_cl_new(11);
                        DataHolder.getInstance().getSearchPoint(word).setPlaylist_music_numAdd();
                        // The add-to-playlist dialog is opened before this menu is dismissed, and
                        // its success callback calls dismiss again.
                        showAddtoPlayList();
                        dismiss();
                        break;
                    // Permission request code 2 is used. The download screen opens only inside the
                    // grant callback, but this menu closes right away whether or not permission is
                    // granted.
                    case 3:
                        PermissionUtils.requestPermission(context, 2,
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        PointEvent.search_result_cl_youtube("12", currentSong.getYoutube_id(),
                                                currentSong.getArtist_name(), word);//点击下载视频
                                        if (currentSong != null) {
                                            SharedPreferencesUtil.setString(App.getInstance(),
                                                    "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                            UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(),
                                                    currentSong.getSong_name(), callbackManager, type, word);
                                        }
                                    }
                                });
                        dismiss();
                        break;
                    // Same permission flow as row 3, but after the grant it queues an mp4 download
                    // directly with format 3 instead of opening a screen.
                    case 4:
                        PermissionUtils.requestPermission(context, 2,
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        if (currentSong != null) {
                                            SharedPreferencesUtil.setString(App.getInstance(),
                                                    "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                            startDownLoading(3);
                                        }
                                    }
                                });
                        dismiss();
                        break;
                }

            }
        });
    }


    /**
     * startAllDownload runs only when addDataVideo reports that the entry was added.
     */
    private void startDownLoading(int type) {

        DownVideoBean videoBean = getDownVideoBean(type);
        if (AddDataUtils.newInstance().addDataVideo(videoBean, context)) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
    }

    /**
     * Returns null when the song has no YouTube id. For example, type 3 with id "abc" and name
     * "Song mp3" gives youtubeId "abcmp4", fileName "Song mp4", audio false and videoFormat 3. A
     * type other than 0 or 3 adds no suffix to the id and leaves the audio flag unset.
     */
    private DownVideoBean getDownVideoBean(int type) {
        DownVideoBean downVideoBean = null;
        String fileForm = "";
        String fileName = currentSong.getSong_name();
        if (null != currentSong.getYoutube_id()) {
            downVideoBean = new DownVideoBean();
            // 0: audio (mp3), 3: video (mp4)
            if (type == 0) {
                fileForm = "mp3";
                downVideoBean.setAudio(true);
            } else if (type == 3) {
                fileForm = "mp4";
                downVideoBean.setAudio(false);
                // replace swaps every "mp3" in the name, not only a file extension.
                if (fileName.contains("mp3")) {
                    fileName = fileName.replace("mp3", "mp4");
                }
            }
            downVideoBean.setYoutubeId(currentSong.getYoutube_id() + fileForm);
            if (null != fileName) {
                downVideoBean.setFileName(fileName);
            } else {
                downVideoBean.setFileName("");
            }
            downVideoBean.setIsfree(false);
            downVideoBean.setVideofrom(0);
            // The raw type code is stored as the format, alongside the extension added to the id.
            downVideoBean.videoFormat = type;
        }
        return downVideoBean;
    }


    /**
     * DownLoadUtils.getSwitch picks between two dialogs. One is NewAddPlayListDialog, given a
     * one-song list and mode 2. The other is FavAndListsDialog, whose success callback dismisses
     * this menu and passes isAdded on to the listener.
     */
    private void showAddtoPlayList() {
        if (DownLoadUtils.getSwitch(context)) {
            ArrayList<SongList> curSongs = new ArrayList<>();
            curSongs.add(currentSong);
            NewAddPlayListDialog dialog = new NewAddPlayListDialog(context, curSongs, 2);

            if (dialog.isShowing()) {
                return;
            } else {
                dialog.show();
            }

        } else {
            FavAndListsDialog dialog = new FavAndListsDialog(context, currentSong, null);
            dialog.setListener(new FavAndListsDialog.IFavOptionListener() {
                @Override
                public void onFavToPlayListSuccess(boolean isAdded) {  //添加到喜欢成功后需要更新歌曲列表，添加或取消喜欢状态
                    // Calls dismiss on this menu, since the anonymous listener has no dismiss
                    // method of its own.
                    dismiss();
                    if (listener != null) {
                        listener.onToPlayListSuccess(isAdded);
                    }
                }
            });
            if (dialog.isShowing()) {
                return;
            } else {
                dialog.show();
            }

        }
    }

    /**
     * Acts only when the song has a non-empty YouTube id and the BackgroundPlayer service is
     * running. It builds a queue from a one-song playlist, stores it in DataHolder under
     * "play_queue_youtube" for the new player, then opens that player with the queue.
     */
    private void newPlayerAddAsNext(SongList song) {
        if (song != null && !TextUtils.isEmpty(song.getYoutube_id()) && ServiceUtils.isServiceRunning(context,
                "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
            PlayList playList = new PlayList(song);
            //初始数据
            PlayQueue playQueue = SyncBeans.initPlayList(playList);
            //保存数据,给新播放器使用
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            UIHelper.openNormalBackgroundPlayer(context, playQueue);
        }
    }


    /**
     * Receives the share, play-next and playlist-result callbacks triggered by row clicks.
     */
    public void setListener(OptionListener listener) {
        this.listener = listener;
    }


    public interface OptionListener {
        void onAddPlayNext();

        void onShare();

        /**
         * isAdded passes on the favourite dialog's result, so the caller can refresh the song's
         * added or removed state.
         */
        void onToPlayListSuccess(boolean isAdded);
    }
}
