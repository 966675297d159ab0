/*
 * A bottom-anchored dialog offering actions on one song: share and delete always, plus play next
 * and save to playlist when download mode or the priority switch is on. The constructor inflates
 * the layout, picks the current song, builds the option rows and binds them to the list. Item
 * clicks are handled by row index, calling the OptionListener, logging through PointEvent and
 * bumping DataHolder search-point counters keyed by word. An RxBus subscription opened at
 * construction and in show(), and released in onStop(), turns a download-permission event into a
 * trip to the download screen for the current song.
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

public class PlayListsFavouriteDialog extends Dialog{
    private Activity context;
    TextView mTvTitle;
    ListView mListView;
    /**
     * Option rows in display order; onItemClick switches on the row index, so the order in which
     * initDatas adds rows must match the cases there.
     */
    ArrayList<SongOperateBean> datas;
    private ListOpAdapter mAdapter;
    /**
     * Index into listData's song list used by initOpterates; the following song is read from
     * position + 1.
     */
    private int position;
    SongList currentSong;
    CallbackManager callbackManager;
    SongList nextSong;
    private RecommendListData listData;
    List<SongList> songLists;
    private PopupWindow popupWindow;
    private OptionListener listener;
    /**
     * Passed unchanged to UIHelper.gotoDetail when play next has to start a new playlist.
     */
    private final int source1;
    /**
     * type and word are read only when an event or click happens, so setType and setWord work at
     * any time before the user acts; word also keys the DataHolder search-point counters.
     */
    private int type = 0;
    private String word = "";
    /**
     * Kept so onStop can release it and subscribeBus can tell whether a live one already exists.
     */
    private Subscription busSubscription;

    private static final int DISMISS = 0x43;

    /**
     * All setup, including the bus subscription, runs here, so currentSong should be passed in now
     * for the title. setListener must be called before the user taps share, delete or play next,
     * because those rows call the listener directly.
     */
    public PlayListsFavouriteDialog(Activity context, CallbackManager callbackManager, SongList currentSong,int source1) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.currentSong = currentSong;
        this.callbackManager = callbackManager;
        this.source1 = source1;
        setAttrs();
    }

    /**
     * requestWindowFeature must come before setContentView, since Android rejects window features
     * requested after content is set; initViews then needs the inflated view.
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

    // Subscribed while the dialog is in use, on the main thread. Only the "dialog_permission_download"
    // event starts a download of the current song.
    private void subscribeBus() {
        // Makes the call idempotent: the constructor and show() both call it, and without this
        // check a second observer would start the download twice per event.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            return;
        }
        // observeOn the main thread because the handler opens a screen.
        busSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Any other bus event is ignored.
                        if(o.equals("dialog_permission_download")){
                            PointEvent.search_result_cl_youtube("12", currentSong.getYoutube_id(),currentSong.getArtist_name(), word);
                            if (currentSong != null) {
                                // Records "1" as the download click source before the download
                                // screen opens.
                                SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, type, word);
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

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

    @Override
    public void show() {
        // The window is sized to the full screen width and anchored at the bottom with the slide
        // animation style; subscribeBus renews the subscription that onStop dropped on an earlier
        // dismissal.
        super.show();
        subscribeBus();

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        PointEvent.youngtunes_song_more_sh();
    }

    @Override
    protected void onStop() {
        // Runs when the dialog stops showing; after this, download events are not acted on until
        // show() subscribes again.
        super.onStop();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
    }
    /**
     * When listData has more songs than position, the song at position replaces the constructor's
     * currentSong, and the next one is kept if present. For example, with position 0 and 3 songs,
     * current is songs[0] and next is songs[1]; with 1 song, next stays null.
     */
    private void initOpterates() {
        if (listData != null
                && listData.getData() != null
                && listData.getData().getSongs_info() != null
                && listData.getData().getSongs_info().size() > position) {

            songLists = listData.getData().getSongs_info();
            currentSong = songLists.get(position);

            if (songLists.size() > position + 1) {
                nextSong = songLists.get(position + 1);
            }
        }
        initDatas();
    }

    private void initDatas() {
        // The title is only set when a song is known; otherwise the layout's text stays.
        if (currentSong != null) {
            mTvTitle.setText(String.format(context.getString(R.string.play_list_song), currentSong.getSong_name()));
        }
        datas = new ArrayList<>(5);

        //share
        SongOperateBean data3 = new SongOperateBean();
        data3.setResId(R.drawable.icon_share);
        data3.setText(context.getString(R.string.share_it));
        datas.add(data3);

        //delete
        SongOperateBean data4 = new SongOperateBean();
        data4.setResId(R.drawable.icon_delete);
        data4.setText(context.getString(R.string.delete));
        datas.add(data4);

        boolean isDownLoadMode = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isPriorityShow = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        // With both flags false only two rows exist, so cases 2 and 3 in onItemClick can't be
        // reached; with either flag on there are four rows, indices 0 to 3.
        if (isDownLoadMode || isPriorityShow) {
            //add next
            SongOperateBean data8 = new SongOperateBean();
            data8.setResId(R.drawable.ic_play_next_op);
            data8.setText(context.getString(R.string.play_next));
            datas.add(data8);

            //add play list
            SongOperateBean data7 = new SongOperateBean();
            data7.setResId(R.drawable.ic_addto_op);
            data7.setText(context.getString(R.string.saveto_playlist));
            datas.add(data7);
        }
        boolean isDownload = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isHasPlayNext = (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);

        bindDatas();
    }


    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                // position here is the tapped row, not the field of the same name.
                switch (position) {
                    case 0://share
                        listener.onShare();
                        PointEvent.youngtunes_song_more_cl("7", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("11",currentSong.getYoutube_id(),currentSong.getArtist_name(), word);
                        // A freshly built dialog is not yet showing, so the share counter is
                        // bumped and the dialog shown; this dialog itself stays open after share.
                        ShareDialog shareDialog = new ShareDialog(context, callbackManager, currentSong.getYoutube_id());
                        if(!shareDialog.isShowing()){
                            DataHolder.getInstance().getSearchPoint(word).setShare_music_numAdd();
                            shareDialog.show();
                        }
                        break;
                    case 1://delete
                        listener.delete();
                        dismiss();
                        break;
                    case 2:
                        listener.onAddPlayNext();
                        DataHolder.getInstance().getSearchPoint(word).setNext_music_numAdd();
                        PointEvent.youngtunes_song_more_cl("5", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("9",currentSong.getYoutube_id(),currentSong.getArtist_name(), word);
                        PlayList playList = DataSource.playList;
                        // Inserting into an existing queue is only done when the shared
                        // DataSource.playList has songs; otherwise a new one-song list is started
                        // below.
                        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                            int index = playList.playingIndex;
                            // The song goes right after the one playing: with playingIndex 2 and 5
                            // songs, addIndex is 3. If the last song is playing, addIndex equals
                            // the size and the song is appended.
                            int addIndex = index + 1;
                            if ((DataSource.playList.songs == null) || (addIndex < 0) || (addIndex > DataSource.playList.songs.size())) {
                                ToastAUtil.showToast(context, context.getString(R.string.added_failed));
                                // Out of range shows the failure toast and returns without
                                // dismissing.
                                return;
                            }
                            DataSource.playList.addSong(currentSong, addIndex);
                            // Also mirrors the change into the background player when its service
                            // is running.
                            newPlayerAddAsNext(currentSong);
                            ToastAUtil.showToast(context, context.getString(R.string.added_as_next));
                        } else {
                            String youtube_id = currentSong.getYoutube_id();
                            String songName = currentSong.getSong_name();
                            // Song name fills three of the fields and the YouTube id the last; the
                            // list is prepared before gotoDetail opens it with -2, source1 and 1.
                            SongList songList = new SongList(songName, songName, "", songName, youtube_id);
                            PlayList playListCache = new PlayList(songList);
                            playListCache.prepare();
                            ToastAUtil.showToast(context, context.getString(R.string.added_as_next));
                            UIHelper.gotoDetail(context, playListCache, -2, source1, 1, null);
                        }
                        dismiss();
                        break;
                    case 3://add play list
                        PointEvent.youngtunes_song_more_cl("6", "" + currentSong.getYoutube_id());
                        PointEvent.search_result_cl_youtube("10",currentSong.getYoutube_id(),currentSong.getArtist_name(), word);
                        PointEvent.selfpage_cl_new(11);
                        DataHolder.getInstance().getSearchPoint(word).setPlaylist_music_numAdd();
                        // The chosen playlist dialog is shown before this one is dismissed.
                        showAddtoPlayList();
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Downloads start only when addDataVideo accepts the bean.
     */
    private void startDownLoading(int videoFormat) {
        DownVideoBean bean = getDownVideoBean(videoFormat);
        if (AddDataUtils.newInstance().addDataVideo(bean, context)) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
    }

    /**
     * Format 0 makes an mp3 audio entry and format 3 an mp4 video entry, with "mp3" in the name
     * turned into "mp4"; any other format leaves the suffix empty. The id gets the type appended,
     * so id "abc" with format 0 becomes "abcmp3". Returns null when the song has no YouTube id.
     */
    private DownVideoBean getDownVideoBean(int videoFormat) {
        DownVideoBean downVideoBean = new DownVideoBean();
        String downType = "";
        String fileName;
        String videoName = currentSong.getSong_name();
        if (currentSong.getYoutube_id() == null) {
            return null;
        } else {
            if (videoFormat == 0) {
                downType = "mp3";
                downVideoBean.setAudio(true);
            } else if (videoFormat == 3) {
                downType = "mp4";
                downVideoBean.setAudio(false);
                if (videoName.contains("mp3")) {
                    videoName = videoName.replace("mp3", "mp4");
                }
            }

            downVideoBean.setYoutubeId(currentSong.getYoutube_id() + downType);
            if (videoName != null) {
                fileName = videoName;
                downVideoBean.setFileName(fileName);
            }else {
                // An empty file name is stored when the song has no name.
                downVideoBean.setFileName("");
            }
            downVideoBean.setIsfree(false);
            downVideoBean.setVideofrom(0);
            downVideoBean.videoFormat = videoFormat;
        }
        return downVideoBean;
    }

    /**
     * DownLoadUtils.getSwitch picks the dialog: NewAddPlayListDialog with a one-song list and mode
     * 2, or FavAndListsDialog, whose success callback closes this dialog and forwards the result.
     */
    private void showAddtoPlayList() {
        if (DownLoadUtils.getSwitch(context)) {
            ArrayList<SongList> songLists = new ArrayList<>();
            songLists.add(currentSong);
            NewAddPlayListDialog dialog = new NewAddPlayListDialog(context, songLists, 2);
            if (!dialog.isShowing())
                dialog.show();
        } else {
            FavAndListsDialog favAndPlayListDialog = new FavAndListsDialog(context, currentSong, null);
            favAndPlayListDialog.setListener(new FavAndListsDialog.IFavOptionListener() {
                @Override
                public void onFavToPlayListSuccess(boolean success) {
                    dismiss();
                    if (listener != null) {
                        listener.onToPlayListSuccess(success);
                    }
                }
            });
            if (!favAndPlayListDialog.isShowing())
                favAndPlayListDialog.show();
        }
    }

    /**
     * Does nothing without a YouTube id or when the background player service is not running.
     * Otherwise it builds a PlayQueue holding only this song, stores it in DataHolder under
     * "play_queue_youtube" and opens the background player with it.
     */
    private void newPlayerAddAsNext(SongList currentSong) {
        if (currentSong == null || TextUtils.isEmpty(currentSong.getYoutube_id()))
            return;
        if (ServiceUtils.isServiceRunning(context, "com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer")) {
            PlayQueue syncBeans = SyncBeans.initPlayList(new PlayList(currentSong));
            DataHolder.getInstance().save("play_queue_youtube", syncBeans);
            UIHelper.openNormalBackgroundPlayer(context,syncBeans);
        }
    }


    /**
     * Callbacks for the row actions; onToPlayListSuccess is only sent from the FavAndListsDialog
     * path.
     */
    public interface OptionListener {
        void onShare();

        void delete();

        void onToPlayListSuccess(boolean success);

        void onAddPlayNext();
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

}
