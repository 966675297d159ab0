/*
 * Bottom dialog that takes one or more songs and, on confirm, queues them for audio or video
 * download, can mark them favourite, and adds them to each ticked local playlist. The constructor
 * inflates the layout, wires the views, restores the last format choice from preferences and
 * starts an asynchronous load of local playlists under a header row that holds the favourite
 * checkbox. submit() starts two worker threads for favourites and playlist writes, queues
 * downloads, saves the format choice, logs an analytics event and dismisses. An event-bus
 * subscription opened in the constructor, reopened in onStart and closed in onStop reloads the
 * playlist list when update events arrive.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.CreateListBeans;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.ECloudLogin;
import com.lorvotia.MusicMate.data.bean.LocalPlayListBean2;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.PlayListUpdatedEvent;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.ui.adapter.NewAddPlayListDialogAdapter;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.MusicUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the checked-change listener for both format checkboxes and the header favourite
 * checkbox; the header box's id matches no case in onCheckedChanged, so its changes only flip
 * state.
 */
public class NewAddDownloadDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    ListView mListView;
    NewAddPlayListDialogAdapter mAdapter;
    /**
     * Backs the adapter; index i here is ListView position i + 1 because the header takes position
     * 0. It is cleared and refilled on the main thread by getLocalPlayList, so ticks made before a
     * reload are lost.
     */
    List<PlayList> playLists;
    private TextView tv_title;
    private LinearLayout ly_button_download_video, ly_button_download_audio;
    private CheckBox cb_checkbox_audio, cb_checkbox_video;
    private TextView tv_desc_type_video, tv_desc_text_audio, tv_desc_type_audio, tv_desc_text_video;
    /**
     * Keeps the favourite toast to at most one per dialog instance, even when several songs are
     * favourited in one submit.
     */
    private boolean isShowFav = false;
    private CheckBox cb_header_checkbox;
    View view;
    private int source;
    private RelativeLayout rl_add_to_playlist;
    private ImageView ll_create;
    /**
     * Set by the create button and only read in submit, where it and the tap count isCreateNum go
     * into the analytics event.
     */
    private boolean isCreate = false;
    private int isCreateNum = 0;
    /**
     * Songs this dialog acts on; must hold at least one entry, because initViews reads element 0
     * whenever the size is not above one.
     */
    private List<SongList> currentSong;
    private Subscription mBusSubscription;

    /**
     * Handed to the create-playlist dialog; success does nothing beyond the base class, and a
     * failure shows a toast through the context field, which the constructor sets before any tap
     * can happen.
     */
    private ICallback<CreateListBeans> callback = new ICallback<CreateListBeans>() {
        @Override
        public void onResponse(retrofit2.Call<CreateListBeans> call, Response<CreateListBeans> response) {
            super.onResponse(call, response);
        }

        @Override
        public void onFailure(retrofit2.Call<CreateListBeans> call, Throwable t) {
            super.onFailure(call, t);
            ToastAUtil.showToast(context, context.getString(R.string.create_failed));
        }
    };


    /**
     * Order matters: context must be stored before setAttrs, because inflation and initViews use
     * it, and source is kept for the analytics calls.
     */
    public NewAddDownloadDialog(Context context, List<SongList> currentSong, int source) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.currentSong = currentSong;
        this.source = source;
        setAttrs();
        addSubScriptions();
    }

    private Context context;

    /**
     * requestWindowFeature has to run before setContentView, as Android rejects window feature
     * requests after content is set.
     */
    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_add_download, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }


    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.user_play_list);
        rl_add_to_playlist = (RelativeLayout) view.findViewById(R.id.rl_add_to_playlist);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ly_button_download_audio = (LinearLayout) view.findViewById(R.id.ly_button_download_audio);
        ly_button_download_video = (LinearLayout) view.findViewById(R.id.ly_button_download_video);
        cb_checkbox_audio = (CheckBox) view.findViewById(R.id.cb_checkbox_audio);
        cb_checkbox_video = (CheckBox) view.findViewById(R.id.cb_checkbox_video);
        tv_desc_type_video = (TextView) view.findViewById(R.id.tv_desc_type_video);
        tv_desc_type_audio = (TextView) view.findViewById(R.id.tv_desc_type_audio);
        tv_desc_text_audio = (TextView) view.findViewById(R.id.tv_desc_text_audio);
        tv_desc_text_video = (TextView) view.findViewById(R.id.tv_desc_text_video);

        ll_create = (ImageView) view.findViewById(R.id.ll_create);
        ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCreate = true;
                isCreateNum++;
                // The current playlist count goes to the create dialog, or 0 when the list has not
                // been built yet.
                ShareUtils.showAddDialog(false,context, playLists == null ? 0 : playLists.size(), callback);
            }
        });
        rl_add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Tapping a row toggles its checkbox; checking one format unchecks the other, so at most
        // one format is selected, while both may be off.
        ly_button_download_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_checkbox_audio.isChecked()) {
                    cb_checkbox_audio.setChecked(false);
                } else {
                    cb_checkbox_audio.setChecked(true);
                    cb_checkbox_video.setChecked(false);
                }
            }
        });
        ly_button_download_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_checkbox_video.isChecked()) {
                    cb_checkbox_video.setChecked(false);
                } else {
                    cb_checkbox_audio.setChecked(false);
                    cb_checkbox_video.setChecked(true);
                }
            }
        });
        // Listeners are attached before the saved state is restored below, so the restoring
        // setChecked calls also recolour the labels.
        cb_checkbox_audio.setOnCheckedChangeListener(this);
        cb_checkbox_video.setOnCheckedChangeListener(this);

        // With several songs both boxes come from preferences, defaulting to audio on and video
        // off. If both were saved as on, checking video fires onCheckedChanged and clears audio,
        // so video wins.
        if (currentSong.size() > 1) {
            String strLike = String.format(context.getResources().getString(R.string.select_songs_num_title), "" + currentSong.size());
            tv_title.setText(strLike);
            // Third argument 2 marks the multi-song case; the single-song branch passes 1.
            PointEvent.down_list_sh(1, source, 2);
            boolean isCheckAudio = (boolean) SPUtil.getData(context, "MUSIC_DOWNLOAD_AUDIO", true);
            cb_checkbox_audio.setChecked(isCheckAudio);

            boolean isCheckVideo = (boolean) SPUtil.getData(context, "MUSIC_DOWNLOAD_VIDEO", false);
            cb_checkbox_video.setChecked(isCheckVideo);
        } else {
            // For a single song, a format already on the device gets a "downloaded" label and its
            // row and checkbox are made unclickable; its checkbox is not restored from
            // preferences.
            boolean isDownAudio = MusicUtils.getisHaveAudio(currentSong.get(0).youtube_id);
            boolean isDownVideo = MusicUtils.getisHaveVideo(currentSong.get(0).youtube_id);
            if (isDownAudio) {
                tv_desc_type_audio.setText(context.getResources().getString(R.string.Downloaded2));
                ly_button_download_audio.setClickable(false);
                cb_checkbox_audio.setClickable(false);
            } else {
                boolean isCheckAudio = (boolean) SPUtil.getData(context, "MUSIC_DOWNLOAD_AUDIO", true);
                cb_checkbox_audio.setChecked(isCheckAudio);
            }
            if (isDownVideo) {
                tv_desc_type_video.setText(context.getResources().getString(R.string.Downloaded2));
                ly_button_download_video.setClickable(false);
                cb_checkbox_video.setClickable(false);
            } else {
                boolean isCheckVideo = (boolean) SPUtil.getData(context, "MUSIC_DOWNLOAD_VIDEO", false);
                cb_checkbox_video.setChecked(isCheckVideo);
            }
            PointEvent.down_list_sh(1, source, 1);
            tv_title.setText(currentSong.get(0).artist_name + "-" + currentSong.get(0).song_name);
        }
        // Must run before any submit, because it builds the header that creates
        // cb_header_checkbox, which submit reads.
        getPlayLists();
    }

    /**
     * Worker threads keep running after dismiss at the end; downloads, preferences and analytics
     * are handled on the calling thread.
     */
    private void submit() {
        //新网络收藏
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the header checkbox from the worker thread and favourites each song one by
                // one through saveFav.
                if (cb_header_checkbox.isChecked()) {
                    for (int i = 0; i < currentSong.size(); i++) {
                        final SongList songList = currentSong.get(i);
                        saveFav(songList);
                    }
                }
            }
        }).start();
        // A copy is taken so that a reload clearing and refilling playLists on the main thread
        // cannot change the list the worker thread iterates.
        final List<PlayList> playListsSnapshot = new ArrayList<>(playLists);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存播放列表
                for (int i = 0; i < playListsSnapshot.size(); i++) {
                    PlayList playList = playListsSnapshot.get(i);
                    if (playList.isChecked) {
                        savePlayList(playList, currentSong);
                    }
                }

            }
        }).start();
        // Each checked format queues one batch covering all songs.
        if (cb_checkbox_audio.isChecked()) {
            goToDownload("mp3");
        }
        if (cb_checkbox_video.isChecked()) {
            goToDownload("mp4");
        }
        // Stored so the next dialog opens with the same format choice.
        SPUtil.saveData(context, "MUSIC_DOWNLOAD_AUDIO", cb_checkbox_audio.isChecked());
        SPUtil.saveData(context, "MUSIC_DOWNLOAD_VIDEO", cb_checkbox_video.isChecked());
        // The ticked playlists are collected only to report whether any playlist was chosen.
        List<PlayList> list = new ArrayList<>();
        for (int i = 0; i < playLists.size(); i++) {
            PlayList playList = playLists.get(i);
            if (playList.isChecked) {
                list.add(playList);
            }
        }
        // In the event arguments 1 means yes and 2 means no. Example: one song, audio only, no
        // favourite, no playlist, create never tapped gives (1, source, 1, 1, 2, 2, 2, 2, 0).
        if (currentSong.size() > 1) {
            PointEvent.down_list_op(1, source, 2,
                    cb_checkbox_audio.isChecked() ? 1 : 2,
                    cb_checkbox_video.isChecked() ? 1 : 2,
                    cb_header_checkbox.isChecked() ? 1 : 2,
                    list.size() > 0 ? 1 : 2,
                    isCreate ? 1 : 2,
                    isCreateNum);
        } else {
            PointEvent.down_list_op(1, source, 1,
                    cb_checkbox_audio.isChecked() ? 1 : 2,
                    cb_checkbox_video.isChecked() ? 1 : 2,
                    cb_header_checkbox.isChecked() ? 1 : 2,
                    list.size() > 0 ? 1 : 2,
                    isCreate ? 1 : 2,
                    isCreateNum);
        }
        dismiss();
    }


    /**
     * Runs on the worker thread; addSong puts the songs on the playlist object so
     * addSongToPlayList, which iterates playList.songs, writes them.
     */
    private void savePlayList(PlayList playList, List<SongList> currentSong) {
        playList.addSong(currentSong, 0);
        addSongToPlayList(context, playList);
    }

    /**
     * Builds one DownVideoBean per song and hands the whole batch over at once. The id is the song
     * id with the type appended, so "abc" with "mp4" gives "abcmp4" and the audio and video
     * entries for one song differ; songs without an id still get a bean with only name and flags.
     */
    private void goToDownload(String type) {
        ArrayList<DownVideoBean> listVideo = new ArrayList<>();
        for (int i = 0; i < currentSong.size(); i++) {
            SongList songList = currentSong.get(i);
            DownVideoBean bean = new DownVideoBean();
            if (songList.youtube_id != null && songList.youtube_id.length() > 0) {
                bean.setAudio(true);
                bean.setYoutubeId(songList.youtube_id + type);
            }
            bean.setFileName(songList.song_name);
            bean.setIsfree(false);
            bean.setVideofrom(0);
            // "mp3" maps to videoFormat 0 and "mp4" to 3; any other type leaves the bean's
            // default.
            if (type.equals("mp3")) {
                bean.videoFormat = 0;
            } else if (type.equals("mp4")) {
                bean.videoFormat = 3;
            }
            listVideo.add(bean);
        }
        AddDataUtils.newInstance().addDataList(listVideo, context);
    }

    /**
     * Called from submit's worker thread. First reports the song to the server with type 3 under
     * the "MyFavorite" name, then wraps it in a one-song PlayList and marks it favourite through
     * the repository on the io scheduler, with results on the main thread; errors are dropped.
     */
    private void saveFav(SongList songList) {
        if (null != songList) {
            saveRegId(3, "0", "MyFavorite", songList.getId() + "", songList.getYoutube_id() + "");
        }
        if (null != songList) {
            PlayList playList = new PlayList();
            playList.addSong(songList, 0);
            AppRepository.getInstance().setSongAsFavorite(playList, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(PlayList playList) {
                    // On success the listener is told, an update event is posted, which the bus
                    // handler turns into a list reload while the dialog shows, and the milestone
                    // tip is checked.
                    if (iFavOptionListener != null) {
                        iFavOptionListener.onFavToPlayListSuccess(true);
                    }
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                    showGuideTipsorNot(playList);
                    if (!isShowFav) {
                        isShowFav = true;
                        ToastAUtil.showToast(context, context.getString(R.string.favorite_success));
                    }
                }
            });
        }
    }

    /**
     * The header is added before setAdapter, the order older ListView versions require; the list
     * then starts empty and fills when getLocalPlayList emits.
     */
    private void getPlayLists() {
        playLists = new ArrayList<>();
        mAdapter = new NewAddPlayListDialogAdapter(context, playLists);
        addHeadView();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view; taps on it are ignored
                if (position < 1) {
                    return;
                }
                // Position minus one maps the row to its list entry; tapping position 1 toggles
                // playLists[0].
                playLists.get(position - 1).isChecked = !playLists.get(position - 1).isChecked;
                mAdapter.notifyDataSetChanged();
            }
        });
        getLocalPlayList(false);
    }

    /**
     * Window attributes are changed after super.show, once the window exists, to make the dialog
     * full width, content height and pinned to the bottom with its slide animation.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Loads saved playlists on the io scheduler and rebuilds the entries on the main thread in the
     * same list object the adapter holds. After the reverse, the repository's last item comes
     * first; with isCreate that first entry is ticked. Example: results A, B, C show as C, B, A,
     * and C gets ticked.
     */
    private void getLocalPlayList(final boolean isCreate) {
        AppRepository.getInstance().getLocalSongNewList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalSongNew>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<LocalSongNew> lists) {
                playLists.clear();
                if (lists != null && lists.size() > 0) {
                    for (LocalSongNew item : lists) {
                        PlayList playList = new PlayList();
                        playList.id = item.getId();
                        playList.name = item.getName();
                        playList.cover = item.getCover();
                        playList.numOfSongs = item.songNumber;
                        playLists.add(playList);
                    }
                }
                Collections.reverse(playLists);
                if (isCreate) {
                    playLists.get(0).isChecked = true;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Inflates the header row at list position 0: its favourite row toggles cb_header_checkbox,
     * and its create view has an empty click listener.
     */
    private void addHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_new_add_play_list_dialog, null, false);
        View ll_create = view.findViewById(R.id.ll_create);
        View ll_fav = view.findViewById(R.id.ll_fav);
        cb_header_checkbox = (CheckBox) view.findViewById(R.id.cb_header_checkbox);
        cb_header_checkbox.setOnCheckedChangeListener(this);
        ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_header_checkbox.setChecked(!cb_header_checkbox.isChecked());
            }
        });
        // initViews assigns mListView before calling getPlayLists, so on that path the header is
        // always attached.
        if (mListView != null) {
            mListView.addHeaderView(view);
        }
    }

    /**
     * Bus handler on the main thread. The retry string reloads unconditionally; a
     * PlayListUpdatedEvent reloads and notifies the listener only while showing; a
     * LocalPlayListBean2 reloads while showing and ticks the first entry. The work runs in
     * doOnNext, and the shared default subscriber only drives the stream.
     */
    private void addSubScriptions() {
        mBusSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("RETRY_GET_PLAYLIST")) {
                            getLocalPlayList(false);
                        } else if (o instanceof PlayListUpdatedEvent) {
                            if (isShowing()) {
                                getLocalPlayList(false);
                                if (iFavOptionListener != null) {
                                    iFavOptionListener.onFavToPlayListSuccess(true);
                                }
                            }
                        } else if (o instanceof LocalPlayListBean2) {
                            if (isShowing()) {
                                getLocalPlayList(true);
                            }
                        } else if (o.equals("addd_error_dismiss")) {
                            isShowing();
                        }

                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * The constructor already subscribes, so this resubscribes only after onStop has unsubscribed,
     * keeping one live subscription when the same instance is shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBusSubscription == null || mBusSubscription.isUnsubscribed()) {
            addSubScriptions();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBusSubscription != null && !mBusSubscription.isUnsubscribed()) {
            mBusSubscription.unsubscribe();
        }
    }

    public interface IFavOptionListener {
        void onFavToPlayListSuccess(boolean isFav);
    }

    private IFavOptionListener iFavOptionListener;

    /**
     * Shows a cloud-login tip each time the favourite count crosses into a new block of five.
     * Example: 12 songs gives cycle 2; if 1 was stored, 2 is saved and the tip shows with 12,
     * while 4 songs give cycle 0 and nothing happens. Any change of cycle triggers it, a drop
     * included.
     */
    private void showGuideTipsorNot(PlayList playList) {

        if (playList != null && playList.songs != null) {
            int favSize = playList.songs.size();
            if (favSize > 0) {
                int cycle = favSize / 5;
                if (cycle > 0) {
                    int temp = (Integer) SPUtil.getData(context, "FAV_SONG_SIZE_SINGLE", 0);
                    if (temp != cycle) {
                        SPUtil.saveData(context, "FAV_SONG_SIZE_SINGLE", cycle);
                        String beforeTitle = String.format(context.getString(R.string.fav_5s_songs), favSize);
                        ShareUtils.showCloudLoginTip(context, beforeTitle, R.string.fav_5s_songs_msg, ECloudLogin.FAV_SONGS);
                    }
                }
            }
        }
    }

    public void setListener(IFavOptionListener listener) {
        this.iFavOptionListener = listener;
    }

    /**
     * Checking one format unchecks the other, which re-enters here with b false for that box and
     * resets its label to black; the checked box's label turns green.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_checkbox_audio:
                if (b){
                    cb_checkbox_video.setChecked(false);
                    tv_desc_text_video.setTextColor(context.getResources().getColor(R.color.black));
                    tv_desc_text_audio.setTextColor(context.getResources().getColor(R.color.color_009933));
                }else{
                    tv_desc_text_audio.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case R.id.cb_checkbox_video:
                if (b){
                    cb_checkbox_audio.setChecked(false);
                    tv_desc_text_audio.setTextColor(context.getResources().getColor(R.color.black));
                    tv_desc_text_video.setTextColor(context.getResources().getColor(R.color.color_009933));
                }else{
                    tv_desc_text_video.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
        }
    }

    /**
     * Returns without a request when no registration id is stored; otherwise logs the parameters
     * and sends them through addSubscription, only logging the outcome.
     */
    private void saveRegId(int type, String play_list_id, String play_list_name, String songid, String youtubeid) {
        String registrationID = SharedPreferencesUtil.getString(context, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(registrationID)) {
            return;
        }
        LogUtil.d("saveRegId","=onSuccess=params=[" + "regid:" + registrationID + "; pl_name=" + play_list_name
                + "; pl_id=" + play_list_id + "; songid=" + songid + "; youtubeId=" + youtubeid + "]");
        addSubscription(RequestSources.saveRagidAndPlaylist(type, registrationID, "" + play_list_name, "" + play_list_id, "" + songid, "" + youtubeid), new ApiCallback2<CommonBeans>() {
            @Override
            public void onSuccess(CommonBeans res) {
                LogUtil.d("saveRegId","=onSuccess=" + res.getStatus() + "=" + res.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("saveRegId","=onFailure=" + msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Variant with type 2 and "0" as the playlist name.
     */
    private void saveRegId(String play_list_id, String songid, String youtubeid) {
        saveRegId(2, play_list_id, "0", songid, youtubeid);
    }

    /**
     * RxJava 2 path used for network calls: subscribes on the io scheduler and delivers to the
     * given subscriber on the main thread, while the repository calls in this class use RxJava 1.
     */
    public <T> void addSubscription(Flowable<T> o, org.reactivestreams.Subscriber<T> s) {
        o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Writes each song as a row of this playlist, marking songs favorite when the playlist is. Once
     * every write has finished, a successful last one refreshes the playlist's count and cover.
     */
    public void addSongToPlayList(final Context context, final PlayList playList) {
        if (playList.songs != null) {
            // A one-element array so the anonymous subscribers can decrement it; it starts at the
            // song count and each success or error takes one off. Example: three songs where the
            // third write fails leave no refresh, only the error's update event.
            final int[] remaining = {playList.songs.size()};
            for (int i = 0; i < playList.songs.size(); i++) {
                final SongList songList = playList.songs.get(i);
                if (playList.favorite) {
                    songList.favorite = true;
                }

                // Runs on the caller's thread: the first row already linking this playlist id to
                // the song id is deleted so that re-adding replaces it instead of adding another.
                List<LocalSongList> localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class)
                        .whereEquals("songId", playList.id)
                        .whereAppendAnd()
                        .whereEquals("youtubeId", songList.getYoutube_id()));
                if (localSongLists != null && localSongLists.size() > 0) {
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", localSongLists.get(0).id));
                }
                // The new row stores the playlist id in its songId field, which the count query
                // below matches on.
                final LocalSongList localSongList = new LocalSongList();
                localSongList.setTitle(songList.getSong_name());
                localSongList.setType(1);
                localSongList.setYoutubeId(songList.getYoutube_id());
                localSongList.setSongId(playList.id);
                localSongList.setArtistName(songList.getArtist_name());

                AppRepository.getInstance().createLocalSongList(localSongList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LocalSongList>() {
                            @Override
                            public void onStart() {

                                // onStart runs at subscribe time, before the write result arrives.
                                ShareUtils.redPointNetOrLocal( playList.id + "",  playList.name + "" , false ,true);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                remaining[0]--;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                            }

                            @Override
                            public void onNext(LocalSongList localSongList) {
                                // only the last write of the batch to finish, if it succeeds, refreshes the playlist record
                                if (--remaining[0] == 0) {
                                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                    // The playlist record gets songNumber from the count of rows
                                    // with its id and a cover address built from the last row's
                                    // song id, then is updated with ConflictAlgorithm.Abort.
                                    ArrayList<LocalSongNew> localPlayListBeans = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongNew.class).whereIn("id", playList.id));
                                    if (localPlayListBeans != null && localPlayListBeans.size() > 0) {
                                        LocalSongNew localPlayListBean = localPlayListBeans.get(0);
                                        ArrayList<LocalSongList> localSongLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSongList.class)
                                                .whereIn("songId", playList.id));
                                        if (localSongLists != null && localSongLists.size() > 0) {
                                            localPlayListBean.setSongNumber(localSongLists.size());
                                            if (localSongLists.get(localSongLists.size() - 1) != null && localSongLists.get(localSongLists.size() - 1).getYoutubeId() != null) {
                                                localPlayListBean.setCover("https://i.ytimg.com/vi/" + localSongLists.get(localSongLists.size() - 1).getYoutubeId() + "/hqdefault.jpg");
                                            }
                                        }
                                        LiteOrmHelper.getInstance().update(localPlayListBean, ConflictAlgorithm.Abort);
                                    }
                                    String name  = "";
                                    if (!TextUtils.isEmpty(playList.name)){
                                        name =  UiUtils.getString(R.string.save_to_success, playList.name);
                                    }

                                    if (null == songList && null != playList && null != playList.songs && playList.songs.size() > 0) {
                                        for (int i = 0; i < playList.songs.size(); i++) {
                                            SongList s = playList.songs.get(i);
                                            if (null != s) {
                                                ShareUtils.saveRegId(3, "0", "MyFavorite", s.getId() + "", s.getYoutube_id() + "");
                                            }
                                        }
                                    } else if (null != songList) {
                                        ShareUtils.saveRegId(3, "0", "MyFavorite", songList.getId() + "", songList.getYoutube_id() + "");
                                    }
                                    // Like the favourite toast, the playlist-success toast appears
                                    // at most once per dialog instance.
                                    if (!isShowAddPlayList) {
                                        isShowAddPlayList = true;
                                        ToastAUtil.showToast(context, UiUtils.getString(R.string.addto_playlist_success));
                                    }
                                }
                            }
                        });
            }
        }
    }

    private boolean isShowAddPlayList = false;
}
