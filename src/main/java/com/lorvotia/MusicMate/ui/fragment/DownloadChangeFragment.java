/*
 * Shows the user's downloaded media as groups in a RecyclerView, keeps each row's download state
 * in step with a bound download service, and shows how much external storage is used and free. The
 * presenter delivers data through onLoadDatainfo, which builds the play queues, and through
 * onLoadDataSuccess, which refills the shared parent list that the adapter draws. A recommendation
 * group fetched over the network is then appended to that list. The service reports through
 * MyHandler, because onServiceConnected hands it a Messenger wrapping mHandler; the handler
 * rewrites matching rows in parent before redrawing. EventBus string events either schedule
 * reloads on the same handler or start a database rescan on a new thread, which ends by posting
 * message -4. Order matters: onViewCreated creates mHandler before onResume binds the service, and
 * onStop unbinds it again.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.RecomTTBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.Constants;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.mvc.common.ApiListener;
import com.lorvotia.MusicMate.mvc.common.AppNetApi;
import com.lorvotia.MusicMate.mvc.common.interfacehelper.ViewTypeClickListener;
import com.lorvotia.MusicMate.mvc.model.HomePageBean;
import com.lorvotia.MusicMate.mvc.model.PageDataBean;
import com.lorvotia.MusicMate.mvc.utils.GsonUtils;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.view.LoadingSingleDialog;
import com.lorvotia.MusicMate.mvp.other.BaseFragment;
import com.lorvotia.MusicMate.mvp.presenters.DownloadFragPresenter;
import com.lorvotia.MusicMate.mvp.views.IDownloadFragView;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.adapter.DownLoadChangeAdapter;
import com.lorvotia.MusicMate.ui.dialogs.ProgressDialogs;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.lorvotia.MusicMate.util.Utility;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DownloadChangeFragment extends BaseFragment<DownloadFragPresenter>
        implements IDownloadFragView, ViewTypeClickListener {
    /**
     * Built in initView over the same parent list object, so any change to parent shows up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private DownLoadChangeAdapter adapter;
    /**
     * Set in onServiceConnected and kept after a disconnect, since onServiceDisconnected does
     * nothing.
     */
    private Messenger mServiceMessenger;
    /**
     * Created once in onViewCreated and set to null in onDestroy; the background rescan callbacks
     * check it for null before posting, so they stop posting once the fragment is destroyed.
     */
    private MyHandler mHandler;
    /**
     * Holds the result of bindService, so unbindServiceDownloadService only unbinds after a bind
     * that succeeded.
     */
    private boolean isConnected = false;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    /**
     * The one list the adapter draws. onLoadDataSuccess refills it in place, and the handler, the
     * network callbacks and upDataUi edit its rows directly.
     */
    public List<DVideoParentBean> parent = new ArrayList<DVideoParentBean>();
    /**
     * Set by message -4 when a rescan finishes, and cleared by onLoadDataSuccess once it has
     * reported the scan counts.
     */
    boolean isFirstLoad = false;
    /**
     * Play queues for the three kinds of media. onLoadDatainfo builds them from entries with
     * status 8 only, and each is null when its source list is empty; they are passed to the player
     * as the queue.
     */
    List<LocalSong> videosLocalSongs = null;
    List<LocalSong> audiosLocalSongs = null;
    List<LocalSong> podcatsLocalSongs = null;

    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.tv_available)
    TextView tv_available;
    @BindView(R.id.down_progress)
    ProgressBar down_progress;
    @BindView(R.id.ly_botton_view)
    LinearLayout ly_botton_view;

    /**
     * Guards against starting a second rescan while one is running: isCheck for
     * "onDownLoadListScanStart" and isCheckMe for getDate. Message -4 clears both, and an
     * exception thrown while starting the refresh clears the matching one.
     */
    private boolean isCheck = false;
    private boolean isCheckMe = false;
    /**
     * True from onResume until onStop; a rescan is only started while it is true. The
     * setUserVisibleHint parameter of the same name shadows it and never changes it.
     */
    private boolean isVisibleToUser;
    /**
     * Time of the last getDate call that passed its one-second throttle.
     */
    private long lastLoadTime;

    public ProgressDialogs mProgressDialog;

    private LoadingSingleDialog loadSingleDialog;

    /**
     * Kept once found, so later getRecommendData calls skip the home page request and go straight
     * to the track request.
     */
    private String topTrackId;
    /**
     * On connect, sends MSG_BIND with replyTo set to a Messenger around mHandler; from then on the
     * service's progress and status messages arrive in MyHandler.handleMessage.
     */
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);
            Messenger messenger = new Messenger(mHandler);
            Message msg = new Message();
            msg.what = Constants.MSG_BIND;
            msg.replyTo = messenger;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns a fragment carrying an empty arguments bundle.
     */
    public static DownloadChangeFragment newInstance() {
        Bundle args = new Bundle();
        DownloadChangeFragment fragment = new DownloadChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DownloadFragPresenter createPresenter() {
        return new DownloadFragPresenter(getActivity(), this);
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void loadData() {
        // Passes false to the presenter; handler message -1 is the only path in this class that
        // passes true.
        if (mPresenter != null) {
            mPresenter.loadDowningDatas(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check keeps the same fragment from being registered with EventBus twice if this
        // callback runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if (mActivity != null) loadSingleDialog = new LoadingSingleDialog(mActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // With LOCAL_OR_SQLITE set, posts -2 with time 0. That places it ahead of any message with
        // a later time, so loadData runs as soon as the looper reaches it.
        if (SharedPreferencesUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
            Message msg = Message.obtain();
            msg.what = -2;
            mHandler.sendMessageAtTime(msg, 0);
        }
    }

    /**
     * Turns off focus and nested scrolling and keeps up to 500 off-screen item views bound. The
     * fresh view pool is not shared with any other RecyclerView.
     */
    private void initView() {
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);

        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);

        rcyv.setItemViewCacheSize(500);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rcyv.setLayoutManager(layoutManager);

        adapter = new DownLoadChangeAdapter(mActivity, parent);
        adapter.setViewTypeClickListener(this);
        rcyv.setAdapter(adapter);
    }

    @Override
    public void onGroupViewClickListener(int groupPosition, View view) {
        List<DownVideoBean> dvbList = null;
        String address = "";
        int id = 0;
        DVideoParentBean parentBean = parent.get(groupPosition);
        if (view.getId() == R.id.ll_shuffle_all) {
            if (parentBean.getName().equals(App.getInstance().getResources().getString(R.string.text_audio))) {
                dvbList = parentBean.dvbList;
                // An empty or null group skips the player launch but still reaches the preference
                // write at the end. A group with no entry of status 8, or whose first such entry
                // has id 0, returns before that write.
                if (dvbList != null && dvbList.size() > 0) {
                    PointEvent.youngtunes_mydownloaded_cl(6);
                    // The play mode is reset to 0 only on the audio branch.
                    Preferences.savePlayMode(0);

                    //只有不为空的情况下 才会跳转播放界面
                    for (DownVideoBean downBean : dvbList) {
                        if (downBean.getDownStatus() == 8) {
                            address = downBean.getAddress();
                            id = downBean.getId();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(address) || id == 0) {
                        return;
                    }

                    UIHelper.gotoPlayerActivity(mActivity, address, 3, id, 0, 106, 3, audiosLocalSongs);
                }
            } else {
                dvbList = parentBean.dvbList;
                if (dvbList != null && dvbList.size() > 0) {
                    PointEvent.youngtunes_mydownloaded_cl(1);

                    //只有不为空的情况下 才会跳转播放界面
                    for (DownVideoBean downBean : dvbList) {
                        if (downBean.getDownStatus() == 8) {
                            address = downBean.getAddress();
                            id = downBean.getId();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(address) || id == 0) {
                        return;
                    }

                    UIHelper.gotoPlayerActivity(mActivity, address, 4, id, 0, 106, 6, podcatsLocalSongs);
                }
            }
            // Runs after a launch and also when the group list is empty; the early returns above
            // skip it.
            SPUtil.saveData(App.getInstance(), "is_first_no_play_download", false);
        }
    }

    @Override
    public void onChildViewClickListener(final int groupPosition, final int childPosition, View view) {
        DownVideoBean downVideoBean = parent.get(groupPosition).dvbList.get(childPosition);
        if (view.getId() == R.id.rl_item_root) {
            // Uses the same condition as dealChildClick, so the loading dialog only appears when a
            // player launch follows. onResume and onPause dismiss it when the player screen covers
            // this one or is closed.
            if (loadSingleDialog != null && downVideoBean.getDownStatus() == 8 && downVideoBean.isHasRenamed()) loadSingleDialog.show();
            // dealChildClick runs on the UI thread, which owns the list, including the database
            // update and the player launch.
            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    dealChildClick(groupPosition, childPosition);
                }
            });
        } else if (view.getId() == R.id.rl_cb_ctn) {
            PointEvent.youngtunes_mydownloaded_cl(3);
            // Group 0 stores MUSIC_TYPE 1 and dialog type 2, group 1 stores MUSIC_TYPE 0 and type
            // 3, and group 2 clears MUSIC_TYPE2 and opens the podcast dialog with the child
            // position.
            if (groupPosition == 0) {
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 1);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
                mPresenter.showAudioDialog(downVideoBean, 106, 2);
            } else if (groupPosition == 1) {
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
                //from 106
                mPresenter.showAudioDialog(downVideoBean, 106, 3);
            } else if (groupPosition == 2) {
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
                //from 106
                mPresenter.showOperatDialogPod(downVideoBean, childPosition, 106);
            }
        }
    }

    @Override
    public void onChildDeleteClickListener(final int groupPosition, int childPosition, View view) {
        if (view.getId() == R.id.rl_cb_ctn_delete) {
            DownVideoBean downVideoBean = parent.get(groupPosition).dvbList.get(childPosition);
            PointEvent.youngtunes_mydownloading_cl(1);
            DataHolder.getInstance().removeTaskDownMap(downVideoBean.getYoutubeId());
            sendDeleteFileInfo(downVideoBean);
            mPresenter.removeOneDownTask(downVideoBean);

            EventBus.getDefault().post("onDownLoadListBack");
        }
    }

    /**
     * Looks the entry up again by position, because it runs later on the UI thread. A file whose
     * type is VIDEO plays in mode 6 with videosLocalSongs; otherwise videofrom 2 selects the
     * podcast queue (mode 4) and any other value selects the audio queue (mode 3).
     */
    private void dealChildClick(int groupPosition, int childPosition) {
        DownVideoBean downVideoBean = parent.get(groupPosition).dvbList.get(childPosition);
        // Only entries with status 8 that have been renamed react to a tap; for any other entry
        // the caller shows no dialog.
        if (downVideoBean.getDownStatus() == 8 && downVideoBean.isHasRenamed()) {
            // A read entry has its flag cleared in the database and in the list, so the adapter
            // stops drawing it as read after the redraw.
            if (downVideoBean.isRead()) {
                downVideoBean.setRead(false);
                LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);

                parent.get(groupPosition).getDvbList().get(childPosition).setRead(false);
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // Only selects the style number sent with the tracking event: 1 when DOWNLOAD_MODE is
            // set, 2 otherwise.
            boolean currentPlayerStyle = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
            //点击播放
            if (downVideoBean.getAddress() != null
                    && Utility.getFileType(downVideoBean.getAddress()) == Utility.FileType.VIDEO) {
                PointEvent.youngtunes_mydownloaded_cl(2);
                // The tracking id is the YouTube id without its last three characters; for example
                // "abcdef123" gives "abcdef". For video it is sent only when the id contains no
                // "/".
                if (downVideoBean.getYoutubeId().indexOf("/")  == -1) {
                    PointEvent.youngtunes_song_play_sh(2, "24", currentPlayerStyle ? 1 : 2,
                            downVideoBean.getYoutubeId().substring(0, downVideoBean.getYoutubeId().length() - 3),
                            106, 1, downVideoBean.getFileName(), null);
                }
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 1);
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
                UIHelper.gotoPlayerActivity(mActivity, downVideoBean.getAddress(), 6, downVideoBean.getId(), 0, 106, 2, videosLocalSongs);
            } else {
                PointEvent.youngtunes_mydownloaded_cl(1);
                if (downVideoBean.getYoutubeId().indexOf("/")  == -1) {
                    // MUSIC_TYPE is reset to 0 only for ids without "/"; an id with "/" keeps
                    // whatever value was stored before.
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                }
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
                if (downVideoBean.getVideofrom() == 2) {
                    UIHelper.gotoPlayerActivity(mActivity, downVideoBean.getAddress(), 4, downVideoBean.getId(), 0, 106, 6, podcatsLocalSongs);
                    PointEvent.youngtunes_song_play_sh(6, "24", currentPlayerStyle ? 1 : 2,
                            downVideoBean.getYoutubeId().substring(0, downVideoBean.getYoutubeId().length() - 3),
                            106, 1, downVideoBean.getFileName(), null);
                } else {
                    UIHelper.gotoPlayerActivity(mActivity, downVideoBean.getAddress(), 3, downVideoBean.getId(), 0, 106, 3, audiosLocalSongs);
                    PointEvent.youngtunes_song_play_sh(3, "24", currentPlayerStyle ? 1 : 2,
                            downVideoBean.getYoutubeId().substring(0, downVideoBean.getYoutubeId().length() - 3),
                            106, 1, downVideoBean.getFileName(), null);
                }
            }
            SPUtil.saveData(App.getInstance(), "is_first_no_play_download", false);
        }
    }

    @Override
    public void onLoadDataSuccess(List<DVideoParentBean> list) {
        parent.clear();
        if (list != null) {
            parent.addAll(list);
        }

        // isFirstLoad is set by message -4 after a rescan, so scan counts are reported once per
        // rescan, once the list holds the three groups.
        if (isFirstLoad && list != null && list.size() > 2) {
            isFirstLoad = false;
            DVideoParentBean videoParentBean = list.get(0);
            DVideoParentBean audioParentBean = list.get(1);
            DVideoParentBean podcastParentBean = list.get(2);
            PointEvent.localmusic_scan_result(videoParentBean.getDvbList().size(),
                    audioParentBean.getDvbList().size(), podcastParentBean.getDvbList().size(),
                    0, 0);
        }

        // The placeholder is added here, before getRecommendData, so with no downloads the list
        // can hold the placeholder followed by a recommendation group.
        if (parent == null || parent.size() == 0) {
            DVideoParentBean parentBean = new DVideoParentBean();
            parentBean.viewType = DownLoadChangeAdapter.NODATAVIEW;
            parent.add(parentBean);
        } else {
            for (DVideoParentBean parentBean : parent) {
                parentBean.viewType = DownLoadChangeAdapter.LOCALMEDIAVIEW;
            }
            mStateView.showContent();
        }
        // Runs after the view types are set, so a recommendation group it adds keeps RECOMMENDVIEW
        // and is not overwritten by the loop above.
        getRecommendData();

        adapter.notifyDataSetChanged();
        expandAll();
        // Refreshes the storage bar after every load.
        readSDCard();
    }

    /**
     * Does nothing when a recommendation group is already in parent. With a cached topTrackId it
     * fetches the track data at once; otherwise it first requests page 1 with 20 items of the home
     * page, takes the id from the first matching section, and then fetches. Request failures are
     * ignored, so the list simply has no recommendation group.
     */
    private void getRecommendData() {
        if (isHasRecomData()) return;

        if (!TextUtils.isEmpty(topTrackId)) {
            getDetail_toptrack();
        } else {
            AppNetApi.getNewPageMainInfo(1, 20, new ApiListener() {
                @Override
                public void onSuccess(int code, String body) {
                    HomePageBean homePageBean = GsonUtils.jsonToBean(body, HomePageBean.class);
                    if (homePageBean != null && homePageBean.data != null && homePageBean.data.size() != 0) {
                        for (PageDataBean data : homePageBean.data) {
                            // A section matches when its secname contains "toptrack_songs" or its
                            // name contains "Top Track"; the equalsIgnoreCase clauses add matches
                            // that differ only in letter case. The secname test is checked first
                            // within each section.
                            if (!TextUtils.isEmpty(data.secname) && (data.secname.contains("toptrack_songs") || data.secname.equalsIgnoreCase("toptrack_songs"))) {
                                topTrackId = data.open_mode_value;
                                break;
                            }
                            if (!TextUtils.isEmpty(data.name) && (data.name.contains("Top Track") || data.name.equalsIgnoreCase("Top Track"))) {
                                topTrackId = data.open_mode_value;
                                break;
                            }
                        }
                        // Called only when a matching section gave an id.
                        if (!TextUtils.isEmpty(topTrackId)) {
                            getDetail_toptrack();
                        }
                    }
                }

                @Override
                public void onFailed(int code, String body) {
                }
            });
        }
    }

    private void getDetail_toptrack() {
        // Stores the id in preferences under "n_topTrackId" before the request, so it is saved
        // even if the request fails.
        SharedPreferencesUtil.setString(mActivity, "n_topTrackId", topTrackId);
        AppNetApi.getSongPlayInfo(topTrackId, new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                LogUtils.i("qqqqqqqqqqq");
                RecomTTBean topTrackData = GsonUtils.jsonToBean(body, RecomTTBean.class);
                if (topTrackData == null || topTrackData.data == null) {
                    return;
                }

                // Checks again because a reload may have added a recommendation group while this
                // request was in flight; this keeps at most one such group. The new group always
                // goes to the end of the list.
                if (!isHasRecomData()) {
                    DVideoParentBean recommendGroup = new DVideoParentBean();
                    recommendGroup.recommendData = topTrackData.data;
                    recommendGroup.viewType = DownLoadChangeAdapter.RECOMMENDVIEW;
                    parent.add(recommendGroup);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String body) {
            }
        });
    }

    /**
     * Linear scan of parent for any group whose view type is RECOMMENDVIEW.
     */
    private boolean isHasRecomData() {
        boolean isHas = false;
        for (DVideoParentBean bean : parent) {
            if (bean.viewType == DownLoadChangeAdapter.RECOMMENDVIEW) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    @Override
    public void onLoadDatainfo(List<DownVideoBean> listVideos, List<DownVideoBean> listAudios, List<DownVideoBean> listPodcasts) {
        ArrayList<DownVideoBean> videos = new ArrayList<DownVideoBean>();
        ArrayList<DownVideoBean> audios = new ArrayList<DownVideoBean>();
        ArrayList<DownVideoBean> podcasts = new ArrayList<DownVideoBean>();

        videos.addAll(listVideos);
        audios.addAll(listAudios);
        podcasts.addAll(listPodcasts);

        videosLocalSongs = fileToLocalSong(videos);
        audiosLocalSongs = fileToLocalSong(audios);
        podcatsLocalSongs = fileToLocalSong(podcasts);
        if (videosLocalSongs != null && videosLocalSongs.size() > 0) {
            Collections.reverse(videosLocalSongs);
        }
        if (audiosLocalSongs != null && audiosLocalSongs.size() > 0) {
            Collections.reverse(audiosLocalSongs);
        }
        if (podcatsLocalSongs != null && podcatsLocalSongs.size() > 0) {
            Collections.reverse(podcatsLocalSongs);
        }

    }

    /**
     * Returns null for a null or empty list, and an empty list when no entry has status 8. Each
     * LocalSong takes the entry's file name, address, YouTube id and database id.
     */
    private List<LocalSong> fileToLocalSong(List<DownVideoBean> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<LocalSong> resultList = new ArrayList<LocalSong>();
        // Reverses the caller's list in place; onLoadDatainfo passes a copy for this reason.
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            DownVideoBean fi = list.get(i);
            if (fi.getDownStatus() == 8) {
                LocalSong ls = new LocalSong();
                ls.setFileName(fi.getFileName());
                ls.setAbsPath(fi.getAddress());
                ls.setMusicId(fi.getYoutubeId());
                ls.setnId(fi.getId());
                resultList.add(ls);
            }
        }
        return resultList;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mActivity != null)
            EventBus.getDefault().unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Holds the fragment through a WeakReference. mMap records, per YouTube id, the time of the
     * last progress message, so that full redraws can be limited.
     */
    class MyHandler extends Handler {
        WeakReference<DownloadChangeFragment> mActivityReference;
        private Map<String, Long> mMap = new HashMap<>();

        MyHandler(DownloadChangeFragment activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Codes -1 to -4 come from this class: -2 reloads, -1 reloads passing true, -3 shows
            // the progress dialog, and -4 ends a rescan. The service's stop, wait and network-stop
            // messages copy the FileInfo status onto its row through upDataUi, and MSG_FINISH
            // reloads the whole list.
            switch (msg.what) {
                case -2:
                    mActivityReference.get().loadData();
                    break;
                case -1:
                    if (mActivityReference.get().mPresenter != null) {
                        mActivityReference.get().mPresenter.loadDowningDatas(true);
                    }
                    break;
                case -3:
                    mActivityReference.get().showDialog();
                    break;
                case -4:
                    // Marks the next onLoadDataSuccess as the one that reports scan counts, clears
                    // both rescan guards so another scan can start, then reloads.
                    if (!mActivityReference.get().isFirstLoad) {
                        mActivityReference.get().isFirstLoad = true;
                    }
                    mActivityReference.get().isCheck = mActivityReference.get().isCheckMe = false;
                    mActivityReference.get().dismissDialog();
                    if (mActivityReference.get().mPresenter != null) {
                        mActivityReference.get().mPresenter.loadDowningDatas(false);
                    }
                    break;
                case Constants.MSG_FINISH:
                    mActivityReference.get().loadData();
                    break;
                case Constants.MSG_WAITTING:
                    FileInfo fileInfo2 = (FileInfo) msg.obj;
                    mActivityReference.get().upDataUi(fileInfo2);
                    break;
                case Constants.MSG_STOP:
                    FileInfo fileInfo3 = (FileInfo) msg.obj;
                    mActivityReference.get().upDataUi(fileInfo3);
                    break;
                case Constants.MSG_NETWORK_STOP:
                    FileInfo fileInfo4 = (FileInfo) msg.obj;
                    mActivityReference.get().upDataUi(fileInfo4);
                    break;
                case Constants.MSG_UPDATE_PROGRESS:
                    // Refreshes the storage bar, then writes the progress to the database before
                    // touching the list.
                    mActivityReference.get().readSDCard();
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    D.log(" Other  --  " + fileInfo);
                    if (fileInfo == null) {
                        return;
                    }
                    //写到数据库里
                    mActivityReference.get().writeProgressList(fileInfo);

                    long curTime = System.currentTimeMillis();
                    // Finds the first row whose YouTube id matches and copies size, downloaded
                    // bytes, progress and speed onto it on every message; only the redraw is
                    // throttled, so the next redraw shows the latest values.
                    for (int i = 0; i < mActivityReference.get().parent.size(); i++) {
                        DVideoParentBean parentBean = mActivityReference.get().parent.get(i);
                        if (parentBean.getDvbList() == null || parentBean.getDvbList().size() <= 0) {
                            continue;
                        }
                        for (int j = 0; j < parentBean.getDvbList().size(); j++) {
                            if (parentBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                                mActivityReference.get().parent.get(i).getDvbList().get(j).setBytes_total(fileInfo.totalSize);
                                mActivityReference.get().parent.get(i).getDvbList().get(j).setByte_downed(fileInfo.loadingLength);
                                mActivityReference.get().parent.get(i).getDvbList().get(j).setProgress(fileInfo.progress);
                                mActivityReference.get().parent.get(i).getDvbList().get(j).setSpeed(fileInfo.speed);
                                mActivityReference.get().parent.get(i).getDvbList().get(j).setType(3);
                                mActivityReference.get().adapter.setmParent(mActivityReference.get().parent);
                                // Redraws, and sets status 2, only for the first message of an id
                                // or when more than 1000 ms have passed. The time is stored on
                                // every matched message, so the gap is measured from the previous
                                // message, not the previous redraw: messages at 0, 600 and 1200 ms
                                // redraw only at 0.
                                if (mMap.get(fileInfo.youtubeId) == null || (curTime - mMap.get(fileInfo.youtubeId)) > 1000) {
                                    mActivityReference.get().parent.get(i).getDvbList().get(j).setDownStatus(2);
                                    mActivityReference.get().adapter.setmParent(mActivityReference.get().parent);
                                    mActivityReference.get().adapter.notifyDataSetChanged();
                                }
                                mMap.put(fileInfo.youtubeId, curTime);
                                // Returns after the first matching row, so the same id in a later
                                // group is not updated.
                                return;
                            }
                        }
                    }
                    break;
                case Constants.MSG_ERROR:
                    FileInfo fileInfo5 = (FileInfo) msg.obj;
                    mActivityReference.get().exceptionTypeHandling(fileInfo5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a download error by checking whether the link has expired; the expire value is
     * compared with the current time in seconds. For example, expire 1000 with a current time of
     * 1500 counts as expired: the row is marked type 1 and a fresh link is fetched. Otherwise the
     * row just takes the error status.
     */
    private void exceptionTypeHandling(FileInfo fileInfo) {
        try {
            // Takes the text between "expire=" (7 characters) and the first "&" after it, so
            // "...expire=1000&x=1" gives "1000". A missing marker, indices in the wrong order or a
            // non-number all end in the catch, which treats the link as still valid.
            String expire = fileInfo.url.substring(fileInfo.url.indexOf("expire=") + 7, fileInfo.url.indexOf("&", fileInfo.url.indexOf("expire=")));
            Long expireLong = Long.valueOf(expire);
            Long currentTime = new Date().getTime() / 1000;
            if (currentTime > expireLong) {
                upDataUiError(fileInfo);
                goAnalysis(fileInfo);
            } else {
                upDataUi(fileInfo);
            }
        } catch (Exception e) {
            upDataUi(fileInfo);
        }
    }

    private void goAnalysis(FileInfo fileInfo) {
        final FileInfo info = fileInfo;

        // Builds a watch URL from the id, runs the extraction on the io scheduler and handles the
        // result on the main thread, so upDataUi touches the adapter on the UI thread.
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + AddDataUtils.newInstance().getYoutubeId(fileInfo.youtubeId), true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                if (info.isAudio) {
                     // Takes the first audio or video stream's URL. The new URL stays on this
                     // FileInfo; upDataUi uses only its YouTube id and status. Both the success
                     // and the error paths set status 1.
                     AudioStream audioStream = (AudioStream) streamInfo.getAudioStreams().get(0);
                     info.url = audioStream.url;
                } else {
                     VideoStream videoStream = (VideoStream) streamInfo.getVideoStreams().get(0);
                     info.url = videoStream.url;
                }
                info.status = 1;
                upDataUi(info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                info.status = 1;
                upDataUi(info);
            }
        });
    }

    /**
     * Sets type 3 and the FileInfo status on the first row whose YouTube id matches, then redraws.
     * When no row matches, nothing is redrawn.
     */
    public void upDataUi(FileInfo fileInfo) {
        for (int i = 0; i < parent.size(); i++) {
            DVideoParentBean parentBean = parent.get(i);
            if (parentBean.getDvbList() == null || parentBean.getDvbList().size() <= 0) {
                continue;
            }
            for (int j = 0; j < parentBean.getDvbList().size(); j++) {
                if (parentBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                    parent.get(i).getDvbList().get(j).setType(3);
                    parent.get(i).getDvbList().get(j).setDownStatus(fileInfo.status);
                    adapter.setmParent(parent);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Like upDataUi, but sets type 1 and leaves the download status unchanged.
     */
    public void upDataUiError(FileInfo fileInfo) {
        for (int i = 0; i < parent.size(); i++) {
            DVideoParentBean parentBean = parent.get(i);
            if (parentBean.getDvbList() == null || parentBean.getDvbList().size() <= 0) {
                continue;
            }
            for (int j = 0; j < parentBean.getDvbList().size(); j++) {
                if (parentBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                    parent.get(i).getDvbList().get(j).setType(1);
                    adapter.setmParent(parent);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Looks up stored rows with the same YouTube id and updates only the first one found.
     * Progress, downloaded bytes and total size are saved; speed is not.
     */
    public void writeProgressList(FileInfo fileInfo) {
        ArrayList listDownVideo = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                .whereIn("youtube_id", fileInfo.youtubeId));

        if (listDownVideo != null && listDownVideo.size() > 0) {
            DownVideoBean downVideoBean = (DownVideoBean) listDownVideo.get(0);
            downVideoBean.setProgress(fileInfo.progress);
            downVideoBean.setByte_downed(fileInfo.loadingLength);
            downVideoBean.setBytes_total(fileInfo.totalSize);
            LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
        }
    }

    @Override
    public void onResume() {
        // Dismisses the loading dialog shown on a row tap. Every resume then reloads the list and
        // binds the service again; onStop unbinds, so bind and unbind come in pairs.
        if (loadSingleDialog != null) loadSingleDialog.dismiss();
        super.onResume();
        isVisibleToUser = true;
        loadData();
        bindServiceDownloadService();
    }

    @Override
    public void onPause() {
        if (loadSingleDialog != null) loadSingleDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisibleToUser = false;
        unbindServiceDownloadService();
    }

    /**
     * Receives every String posted on EventBus. "onDownLoadList" reloads after 4 seconds;
     * "onDownLoadListScanStart" starts a rescan if none is running and the screen is visible;
     * "onDownLoadListScanStart_me" goes through the throttled getDate; "onDownLoadListBack"
     * reloads after 1 second unless the host is GeneralSubActivity.
     */
    public void onEvent(String string) {
        if (string.equals("onDownLoadList")) {
            if (getActivity() != null && mPresenter != null) {
                Message msg = Message.obtain();
                msg.what = -2;
                mHandler.sendMessageDelayed(msg, 4 * 1000);
            }
        } else if (string.equals("onDownLoadListScanStart")) {
            // Sets the guard before starting the thread, so a second start event that arrives
            // during the scan is ignored until message -4 clears the guard.
            if (!isCheck && isVisibleToUser) {
                isCheck = true;
                if (mHandler != null) {
                    Message msg2 = Message.obtain();
                    msg2.what = -3;
                    mHandler.sendMessage(msg2);
                }
                // The database refresh runs on a new thread; its success callback only posts -4,
                // so the guards, the dialog and the reload are all handled on the handler's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AddDataUtils.newInstance().refershDownVideoBeanDb(getActivity(), new AddDataUtils.OnCallbackListener() {
                                @Override
                                public void onSuccess() {
                                    D.log("Other   -----------5------------  ");
                                    if (mHandler != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = -4;
                                        mHandler.sendMessage(msg1);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            isCheck = false;
                        }
                    }
                }).start();
            }
        } else if (string.equals("onDownLoadListScanStart_me")) {
            getDate();
        } else if (string.equals("onDownLoadListBack")) {
            if (getActivity() != null && mPresenter != null) {
                if (!(getActivity() instanceof GeneralSubActivity)) {
                    Message msg1 = Message.obtain();
                    msg1.what = -2;
                    mHandler.sendMessageDelayed(msg1, 1000);
                }
            }
        }
    }

    /**
     * Synchronized, and throttled to one accepted call per second; lastLoadTime only moves when a
     * call passes. Calls at 0, 400 and 1100 ms pass at 0 and 1100. After that it runs the same
     * rescan as "onDownLoadListScanStart", but guarded by isCheckMe.
     */
    private synchronized void getDate() {
        long sinceLastLoad = System.currentTimeMillis() - lastLoadTime;
        if (sinceLastLoad < 1 * 1000) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        if (!isCheckMe && isVisibleToUser) {
            isCheckMe = true;
            if (mHandler != null) {
                Message msg2 = Message.obtain();
                msg2.what = -3;
                // Time 0 puts the dialog message ahead of any queued message with a later time.
                mHandler.sendMessageAtTime(msg2, 0);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AddDataUtils.newInstance().refershDownVideoBeanDb(getActivity(), new AddDataUtils.OnCallbackListener() {
                            @Override
                            public void onSuccess() {
                                D.log("Other   -----------5------------  ");
                                if (mHandler != null) {
                                    Message msg1 = Message.obtain();
                                    msg1.what = -4;
                                    mHandler.sendMessage(msg1);
                                }
                                // With LOCAL_OR_SQLITE set, also posts "onDownLoadListBack", which
                                // schedules one more reload one second later.
                                if (SharedPreferencesUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                                    EventBus.getDefault().post("onDownLoadListBack");
                                }
                            }
                        });
                    } catch (Exception e) {
                        isCheckMe = false;
                    }
                }
            }).start();
        }
    }

    // 绑定下载服务
    public void bindServiceDownloadService() {
        // BIND_AUTO_CREATE starts the service if it is not running; the returned flag is what
        // unbindServiceDownloadService checks.
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        isConnected = getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);
    }

    public void unbindServiceDownloadService() {
        if (isConnected) {
            getActivity().unbindService(sc);
            isConnected = false;
        }
    }

    /**
     * Copies status, name, download URL, YouTube id and file path from the entry; all other
     * FileInfo fields keep their default values.
     */
    public FileInfo getFileInfo(DownVideoBean downVideoBean) {
        FileInfo fileInfo = new FileInfo();

        fileInfo.status = downVideoBean.getDownStatus();
        fileInfo.name = downVideoBean.getFileName();
        fileInfo.url = downVideoBean.downUrl;
        fileInfo.youtubeId = downVideoBean.getYoutubeId();
        fileInfo.path = downVideoBean.getAddress();

        return fileInfo;
    }

    // 发送下载service
    public void sendDownloadService(DownVideoBean downVideoBean) {
        FileInfo fileInfo = getFileInfo(downVideoBean);
        if (fileInfo.status != 300) {
            fileInfo.status = 1;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        } else {
            fileInfo.status = 300;
            sendCommandToDownload("STOP_OR_START", fileInfo);
        }
    }

    /**
     * From API 26 the platform requires startForegroundService for a service started while the app
     * may be in the background, and the service must then call startForeground. Older versions use
     * startService.
     */
    private void sendCommandToDownload(String action, FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }

    }

    /**
     * Sends action "ALL_STOP" with extra downloadType set to "ALL_START"; sendAllStart sets the
     * reverse pair.
     */
    public void sendAllStop() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    public void sendAllStart() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    //移除一个，删除下载
    private void sendDeleteFileInfo(DownVideoBean downVideoBean) {
        // Sends the entry as a FileInfo with action DELETE, started in the same way as
        // sendCommandToDownload.
        FileInfo fileInfo = getFileInfo(downVideoBean);
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    @Override
    public void expandAll() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs the screen-shown event when the fragment becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PointEvent.youngtunes_myd_sh();
        }
    }

    /**
     * Returns null when detached. A new dialog is created and shown only when isInvalidContext()
     * returns true; otherwise the previous dialog, which may be null, is returned unchanged.
     */
    public ProgressDialogs showDialog() {
        if (getActivity() == null) {
            return null;
        }
        if (isInvalidContext()) {
            mProgressDialog = new ProgressDialogs(getActivity());
            mProgressDialog.setText(R.string.text_loading);
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void dismissDialog() {
        // Dismisses only when isInvalidContext() returns true and the dialog is showing.
        if (isInvalidContext() && mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }


    /**
     * Reads block counts for external storage through StatFs and divides bytes by 1024 three times
     * to get GB. Nothing changes when storage is not mounted, when any bound view is null, or when
     * an exception is thrown, since it is swallowed.
     */
    public void readSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            long totalBytes = blockCount * blockSize;
            Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + totalBytes / 1024 + "KB");
            long availBytes = availCount * blockSize;
            Log.d("", "可用的block数目：:" + availCount + ",剩余空间:" + availBytes / 1024 + "KB");
            // sizes in GB
            float total = totalBytes / 1024.0f / 1024.0f / 1024.0f;
            float avail = availBytes / 1024.0f / 1024.0f / 1024.0f;
            float used = total - avail;
            try {
                if (down_progress != null && tv_used != null && tv_available != null && ly_botton_view != null) {
                    // The first drawable is used only when the available space is below zero; in
                    // every other case the second drawable is used.
                    if (avail < 0.0f) {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.downing_progress_drawable));
                    } else {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.downing_progress_drawable2));
                    }
                    // Used share as a whole percent: total 64 GB with 16 GB free gives used 48 and
                    // progress 75, shown as "48.00GB" used and "16.00GB" available. String.format
                    // uses the default locale, so the decimal separator can differ.
                    int progress = (int) (used / total * 100.0f);
                    down_progress.setProgress(progress);
                    String.format("%.2f", total);
                    String usedSize = String.format("%.2f", used);
                    String maxSize = String.format("%.2f", avail);

                    tv_used.setText("  " + usedSize + "GB");
                    tv_available.setText("  " + maxSize + "GB");

                    ly_botton_view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    protected int provideContentViewId() {
        return  R.layout.layout_frag_down_change;
    }

    /**
     * Empty; nothing in this class calls it.
     */
    public void showdata () {
    }
}
