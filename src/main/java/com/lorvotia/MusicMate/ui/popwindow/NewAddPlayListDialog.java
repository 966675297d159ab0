/*
 * Bottom-sheet dialog that takes one or more songs and lets the user, in one submit, mark them as
 * favorites, add them to any of the local playlists listed, and queue an mp3 or mp4 download, at
 * most one of the two. The constructor inflates the layout, adds a favorites header row to the
 * list, starts an asynchronous load of local playlists into playLists (shared with the adapter),
 * and subscribes to RxBus so playlist events reload that list on the main thread. submit hands
 * work to two background threads and the download queue, records the choices and analytics, then
 * dismisses. The bus subscription is dropped in onStop and renewed in onStart.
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

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnCheckedChangeListener itself so the audio, video and header checkboxes share one
 * handler, which keeps the audio and video options mutually exclusive.
 */
public class NewAddPlayListDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Told of a successful favorite or playlist change; may stay null, and every use checks for
     * that first.
     */
    private NewAddDownloadDialog.IFavOptionListener listener;
    /**
     * Passed unchanged as the second argument of every PointEvent call made here.
     */
    private int source;
    View view;
    /**
     * Songs being added. Must hold at least one entry: with one song initViews reads index 0
     * directly, and with more it shows a count instead.
     */
    private List<SongList> currentSong;
    NewAddPlayListDialogAdapter mAdapter;
    ListView mListView;
    private CheckBox cb_header_checkbox, cb_checkbox_audio, cb_checkbox_video;
    private RelativeLayout rl_add_to_playlist;
    private TextView tv_title, tv_desc_type_video, tv_desc_type_audio, tv_desc_text_audio, tv_desc_text_video;
    private LinearLayout ly_button_download_audio, ly_button_download_video;
    /**
     * Rows shown by mAdapter, after the header row. Created once in getPlayLists and then cleared
     * and refilled in place, so the adapter keeps the same list reference.
     */
    List<PlayList> playLists;
    private ImageView ll_create;
    /**
     * Makes the favorite toast appear once per dialog, even when several songs are favorited and
     * each reports success separately.
     */
    private boolean isShowFav = false;
    /**
     * Set once the user opens the create-playlist dialog; reported to analytics in submit together
     * with how many times it was opened.
     */
    private boolean isCreate = false;
    private int isCreateNum = 0;
    /**
     * RxBus subscription made by addSubScriptions; cancelled in onStop, and onStart makes a new
     * one only when it is null or already cancelled.
     */
    private Subscription busSubscription;
    /**
     * Handles the result of the create-playlist request started from ll_create; only failure adds
     * behavior beyond ICallback, a toast built from the stored context.
     */
    private ICallback<CreateListBeans> callback = new ICallback<CreateListBeans>() {
        @Override
        public void onResponse(Call<CreateListBeans> call, Response<CreateListBeans> response) {
            super.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<CreateListBeans> call, Throwable e) {
            super.onFailure(call, e);
            ToastAUtil.showToast(context, context.getString(R.string.create_failed));
        }
    };
    private Context context;

    /**
     * The order matters: context must be stored before setAttrs, because setAttrs inflates views
     * and initViews reads it for strings, colors and the adapter.
     */
    public NewAddPlayListDialog(Context context, List<SongList> currentSong, int source) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.currentSong = currentSong;
        this.source = source;

        setAttrs();
        addSubScriptions();
    }

    /**
     * Can be closed by back or an outside tap; the view is inflated without a parent, so it takes
     * its size from the window set up in show.
     */
    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_new_add_play_list, null, false);

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        // Runs last, once the content view is set, so every findViewById below finds its view in
        // the inflated tree.
        initViews(view);
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.user_play_list);
        rl_add_to_playlist = (RelativeLayout) view.findViewById(R.id.rl_add_to_playlist);
        tv_title = view.findViewById(R.id.tv_title);
        ly_button_download_audio = view.findViewById(R.id.ly_button_download_audio);
        ly_button_download_video = view.findViewById(R.id.ly_button_download_video);
        cb_checkbox_audio = view.findViewById(R.id.cb_checkbox_audio);
        cb_checkbox_video = view.findViewById(R.id.cb_checkbox_video);
        tv_desc_type_video = view.findViewById(R.id.tv_desc_type_video);
        tv_desc_type_audio = view.findViewById(R.id.tv_desc_type_audio);
        tv_desc_text_audio = view.findViewById(R.id.tv_desc_text_audio);
        tv_desc_text_video = view.findViewById(R.id.tv_desc_text_video);
        // This create button belongs to the dialog layout itself; the header row inflated in
        // addHeadView has its own view with the same id.
        ll_create = view.findViewById(R.id.ll_create);
        ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCreate = true;
                // Counts every opening of the create dialog, even ones the user cancels; submit
                // sends this count to analytics.
                isCreateNum += 1;
                // Passes the current number of playlists, or 0 before the list exists, to the
                // create-playlist dialog.
                ShareUtils.showAddDialog(false, context, playLists == null ? 0 : playLists.size()
                        , callback);
            }
        });
        rl_add_to_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Tapping the row toggles audio. Turning it on also clears video, so that only one
        // download format stays selected.
        ly_button_download_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_checkbox_audio.isChecked()){
                    cb_checkbox_audio.setChecked(false);
                }else{
                    cb_checkbox_audio.setChecked(true);
                    cb_checkbox_video.setChecked(false);
                }
            }
        });

        // Mirror of the audio row: turning video on clears audio first, then checks video.
        ly_button_download_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_checkbox_video.isChecked()){
                    cb_checkbox_video.setChecked(false);
                }else{
                    cb_checkbox_audio.setChecked(false);
                    cb_checkbox_video.setChecked(true);
                }
            }
        });

        // These listeners repeat the exclusion when a checkbox itself is tapped, and they recolor
        // the labels.
        cb_checkbox_audio.setOnCheckedChangeListener(this);
        cb_checkbox_video.setOnCheckedChangeListener(this);

        // Several songs: the title shows the count, e.g. 3 songs puts "3" into the
        // select_songs_num_title format, and analytics is sent with 2 as its last argument. One
        // song: the title is "artist-song" and the per-format download state is checked.
        if (currentSong.size() > 1) {
            String title = String.format(context.getResources().getString(R.string.select_songs_num_title),currentSong.size() + "");
            tv_title.setText(title);
            PointEvent.down_list_sh(1,source,2);

        } else {
            // For a single song, a format already downloaded for its youtube_id gets the
            // Downloaded2 label, and both its row and its checkbox are made non-clickable.
            boolean getisHaveAudio = MusicUtils.getisHaveAudio(currentSong.get(0).youtube_id);
            boolean getisHaveVideo = MusicUtils.getisHaveVideo(currentSong.get(0).youtube_id);
            if(getisHaveAudio){
                tv_desc_type_audio.setText(context.getResources().getString(R.string.Downloaded2));
                ly_button_download_audio.setClickable(false);
                cb_checkbox_audio.setClickable(false);
            }

            if(getisHaveVideo){
                tv_desc_type_video.setText(context.getResources().getString(R.string.Downloaded2));
                ly_button_download_video.setClickable(false);
                cb_checkbox_video.setClickable(false);
            }

            PointEvent.down_list_sh(1,source,1);
            tv_title.setText(currentSong.get(0).artist_name + "-" + currentSong.get(0).song_name);
        }
        // Runs after all views are bound; it adds the header, which sets cb_header_checkbox, and
        // starts the asynchronous playlist load.
        getPlayLists();
    }

    /**
     * Reads all choices at once: favorites and playlist writes run on their own threads, downloads
     * are queued on the calling thread, and the dialog closes without waiting for any of them.
     */
    private void submit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The header checkbox, on the favorites header row, decides whether every song is
                // sent to saveFav.
                if (cb_header_checkbox.isChecked()) {
                    for (int i = 0; i < currentSong.size(); i++) {
                        SongList songList = currentSong.get(i);
                        saveFav(songList);
                    }
                }

            }
        }).start();

        // Copies the list on the main thread, because a bus event can make getLocalPlayList clear
        // and refill playLists while the background loop is still iterating.
        final List<PlayList> playListsSnapshot = new ArrayList<>(playLists);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < playListsSnapshot.size(); i++) {
                    PlayList playList = playListsSnapshot.get(i);
                    if (playList.isChecked) {
                        // Each checked playlist receives the whole song list; the writes for each
                        // one happen inside addSongToPlayList.
                        savePlayList(playList, currentSong);
                    }
                }
            }
        }).start();


        // onCheckedChanged clears the other box whenever one is checked, so at most one of these
        // two calls runs.
        if(cb_checkbox_audio.isChecked()){
            goToDownload("mp3");
        }

        if(cb_checkbox_video.isChecked()){
            goToDownload("mp4");
        }

        // Stores the final format choices under these preference keys.
        SPUtil.saveData(context,"MUSIC_DOWNLOAD_AUDIO",cb_checkbox_audio.isChecked());
        SPUtil.saveData(context,"MUSIC_DOWNLOAD_VIDEO",cb_checkbox_video.isChecked());



        // Collects the checked playlists only so analytics can report whether any were chosen.
        ArrayList<PlayList> playLists_save = new ArrayList<>();
        for(int i = 0;i < playLists.size();i++){
            PlayList playList = playLists.get(i);
            if(playList.isChecked){
                playLists_save.add(playList);
            }
        }

        // Each flag goes out as 1 when set and 2 when not. The third argument is 2 for several
        // songs and 1 for a single song, matching the value initViews sent with down_list_sh.
        if (currentSong.size() > 1) {
            PointEvent.down_list_op(1,source,2,cb_checkbox_audio.isChecked()?1:2,
                    cb_checkbox_video.isChecked()?1:2,
                    cb_header_checkbox.isChecked()?1:2,
                    playLists_save.size()>0?1:2,
                    isCreate?1:2,
                    isCreateNum);
        }else{
            PointEvent.down_list_op(1,source,1,cb_checkbox_audio.isChecked()?1:2,
                    cb_checkbox_video.isChecked()?1:2,
                    cb_header_checkbox.isChecked()?1:2,
                    playLists_save.size()>0?1:2,
                    isCreate?1:2,
                    isCreateNum);
        }

        dismiss();
    }

    /**
     * Adds the songs to the in-memory PlayList at index 0, then persists them one by one through
     * addSongToPlayList.
     */
    private void savePlayList(final PlayList playList, final List<SongList> currentSong) {
        playList.addSong(currentSong, 0);
        addSongToPlayList(context, playList);
    }

    /**
     * Builds one download request per song and hands the batch to AddDataUtils. The format string
     * is appended to the id, e.g. id "abc" with "mp4" gives "abcmp4", and videoFormat is 0 for mp3
     * and 3 for mp4.
     */
    private void goToDownload(String type) {
        ArrayList<DownVideoBean> downVideoBeans = new ArrayList<>();
        for (int i = 0; i < currentSong.size(); i++) {
            SongList songList = currentSong.get(i);
            DownVideoBean downVideoBean = new DownVideoBean();
            // A song with a null or empty youtube_id gets neither the audio flag nor an id; it is
            // still queued with its file name.
            if (songList.youtube_id != null && songList.youtube_id.length() > 0) {
                downVideoBean.setAudio(true);
                downVideoBean.setYoutubeId(songList.youtube_id + type);
            }
            downVideoBean.setFileName(songList.song_name);
            downVideoBean.setIsfree(false);
            downVideoBean.setVideofrom(0);
            if(type.equals("mp3")){
                downVideoBean.videoFormat = 0;
            }else if(type.equals("mp4")){
                downVideoBean.videoFormat = 3;
            }

            downVideoBeans.add(downVideoBean);
        }
        AddDataUtils.newInstance().addDataList(downVideoBeans, context);
    }

    /**
     * Registers the song under the "MyFavorite" name through saveRegId, then marks it favorite
     * through the repository, wrapping it in a throwaway PlayList because setSongAsFavorite takes
     * a playlist.
     */
    private void saveFav(final SongList songList) {

        if (songList != null) {
            saveRegId(3, "0", "MyFavorite", songList.getId() + "", songList.getYoutube_id() + "");
        }


        if (songList != null) {
            final PlayList playList = new PlayList();
            playList.addSong(songList, 0);
            AppRepository
                    .getInstance()
                    .setSongAsFavorite(playList, true)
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
                        public void onNext(PlayList pl) {
                            // Success callback on the main thread: tells the listener, broadcasts
                            // the updated favorites list, maybe shows the cloud-login tip, and
                            // toasts only on the first success.
                            if (listener != null) {
                                listener.onFavToPlayListSuccess(true);
                            }
                            // While the dialog is showing, this event also comes back to
                            // addSubScriptions and reloads the playlists.
                            RxBus.getInstance().post(new PlayListUpdatedEvent(pl));
                            showGuideTipsorNot(pl);
                            if (!isShowFav) {
                                isShowFav = true;
                                ToastAUtil.showToast(context, context.getString(R.string.favorite_success));
                            }
                        }
                    });
        }
    }

    /**
     * Sets up the adapter on the empty list and adds the header before setAdapter. The rows are
     * then filled in asynchronously by getLocalPlayList.
     */
    private void getPlayLists() {
        playLists = new ArrayList<>();
        mAdapter = new NewAddPlayListDialogAdapter(context, playLists);
        addHeadView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has one header view (added in addHeadView), so adapter position 0
                // is the header and playlist rows start at position 1. Subtracting one maps a row
                // back to its playLists index. The header handles its own taps through ll_fav, and
                // taps reported for the header row itself are ignored here. If the header is ever
                // removed, this offset must go too.
                if (position < 1) {
                    return;
                }
                PlayList pl = playLists.get(position -1);
                // Toggling the flag and notifying the adapter is the whole selection model; submit
                // later reads isChecked.
                pl.isChecked = !pl.isChecked;
                mAdapter.notifyDataSetChanged();
            }
        });

        // Plain reload, so no row is preselected.
        getLocalPlayList(false);
    }

    /**
     * The window layout can only be adjusted once super.show has attached it: full width, content
     * height, docked at the bottom with a slide animation.
     */
    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The constructor's subscription is still active on the first start, so a new one is made only
     * after onStop has cancelled it, such as when a dismissed dialog is shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (busSubscription == null || busSubscription.isUnsubscribed()) {
            addSubScriptions();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
    }

    /**
     * Rebuilds playLists from the local playlist table on the io thread and publishes on the main
     * thread. New PlayList objects replace the old ones, so ticks made earlier are lost on every
     * reload.
     */
    private void getLocalPlayList(final boolean isCreate) {
        AppRepository
                .getInstance()
                .getLocalSongNewList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalSongNew>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalSongNew> localSongNews) {
                        // Clearing happens on the main thread, where the adapter reads the list,
                        // so a half-filled list is never shown.
                        playLists.clear();
                        if (localSongNews != null && localSongNews.size() > 0) {
                            for (LocalSongNew localSongNew : localSongNews) {
                                PlayList playList = new PlayList();
                                playList.id = localSongNew.getId();
                                playList.name = localSongNew.getName();
                                playList.cover = localSongNew.getCover();
                                playList.numOfSongs = localSongNew.songNumber;
                                playLists.add(playList);
                            }
                        }
                        // Reversed so the last row returned comes first. For example, rows A, B, C
                        // are shown as C, B, A.
                        Collections.reverse(playLists);
                        // When reloading after a playlist is created, the first row after the
                        // reverse is ticked for the user.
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
     * Inflates the favorites row and adds it as the list's only header, which is why the item
     * click handler subtracts one from the position.
     */
    private void addHeadView() {
        //add headview
        View view = LayoutInflater.from(context).inflate(R.layout.header_new_add_play_list_dialog, null, false);
        View ll_create = view.findViewById(R.id.ll_create);
        View ll_fav = view.findViewById(R.id.ll_fav);
        cb_header_checkbox = view.findViewById(R.id.cb_header_checkbox);
        cb_header_checkbox.setOnCheckedChangeListener(this);
        ll_create.setVisibility(View.VISIBLE);
        ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping anywhere on the favorites row toggles the header checkbox; submit reads that
        // checkbox to decide whether to favorite the songs.
        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_header_checkbox.setChecked(!cb_header_checkbox.isChecked());
            }
        });
        // mListView is bound in initViews before getPlayLists calls this, so the header is added
        // before setAdapter.
        if (mListView != null) {
            mListView.addHeaderView(view);
        }

    }



    private void addSubScriptions() {
        // Subscribed in the constructor and again on show after a dismiss, with events handled
        // on the main thread.
        busSubscription = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())// modify UI on the UI thread
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // String events are checked with equals on the event object, so only an
                        // identical string matches; typed events are matched with instanceof.
                        if (o.equals("RETRY_GET_PLAYLIST")) {
                            getLocalPlayList(false);
                        } else if (o instanceof PlayListUpdatedEvent) {
                            // Playlist updates are ignored while the dialog is hidden.
                            // "RETRY_GET_PLAYLIST" refreshes even when not showing, until the dialog
                            // is dismissed (onStop unsubscribes; the next show subscribes again).
                            if (isShowing()) {
                                getLocalPlayList(false);
                                if (listener != null){
                                    listener.onFavToPlayListSuccess(true);
                                }

                            }
                        } else if (o instanceof LocalPlayListBean2) {
                            if (isShowing()) {
                                getLocalPlayList(true);
                            }

                        } else if (o.equals("addd_error_dismiss")) {
                            if (isShowing()) {

                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Shows the cloud-login tip each time the favorites count crosses into a new block of five.
     * For example, 12 songs gives 12 / 5 = 2: a stored 1 becomes 2 and the tip shows, while 14
     * songs still gives 2 and shows nothing. Under 5 songs returns early.
     */
    private void showGuideTipsorNot(PlayList playList) {
        if (playList == null || playList.songs == null) {
            return;
        }
        int songNum = playList.songs.size();
        if (songNum <= 0) {
            return;
        }
        int songNumber = songNum / 5;
        if (songNumber <= 0) {
            return;
        }
        // The last block number is kept in preferences, so the tip shows once per block across
        // dialog instances too.
        int dbnum = (int) SPUtil.getData(context, "FAV_SONG_SIZE_SINGLE", 0);
        if (dbnum == songNumber) {
            return;
        }
        SPUtil.saveData(context, "FAV_SONG_SIZE_SINGLE", songNumber);
        ShareUtils.showCloudLoginTip(context, String.format(context.getString(R.string.fav_5s_songs), songNum),
                R.string.fav_5s_songs_msg, ECloudLogin.FAV_SONGS);
    }

    /**
     * Set by the caller after construction; until then success callbacks skip the listener.
     */
    public void setListener(NewAddDownloadDialog.IFavOptionListener l) {
        listener = l;
    }

    /**
     * Shared handler for the audio and video boxes. Checking one unchecks the other and colors its
     * own label 009933, and unchecking turns the label black. The header checkbox also uses this
     * handler but has no case, so it is ignored here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_checkbox_audio:
                if(isChecked){
                    cb_checkbox_video.setChecked(false);
                    tv_desc_text_video.setTextColor(context.getResources().getColor(R.color.black));
                    tv_desc_text_audio.setTextColor(context.getResources().getColor(R.color.color_009933));
                }else{
                    tv_desc_text_audio.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case R.id.cb_checkbox_video:
                if(isChecked){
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
     * Reports a song and playlist to the server along with the push registration id read from
     * preferences. Without a stored id nothing is sent, and the response is only logged.
     */
    private void saveRegId(int type, String pl_id, String pl_name, String songId, String youtubeId) {
        final String regid = SharedPreferencesUtil.getString(context, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }
        LogUtil.d("saveRegId", "=onSuccess=params=[regid:" + regid + "; pl_name=" + pl_name + "; pl_id=" + pl_id + "; songid=" + songId + "; youtubeId=" + youtubeId + "]");
        addSubscription(RequestSources.saveRagidAndPlaylist(type, regid, pl_name + "", pl_id + "", songId + "", youtubeId + ""),
                new ApiCallback2<CommonBeans>() {
                    @Override
                    public void onSuccess(CommonBeans commonBeans) {
                        LogUtil.d("saveRegId", "=onSuccess=" + commonBeans.getStatus() + "=" + commonBeans.getMsg());
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtil.d("saveRegId", "=onFailure=" + s);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Sends type 2 and passes "0" as the playlist name.
     */
    private void saveRegId(String pl_id, String songId, String youtubeId) {
        saveRegId(2, pl_id, "0", songId, youtubeId);
    }

    /**
     * Makes the add-to-playlist toast appear once per dialog instance, even when several playlists
     * finish.
     */
    boolean isShowAddPlayList = false;
    /**
     * Runs an RxJava 2 Flowable, unlike the rx (RxJava 1) chains elsewhere in this class: work
     * runs on the io scheduler and results arrive on the Android main thread.
     */
    public <T> void addSubscription(Flowable<T> observable, org.reactivestreams.Subscriber<T> subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Called from submit's background thread. Each song's old row for this playlist is removed and
     * a new row is inserted through the repository. Once every write has reported back, the
     * playlist's count and cover are refreshed and listeners are notified.
     */
    public void addSongToPlayList(Context context, final PlayList playList) {
        if (playList.songs != null) {
            // A one-element array, so the anonymous subscribers can change the shared count. Both
            // callbacks arrive on the main thread, so it is only decremented there. With 3 songs,
            // the third completion brings it to 0.
            final int[] remaining = {playList.songs.size()};
            for (int i = 0; i < playList.songs.size(); i++) {
                final SongList songList = playList.songs.get(i);
                if (playList.favorite) {
                    songList.favorite = true;
                }
                // Looks up an existing row for this playlist id and YouTube id. Only the first
                // match is deleted, so a re-added song is replaced rather than stored a second
                // time.
                List<LocalSongList> localSongLists
                        = LiteOrmHelper.getInstance()
                        .query(QueryBuilder.create(LocalSongList.class)
                                .whereEquals("songId", playList.id)
                                .whereAppendAnd()
                                .whereEquals("youtubeId", songList.getYoutube_id()));
                if (localSongLists != null && localSongLists.size() > 0) {
                    LiteOrmHelper.getInstance()
                            .delete(WhereBuilder
                                    .create(LocalSongList.class).andEquals("id", localSongLists.get(0).id));
                }

                LocalSongList localSongList = new LocalSongList();
                localSongList.setTitle(songList.getSong_name());
                // Each new row is linked to the playlist by its id, stored in the row's songId
                // field, which the count query below relies on.
                localSongList.setType(1);
                localSongList.setYoutubeId(songList.getYoutube_id());
                localSongList.setSongId(playList.id);
                localSongList.setArtistName(songList.getArtist_name());

                AppRepository
                        .getInstance()
                        .createLocalSongList(localSongList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LocalSongList>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed write still counts as finished, so the follow-up can
                                // still run when a later write completes.
                                remaining[0]--;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                            }

                            @Override
                            public void onStart() {
                                // Runs as the subscription starts, once per song, passing the
                                // playlist id and name to redPointNetOrLocal.
                                ShareUtils.redPointNetOrLocal(playList.id + "", playList.name + "", false, true);
                            }

                            @Override
                            public void onNext(LocalSongList localSongList) {
                                // A write is issued per song, but the follow-up runs only once
                                // every write for playList.songs has finished. That way
                                // the count and cover update, the bus event and the toast happen
                                // once per playlist rather than once per song.
                                if (--remaining[0] == 0) {
                                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                    ArrayList<LocalSongNew> localSongNews
                                            = LiteOrmHelper.getInstance().
                                            query(QueryBuilder.create(LocalSongNew.class).
                                                    whereIn("id", playList.id));
                                    // Counts the rows now linked to this playlist and stores that
                                    // as its song number. The cover becomes a thumbnail address
                                    // built from the YouTube id of the last row returned.
                                    if (localSongNews != null && localSongNews.size() > 0) {
                                        LocalSongNew localSongNew = localSongNews.get(0);
                                        ArrayList<LocalSongList> localSongLists
                                                = LiteOrmHelper.getInstance()
                                                .query(QueryBuilder.create(LocalSongList.class)
                                                        .whereIn("songId", playList.id));
                                        if (localSongLists != null && localSongLists.size() > 0) {
                                            localSongNew.setSongNumber(localSongLists.size());
                                            if (localSongLists.get(localSongLists.size() - 1) != null && localSongLists.get(localSongLists.size() - 1).getYoutubeId() != null) {
                                                localSongNew.setCover("https://i.ytimg.com/vi/" + localSongLists.get(localSongLists.size() - 1).getYoutubeId() + "/hqdefault.jpg");
                                            }
                                        }
                                        LiteOrmHelper.getInstance().update(localSongNew, ConflictAlgorithm.Abort);
                                    }
                                    if (!TextUtils.isEmpty(playList.name)) {
                                        UiUtils.getString(R.string.save_to_success, playList.name);
                                    }


                                    // Registers the favorite with ShareUtils.saveRegId using the
                                    // same type, "0" id and "MyFavorite" name that saveFav passes
                                    // to the local saveRegId.
                                    if (songList == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                                        for (int j = 0; j < playList.songs.size(); j++) {
                                            SongList song = playList.songs.get(j);
                                            if (song != null) {
                                                ShareUtils.saveRegId(3, "0", "MyFavorite", song.getId() + "", song.getYoutube_id() + "");
                                            }
                                        }
                                    } else if (songList != null) {
                                        ShareUtils.saveRegId(3, "0", "MyFavorite", songList.getId() + "", songList.getYoutube_id() + "");
                                    }

                                    if (!isShowAddPlayList) {
                                        isShowAddPlayList = true;
                                        ToastAUtil.showToast(context,UiUtils.getString(R.string.addto_playlist_success));
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The listener field and setListener use the interface of the same name nested in
     * NewAddDownloadDialog, not this one.
     */
    public interface IFavOptionListener {
        void onFavToPlayListSuccess(boolean success);
    }

}
