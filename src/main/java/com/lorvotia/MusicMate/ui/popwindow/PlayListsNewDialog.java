/*
 * Shows a bottom-anchored, full-width dialog of actions for one song: play next, share and
 * download. Rows are built once from the song and from two preference flags. Taps are dispatched
 * by each row's icon id. Download first asks for a permission. The download can start either from
 * the grant callback or from an RxBus event, and the `downloadRequested` flag keeps that bus
 * subscription alive past `onStop` while a request is pending. `setType` and `setWord` must be
 * called before the user taps, because their values go into analytics and into the download call.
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
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.SongOperateBean;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.ui.adapter.ListOpAdapter;
import com.lorvotia.MusicMate.ui.dialogs.ShareDialog;
import com.lorvotia.MusicMate.util.DevicesUtils;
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

public class PlayListsNewDialog extends Dialog {
    /**
     * Passed on, together with `page_type`, to `UIHelper.gotoDetail` when "play next" runs with no
     * existing playlist.
     */
    private final int source1;
    SongList nextSong;
    SongList currentSong;
    private int position;
    ArrayList<SongOperateBean> datas;
    ListView mListView;
    TextView mTvTitle;
    private ListOpAdapter mAdapter;
    private PopupWindow popupWindow;
    List<SongList> songLists;
    private RecommendListData listData;
    CallbackManager callbackManager;
    /**
     * `type` and `word` are only used when a row is tapped, so setting them after construction
     * still takes effect.
     */
    private int type = 0;
    private String word = "";
    private final int page_type;
    private Activity context;
    private static final int DISMISS = 0x0043;
    private Subscription permissionSubscription;
    /**
     * True from a download tap until the permission is granted or the bus event arrives; while it
     * is true, `onStop` leaves the bus subscription in place.
     */
    private boolean downloadRequested;

    public PlayListsNewDialog(Activity context, CallbackManager callbackManager, SongList song, int source1, int page_type) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.currentSong = song;
        this.callbackManager = callbackManager;
        this.source1 = source1;
        this.page_type = page_type;

        // Runs in the constructor, so the views, the rows and the bus subscription all exist
        // before `show()` is called.
        setAttrs();
    }

    private void setAttrs() {
        setCancelable(true); // 可以用"返回键"取消
        setCanceledOnTouchOutside(true); // 点击外部取消
        LayoutInflater inflater = LayoutInflater.from(context);
        View myview = inflater.inflate(R.layout.playlist_operate_layout1, null, false);
        // Must come before `setContentView`; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(myview);
        initViews(myview);

        // Subscribes here as well as in `onStart`; `onStart` only re-subscribes when this
        // subscription is missing or already unsubscribed.
        subscribePermissionDownload();
    }

    private void subscribePermissionDownload() {
        // Every bus object is delivered on the main thread, but only the string
        // "dialog_permission_download" triggers anything here.
        permissionSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object.equals("dialog_permission_download")) {
                            if (currentSong != null) {
                                PointEvent.search_result_cl_youtube("12", currentSong.getYoutube_id(), currentSong.getArtist_name(), word);
                                SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, type, word);
                            }
                            // Once the download has started the flag is cleared; if the dialog is
                            // already hidden, `onStop` has passed without unsubscribing, so the
                            // subscription is released here instead.
                            downloadRequested = false;
                            if (!isShowing() && permissionSubscription != null) {
                                permissionSubscription.unsubscribe();
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the listener when the dialog is shown again after `onStop` has unsubscribed it.
        if (permissionSubscription == null || permissionSubscription.isUnsubscribed()) {
            subscribePermissionDownload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while a permission request is outstanding, so a grant that arrives after
        // dismissal can still reach the handler above.
        if (!downloadRequested && permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    private void initViews(View v) {
        mTvTitle = (TextView) v.findViewById(R.id.tv_optitle);
        mListView = (ListView) v.findViewById(R.id.user_oper_list);
        initOpterates();

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set after `super.show()` so the window attributes apply to the live window, stretching
        // it to the full screen width.
        layoutParams.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //数据埋点
        PointEvent.youngtunes_song_more_sh();
    }

    private void initOpterates() {
        // Only when `listData` holds more than `position` songs are the current and next songs
        // taken from it; otherwise the song passed to the constructor is kept.
        if (listData != null && listData.getData() != null && listData.getData().getSongs_info() != null && listData.getData().getSongs_info().size() > position) {
            songLists = listData.getData().getSongs_info();
            currentSong = songLists.get(position);
            if (songLists.size() > position + 1) {
                nextSong = songLists.get(position + 1);
            }
        }
        initDatas();
    }

    /**
     * Builds the rows in a fixed order. "Play next" is always present. "Share" appears only with a
     * non-empty YouTube id. "Download" additionally needs `DOWNLOAD_MODE` or
     * `PRIORITY_SWITCH_STATUS` to be true. For example, a non-empty id with `DOWNLOAD_MODE` false
     * but the priority switch on gives three rows.
     */
    private void initDatas() {
        if (currentSong != null) {
            mTvTitle.setText(String.format(context.getString(R.string.play_list_song), currentSong.getSong_name()));
        }
        datas = new ArrayList<>(5);
        SongOperateBean item1 = new SongOperateBean();
        item1.setResId(R.drawable.ic_play_next_op);
        item1.setText(context.getString(R.string.play_next));
        datas.add(item1);
        if (currentSong != null && currentSong.getYoutube_id() != null && currentSong.getYoutube_id().length() > 0) {
            SongOperateBean sharetBean = new SongOperateBean();
            sharetBean.setResId(R.drawable.icon_share);
            sharetBean.setText(context.getString(R.string.share_it));
            datas.add(sharetBean);

            boolean yes = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            // The priority switch overrides a false download mode; it can only turn the download
            // row on, never off.
            if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false)) {
                yes = true;
            }
            if (yes) {
                SongOperateBean item3 = new SongOperateBean();
                item3.setResId(R.drawable.icon_download_2);
                item3.setText(context.getString(R.string.download));
                datas.add(item3);
            }
        }
        bindDatas();
    }

    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null row before reading its icon id.
                if (datas.get(position) == null) {
                    return;
                }
                // Dispatching on the icon id rather than the tapped position keeps each action
                // tied to the right row, whichever optional rows were included.
                int resId = datas.get(position).getResId();
                switch (resId) {
                    case R.drawable.ic_addto_op:
                        PointEvent.youngtunes_song_more_cl("6", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("10", currentSong.getYoutube_id(), currentSong.getArtist_name(), word);
                        PointEvent.selfpage_cl_new(11);
                        DataHolder.getInstance().getSearchPoint(word).setPlaylist_music_numAdd();
                        showAddtoPlayList();
                        break;
                    case R.drawable.ic_play_next_op:
                        DataHolder.getInstance().getSearchPoint(word).setNext_music_numAdd();
                        PointEvent.youngtunes_song_more_cl("5", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("9", currentSong.getYoutube_id(), currentSong.getArtist_name(), word);

                        // With a non-empty queue, the song is inserted right after the playing
                        // index. The bound allows `index == size`, which appends: 4 songs with
                        // `playingIndex` 3 gives index 4, which becomes the last entry.
                        PlayList playList = DataSource.playList;
                        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                            int index = playList.playingIndex + 1;
                            if (DataSource.playList.songs != null && index >= 0 && index <= DataSource.playList.songs.size()) {
                                DataSource.playList.addSong(currentSong, index);
                                // Also rebuilds the background player's queue, but only when that
                                // service is running.
                                newPlayerAddAsNext(currentSong);
                                ToastAUtil.showToast(context, context.getString(R.string.added_as_next));
                            } else {
                                ToastAUtil.showToast(context, context.getString(R.string.added_failed));
                                // Returns before `dismiss()`, so the dialog stays open after the
                                // failure toast.
                                return;
                            }
                        } else {
                            // With no queue, a one-song `PlayList` is built, with the song name
                            // reused for several constructor fields. It is prepared and then
                            // opened in the detail screen with index -2.
                            String youtubeId = currentSong.getYoutube_id();
                            String songName = currentSong.getSong_name();
                            SongList songList = new SongList(songName, songName, "", songName, youtubeId);
                            PlayList list = new PlayList(songList);
                            list.prepare();
                            ToastAUtil.showToast(context,
                                    context.getString(R.string.added_as_next));
                            UIHelper.gotoDetail(context, list, -2, source1, page_type, null);
                        }

                        dismiss();
                        break;
                    case R.drawable.icon_share:
                        PointEvent.youngtunes_song_more_cl("7", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("11", currentSong.getYoutube_id(), currentSong.getArtist_name(), word);
                        // The share dialog opens on top while this dialog stays open.
                        ShareDialog dialog1 = new ShareDialog(context, callbackManager, currentSong.getYoutube_id());
                        if (!dialog1.isShowing()) {
                            DataHolder.getInstance().getSearchPoint(word).setShare_music_numAdd();
                            dialog1.show();
                        }
                        break;
                    case R.drawable.icon_download_2:
                        //权限判断
                        downloadRequested = true;
                        PermissionUtils.requestPermission(context, 2, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                // Repeats the bus handler's cleanup, because either path may start
                                // the download.
                                downloadRequested = false;
                                if (!isShowing() && permissionSubscription != null) {
                                    permissionSubscription.unsubscribe();
                                }
                                PointEvent.search_result_cl_youtube("12", currentSong.getYoutube_id(), currentSong.getArtist_name(), word);
                                if (currentSong != null) {
                                    SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, type, word);
                                }
                            }
                        });
                        // Dismisses at once; the permission result arrives later through the
                        // callback or the bus event.
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Opens the favourites/playlist picker for the current song; this dialog closes only when the
     * picker reports a successful add.
     */
    private void showAddtoPlayList() {
        FavAndListsDialog dialog = new FavAndListsDialog(context, currentSong, null);
        dialog.setListener(new FavAndListsDialog.IFavOptionListener() {
            @Override
            public void onFavToPlayListSuccess(boolean showToast) {
                dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // playqueue add as next
    private void newPlayerAddAsNext(SongList currentSong) {
        // Does nothing unless the song has a YouTube id and the background player service is
        // running. Otherwise it wraps the single song into a `PlayQueue`, stores it under
        // "play_queue_youtube" and reopens the background player with it.
        if (currentSong == null || TextUtils.isEmpty(currentSong.getYoutube_id()) || !ServiceUtils.isServiceRunning(context,
                "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
            return;
        }
        PlayQueue playQueue = SyncBeans.initPlayList(new PlayList(currentSong));
        DataHolder.getInstance().save("play_queue_youtube", playQueue);

        UIHelper.openNormalBackgroundPlayer(context, playQueue);
    }

}
