/*
 * Shows download entries in three expandable groups, keeps them in step with a bound download
 * service, and starts playback of finished entries. The presenter fills parent through
 * onLoadDataSuccess and the three playlists through onLoadDatainfo. Clicks read entries back from
 * the adapter and go to UIHelper or the presenter. MyHandler receives both local messages
 * (negative codes for reload, loading dialog and finished rescan) and service messages, which
 * arrive through a Messenger registered on each bind in onResume and dropped in onStop. EventBus
 * string events schedule delayed reloads or background rescans, which the isCheck and isCheckMe
 * flags keep from overlapping.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.Constants;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.view.LoadingSingleDialog;
import com.lorvotia.MusicMate.mvp.other.BaseFragment;
import com.lorvotia.MusicMate.mvp.presenters.DownloadFragPresenter;
import com.lorvotia.MusicMate.mvp.views.IDownloadFragView;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.adapter.ExpandDownAdapter;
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

/**
 * Serves as the presenter's view and as the click listener for both the list and the adapter's
 * item views, so every user action on the list comes back into this class.
 */
public class DownloadFragment extends BaseFragment<DownloadFragPresenter>
		implements IDownloadFragView, ExpandableListView.OnChildClickListener, ExpandDownAdapter.ItemViewClickListener {

	@BindView(R.id.expand_listview)
	ExpandableListView listView;
    @BindView(R.id.down_progress)
    ProgressBar down_progress;
    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.tv_available)
    TextView tv_available;
	@BindView(R.id.ly_botton_view)
    LinearLayout ly_botton_view;

	private LoadingSingleDialog loadSingleDialog;
	/**
	 * The same instance is handed to ExpandDownAdapter in initListView, so onLoadDataSuccess
	 * clears and refills it in place rather than replacing it.
	 */
	public List<DVideoParentBean> parent;
	private ExpandDownAdapter adapter;
    /**
     * Set true in onResume and false in onStop, and rescans are skipped while it is false.
     */
    private boolean isVisibleToUser;
	/**
	 * Set when the service connects and used only to send MSG_BIND.
	 */
	private Messenger mServiceMessenger;
	/**
	 * Created in onViewCreated and set to null in onDestroy, which is why background callbacks
	 * check it before sending.
	 */
	private MyHandler mHandler;
	/**
	 * Holds the bindService result, so unbind only runs after a bind that succeeded.
	 */
	private boolean isConnected = false;
	/**
	 * Set by message -4 and cleared by onLoadDataSuccess once it has reported the group counts for
	 * that load.
	 */
	boolean isFirstLoad = false;
	public ProgressDialogs mProgressDialog;
	/**
	 * Playlists handed to the player, built by onLoadDatainfo; each stays null until the first
	 * load or while its category is empty.
	 */
	List<LocalSong> videosLocalSongs = null;
	List<LocalSong> audiosLocalSongs = null;
	List<LocalSong> podcatsLocalSongs = null;

	public static DownloadFragment newInstance() {

		// The arguments Bundle is empty, and nothing in this class reads arguments back.
		Bundle args = new Bundle();

		DownloadFragment fragment = new DownloadFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.layout_frag_down;
	}

	@Override
	protected DownloadFragPresenter createPresenter() {
		return new DownloadFragPresenter(getActivity(),this);
	}
	public void showdata(){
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
		// Handler message -1 calls the same presenter method with true; every other reload path
		// here passes false.
		if (mPresenter != null) {
			mPresenter.loadDowningDatas(false);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated can run again for a new activity, and this check keeps the same
		// subscriber from being registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (mActivity != null) {
			loadSingleDialog = new LoadingSingleDialog(mActivity);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initListView();
		if(mHandler==null){
			mHandler = new MyHandler(this);
		}
		// Only when LOCAL_OR_SQLITE is set does view creation queue its own reload; otherwise the
		// first load comes from onResume.
		if (SharedPreferencesUtil.getBoolean(getActivity(),"LOCAL_OR_SQLITE",false)){
			Message message = Message.obtain();
			message.what = -2;
			// The time is an absolute uptimeMillis value, not a delay. 0 is already past, so the
			// message is dispatched as soon as the queue allows.
			mHandler.sendMessageAtTime(message,0);
		}
	}

	private void initData() {
		parent = new ArrayList<>();
	}

	@Override
	public void expandAll() {
		// Called after every successful load so that all children are shown at once.
		if (adapter != null && listView != null) {
			int groupCount = adapter.getGroupCount();

			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}
		}
	}

	private void initListView() {
		adapter = new ExpandDownAdapter(mActivity, parent);
		adapter.setItemViewClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
		if (mActivity == null) {
			mActivity = getActivity();
		}

		if (mActivity != null) {
			if (loadSingleDialog != null) {
				loadSingleDialog.show();
			}
			// handle the click on the UI thread, which owns the list
			ThreadUtil.runUIThread(new Runnable() {
				@Override
				public void run() {
					dealChildClick(groupPosition, childPosition);
				}
			});
		}
		return true;
	}

	// 子项的点击事件
	private void dealChildClick(int groupPosition, int childPosition) {
		DownVideoBean dvbClick = adapter.getChild(groupPosition, childPosition);

		// This runs on the UI thread from onChildClick. Only entries with status 8 that
		// have been renamed open the player; a click on any other entry only closes the loading dialog.
		if (dvbClick.getDownStatus() != 8 || !dvbClick.isHasRenamed()) {
			if (loadSingleDialog != null) {
				loadSingleDialog.dismiss();
			}
			return;
		}

        // Clearing the flag on an entry that is opened keeps the stored row and the shown row the
        // same without a full reload.
        if(dvbClick.isRead()){
			dvbClick.setRead(false);
			// The database row and the in-memory copy in parent are both cleared, so the adapter
			// shows the change without a reload. The refresh is posted to the UI thread.
			LiteOrmHelper.getInstance().update(dvbClick, ConflictAlgorithm.Replace);
			parent.get(groupPosition).getDvbList().get(childPosition).setRead(false);
			ThreadUtil.runUIThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
		// Each analytics call below maps this flag to 1 when set and 2 otherwise.
		boolean DOWNLOAD_MODE = SharedPreferencesUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);


		//点击后，选择要播放音频还是视频
		if (dvbClick.getAddress() != null && Utility.getFileType(dvbClick.getAddress()) == Utility.FileType.VIDEO) {

			PointEvent.youngtunes_mydownloaded_cl(2);

			// Ids that contain a slash skip this event. The id sent drops its last three
			// characters, so an id of "abc123" is reported as "abc".
			if(dvbClick.getYoutubeId().indexOf("/") == -1){
				PointEvent.youngtunes_song_play_sh(2,"24",DOWNLOAD_MODE ? 1 : 2,dvbClick.getYoutubeId().substring(0,dvbClick.getYoutubeId().length()-3),106,1,dvbClick.fileName,null);
			}
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 1);
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
			UIHelper.gotoPlayerActivity(mActivity, dvbClick.getAddress(), 6,dvbClick.getId(),0,106,2,videosLocalSongs);
		} else {

			PointEvent.youngtunes_mydownloaded_cl(1);

			if(dvbClick.getYoutubeId().indexOf("/") == -1){
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
			}
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);

			if(dvbClick.getVideofrom()==2) {
				UIHelper.gotoPlayerActivity(mActivity, dvbClick.getAddress(), 4,dvbClick.getId(),0,106,6,podcatsLocalSongs);
				PointEvent.youngtunes_song_play_sh(6,"24",DOWNLOAD_MODE ? 1 : 2,dvbClick.getYoutubeId().substring(0,dvbClick.getYoutubeId().length()-3),106,1,dvbClick.fileName,null);
			}else{
				UIHelper.gotoPlayerActivity(mActivity, dvbClick.getAddress(), 3,dvbClick.getId(),0,106,3,audiosLocalSongs);
				PointEvent.youngtunes_song_play_sh(3,"24",DOWNLOAD_MODE ? 1 : 2,dvbClick.getYoutubeId().substring(0,dvbClick.getYoutubeId().length()-3),106,1,dvbClick.fileName,null);
			}
		}

		// Reached only after a player was opened, since entries that are not finished return early
		// above.
		SPUtil.saveData(App.getInstance(), "is_first_no_play_download", false);
	}



	// 子项的点击选项事件
	@Override
	public void onChildViewClickListener(final DVideoParentBean group, DownVideoBean child, int groupPosition, final int childPosition, View clickView) {
		switch (clickView.getId()) {
			case R.id.rl_cb_ctn:
				if (child == null) {
					return;
				}
				PointEvent.youngtunes_mydownloaded_cl(3);


				if (groupPosition == 0) {
					SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 1);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
					mPresenter.showAudioDialog(child, 106, 2);
				} else if (groupPosition == 1) {
					SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
					mPresenter.showAudioDialog(child, 106, 3);
				} else if (groupPosition == 2) {
					SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
					mPresenter.showOperatDialogPod(child, childPosition, 106);
				}
				break;
		}
	}

	@Override
	public void onParentViewClickListener(boolean isExpand, DVideoParentBean group, int groupPosition, View clickView) {
		switch (clickView.getId()) {
			case R.id.tv_tip:
				if (adapter == null || listView == null) {
					return;
				}
				if (adapter.getGroupCount() <= groupPosition) {
					return;
				}
				if (isExpand) {
					listView.collapseGroup(groupPosition);
				} else {
					listView.expandGroup(groupPosition, true);
				}
				break;
			case R.id.ll_shuffle_all:
				if (group.getName().equals(App.getInstance().getResources().getString(R.string.text_audio))) {
					List<DownVideoBean> dvbList = adapter.getGroup(1).getDvbList();//我的下载界面的音频数据
					if (dvbList != null && dvbList.size() > 0) {
						PointEvent.youngtunes_mydownloaded_cl(6);

						Preferences.savePlayMode(0);

						// Picks the first finished entry, status 8. For statuses [2, 8, 8] it
						// takes the second entry; with none finished the address stays empty and
						// the return below skips both the player and the flag update.
						String audioAddress = "";
						int audioId = 0;
						for (DownVideoBean downVideoBean : dvbList) {
							if (downVideoBean.getDownStatus() == 8) {
								audioAddress = downVideoBean.getAddress();
								audioId = downVideoBean.getId();
								break;
							}
						}
						if (TextUtils.isEmpty(audioAddress) || audioId == 0) {
							return;
						}
						//将downbean转换为LocalSong,传数据到播放器
						UIHelper.gotoPlayerActivity(mActivity, audioAddress, 3,audioId,0,106,3,audiosLocalSongs);
					}
				} else {
					List<DownVideoBean> dvbList = adapter.getGroup(2).getDvbList();
					if (dvbList != null && dvbList.size() > 0) {
						PointEvent.youngtunes_mydownloaded_cl(1);
						String audioAddress = "";
						int audioId = 0;
						for (DownVideoBean downVideoBean : dvbList) {
							if (downVideoBean.getDownStatus() == 8) {
								audioAddress = downVideoBean.getAddress();
								audioId = downVideoBean.getId();
								break;
							}
						}
						if (TextUtils.isEmpty(audioAddress) || audioId == 0) {
							return;
						}
						//将downbean转换为LocalSong,传数据到播放器
						UIHelper.gotoPlayerActivity(mActivity, audioAddress, 4,audioId,0,106,6,podcatsLocalSongs);
					}
				}

				// Also reached when the chosen group has no entries, in which case the flag is
				// cleared without anything being played.
				SPUtil.saveData(App.getInstance(), "is_first_no_play_download", false);
				break;
		}

	}

	@Override
	public void onChildDeleteClickListener(DVideoParentBean group, DownVideoBean dvb, int groupPosition, int childPosition, View clickView) {
		if (dvb == null) {
			return;
		}
		//删除事件
		PointEvent.youngtunes_mydownloading_cl(1);
		DataHolder.getInstance().removeTaskDownMap(dvb.getYoutubeId());
		sendDeleteFileInfo(dvb);

		mPresenter.removeOneDownTask(dvb);

		EventBus.getDefault().post("onDownLoadListBack");
	}

	//更新界面，获取相应数据
	@Override
	public void onLoadDataSuccess(List<DVideoParentBean> videoBeanList) {
		parent.clear();
		if (videoBeanList != null) {
			parent.addAll(videoBeanList);
		}
		// isFirstLoad is set by handler message -4 after a rescan. The counts are reported once the
		// list holds the three groups.
		if (isFirstLoad && videoBeanList != null && videoBeanList.size() > 2){
			isFirstLoad = false;
			DVideoParentBean dVideoParentBean0 = videoBeanList.get(0);
			DVideoParentBean dVideoParentBean1 = videoBeanList.get(1);
			DVideoParentBean dVideoParentBean2 = videoBeanList.get(2);
			PointEvent.localmusic_scan_result(dVideoParentBean0.getDvbList().size(),dVideoParentBean1.getDvbList().size(),dVideoParentBean2.getDvbList().size(),0,0);
		}
		// parent is created in initData, so in practice only its size decides the state.
		if (parent == null || parent.size() <= 0) {
			mStateView.showEmpty();
		} else {
			mStateView.showContent();
		}

		// Any selection is dropped on every reload, then the list is redrawn, fully expanded, and
		// the storage bar refreshed.
		adapter.clearChoose();
		adapter.notifyDataSetChanged();
		expandAll();
		readSDCard();
	}

	@Override
	public void onLoadDatainfo(List<DownVideoBean> dVideoParentBean,List<DownVideoBean> dAudiosParentBean,List<DownVideoBean> dPodcatsParentBean) {
		ArrayList<DownVideoBean> videos = new ArrayList<>();
		ArrayList<DownVideoBean> audios = new ArrayList<>();
		ArrayList<DownVideoBean> podcats = new ArrayList<>();
		videos.addAll(dVideoParentBean);
		audios.addAll(dAudiosParentBean);
		podcats.addAll(dPodcatsParentBean);
		videosLocalSongs = fileToLocalSong(videos);
		audiosLocalSongs = fileToLocalSong(audios);
		podcatsLocalSongs = fileToLocalSong(podcats);

		if (videosLocalSongs!=null&&videosLocalSongs.size()>0){
			Collections.reverse(videosLocalSongs);
		}
		if (audiosLocalSongs!=null&&audiosLocalSongs.size()>0){
			Collections.reverse(audiosLocalSongs);
		}
		if (podcatsLocalSongs!=null&&podcatsLocalSongs.size()>0){
			Collections.reverse(podcatsLocalSongs);
		}

	}


	/**
	 * 将downbean转换为LocalSong,传数据到播放器
	 * @param dVideoParentBean
	 * @return
	 */
	private List<LocalSong> fileToLocalSong(List<DownVideoBean> dVideoParentBean){
		// Returns null rather than an empty list, which is why callers check for null before use.
		if (dVideoParentBean == null||dVideoParentBean.size()==0) {
			return null;
		}
		List<LocalSong> localSongs = new ArrayList<>();

		// Reverses the caller's list itself, not a copy.
		Collections.reverse(dVideoParentBean);
		for (int i = 0; i < dVideoParentBean.size();i++){
			DownVideoBean data = dVideoParentBean.get(i);
			// Unfinished entries are skipped, so the playlist holds only downloads with status 8.
			if (data.getDownStatus() != 8) {
				continue;
			}
			LocalSong localSong = new LocalSong();
			localSong.setFileName(data.getFileName());
			localSong.setAbsPath(data.getAddress());
			localSong.setMusicId(data.getYoutubeId());
			localSong.setnId(data.getId());
			localSongs.add(localSong);
		}
		return localSongs;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

	}

	/**
	 * As an inner class it reads and writes the fragment's fields directly. Negative codes come
	 * from this class; the Constants codes arrive from the service through the Messenger given in
	 * MSG_BIND.
	 */
	class MyHandler extends Handler {

		WeakReference<DownloadFragment> mActivityReference;
		/**
		 * Maps each youtube id to the time of its latest progress message, and is used to limit
		 * list redraws.
		 */
		private Map<String, Long> mMap = new HashMap<>();

		MyHandler(DownloadFragment activity) {
			mActivityReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case -1://数据加载
					if (mPresenter != null) {

						mPresenter.loadDowningDatas(true);
					}
					break;
				case -2://数据加载
					loadData();
					break;
				case -3://加载对话框
					showDialog();
					break;
				case -4://数据更新键UI
					// Marks the next load for count reporting, clears both scan guards so a new
					// scan can begin, closes the progress dialog and reloads.
					if(!isFirstLoad){
						isFirstLoad = true;
					}
					isCheck = isCheckMe = false;
					dismissDialog();
					if (mPresenter != null) {
						mPresenter.loadDowningDatas(false);
					}
					break;
				case Constants.MSG_FINISH:
					loadData();
					break;

				// Waiting, stopped and network-stopped all just copy the service's status onto the
				// matching entry through upDataUi.
				case Constants.MSG_WAITTING:
					FileInfo fileInfo6 = (FileInfo) msg.obj;
					upDataUi(fileInfo6);
					break;

				case Constants.MSG_STOP:
					FileInfo fileInfo7 = (FileInfo) msg.obj;
					upDataUi(fileInfo7);
					break;

				case Constants.MSG_NETWORK_STOP:
					FileInfo fileInfo8 = (FileInfo) msg.obj;
					upDataUi(fileInfo8);
					break;

				// Errors go through the link-expiry check before the entry is updated.
				case Constants.MSG_ERROR:
					FileInfo fileInfo2 = (FileInfo) msg.obj;
					exceptionTypeHandling(fileInfo2);
					break;



				// The storage bar is refreshed on every progress message, before the null check,
				// and then the stored row and the in-memory entry are updated.
				case Constants.MSG_UPDATE_PROGRESS:
					readSDCard();
					FileInfo fileInfo = (FileInfo) msg.obj;
					D.log(" Other  --  "+fileInfo);
					// A missing FileInfo returns before anything is written.
					if (fileInfo == null) {
						return;
					}
					//下载进度
					writeProgressList(fileInfo);

					long currentTime = System.currentTimeMillis();
					for (int i = 0; i < parent.size(); i++) {
						//三个主界面分别进行查找数据匹配
						DVideoParentBean videoBean = parent.get(i);
						if (videoBean.getDvbList() == null || videoBean.getDvbList().size() <= 0){
							continue;
						}
						for (int j = 0; j < videoBean.getDvbList().size(); j++) {
							if (videoBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
								//更新下载大小
								parent.get(i).getDvbList().get(j).setBytes_total(fileInfo.totalSize);
								parent.get(i).getDvbList().get(j).setByte_downed(fileInfo.loadingLength);
								parent.get(i).getDvbList().get(j).setProgress(fileInfo.progress);
								parent.get(i).getDvbList().get(j).setSpeed(fileInfo.speed);
								parent.get(i).getDvbList().get(j).setType(3);
								if (adapter != null) {
									adapter.setmParent(parent);
								}
								// The time is stored on every message, not only on redraws. With
								// messages at 0, 600 and 1200 ms, only the first redraws, because
								// each later gap from the previous message is 600 ms. Status 2 is
								// set only on a redraw.
								if (mMap.get(fileInfo.youtubeId) == null || currentTime - mMap.get(fileInfo.youtubeId) > 1000) {  //每隔一秒
									parent.get(i).getDvbList().get(j).setDownStatus(2);
									adapter.notifyDataSetChanged();
									listView.collapseGroup(i);
									listView.expandGroup(i);
								}
								mMap.put(fileInfo.youtubeId,currentTime); // 控制1秒最多刷一次
								// Stops at the first entry whose id matches, even if another group
								// holds the same id.
								return;
							}
						}
					}
					break;
			}
		}


	}

	/**
	 * 处理异常
	 *
	 * @param fileInfo
	 */
	private void exceptionTypeHandling(FileInfo fileInfo) {
		// An expired link is first marked with upDataUiError and then re-resolved by goAnalysis;
		// an unexpired link, or any parse failure, only refreshes the entry's status.
		try {
			// The expiry is read from the text between "expire=" (7 characters) and the next "&"
			// after it, then compared with the current time in whole seconds. For example, 5500
			// ms becomes 5 s. A missing parameter, no "&" after it, or a non-number makes
			// substring or valueOf throw. The catch then falls back to a plain status refresh.
			int expireStart = fileInfo.url.indexOf("expire=") + 7;
			Long expire = Long.valueOf(fileInfo.url.substring(expireStart, fileInfo
					.url.indexOf("&", expireStart)));
			Date date = new Date();
			long time = date.getTime() / 1000;
			if (time > expire) {
				//链接过期处理方式
				upDataUiError(fileInfo);
				goAnalysis(fileInfo);
			} else {
				upDataUi(fileInfo);
			}
		} catch (Exception e) {
			upDataUi(fileInfo);
		}
	}

	/**
	 * 链接过期处理方式 重新解析
	 *
	 * @param fileInfo
	 */
	private void goAnalysis(final FileInfo fileInfo) {
		// The watch URL is built from the id as converted by AddDataUtils. The request runs on the
		// io scheduler and delivers on the main thread, so upDataUi touches the list on the UI
		// thread. The first audio or video stream's URL is stored in fileInfo, and status 1 is set
		// on success and on failure alike, so the entry is refreshed either way.
		ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + AddDataUtils.newInstance().getYoutubeId(fileInfo.youtubeId), true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<StreamInfo>() {
					@Override
					public void accept(@NonNull StreamInfo info) throws Exception {
						if (fileInfo.isAudio) {//audio
							AudioStream audioStream = info.getAudioStreams().get(0);
							fileInfo.url = audioStream.url;
						} else {
							VideoStream videoStream = info.getVideoStreams().get(0);
							fileInfo.url = videoStream.url;
						}
						fileInfo.status = 1;
						upDataUi(fileInfo);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						fileInfo.status = 1;
						upDataUi(fileInfo);
					}
				});

	}


	/**
	 * 更新UI
	 *
	 * @param fileInfo
	 */
	public void upDataUi(FileInfo fileInfo) {
		// Searches the groups in order and updates only the first entry whose id matches;
		// collapsing and re-expanding that group forces its rows to redraw.
		for (int i = 0; i < parent.size(); i++) {
			//三个主界面分别进行查找数据匹配
			DVideoParentBean videoBean = parent.get(i);
			if (videoBean.getDvbList() == null || videoBean.getDvbList().size() <= 0)
				continue;
			for (int j = 0; j < videoBean.getDvbList().size(); j++) {
				if (videoBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
					parent.get(i).getDvbList().get(j).setType(3);
					if (adapter != null) {
						adapter.setmParent(parent);
					}
					parent.get(i).getDvbList().get(j).setDownStatus(fileInfo.status);
					adapter.notifyDataSetChanged();
					listView.collapseGroup(i);
					listView.expandGroup(i);
					return;
				}
			}
		}
	}

	/**
	 * 错误的时候更新UI
	 *
	 * @param fileInfo
	 */
	public void upDataUiError(FileInfo fileInfo) {
		// Same search as upDataUi, but it sets type 1 and leaves the entry's status unchanged.
		for (int i = 0; i < parent.size(); i++) {
			//三个主界面分别进行查找数据匹配
			DVideoParentBean videoBean = parent.get(i);
			if (videoBean.getDvbList() == null || videoBean.getDvbList().size() <= 0)
				continue;
			for (int j = 0; j < videoBean.getDvbList().size(); j++) {
				if (videoBean.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
					parent.get(i).getDvbList().get(j).setType(1);
					if (adapter != null) {
						adapter.setmParent(parent);
					}
					adapter.notifyDataSetChanged();
					listView.collapseGroup(i);
					listView.expandGroup(i);
					return;
				}
			}
		}
	}



	/**
	 * 更新每个任务的素有信息
	 *
	 * @param fileInfo
	 */
	public void writeProgressList(FileInfo fileInfo) {
		// Looks up the row by youtube_id and updates only the first match; with no stored row
		// nothing is written.
		QueryBuilder builder = QueryBuilder.create(DownVideoBean.class).
				whereIn("youtube_id", fileInfo.youtubeId);
		ArrayList<DownVideoBean> list = LiteOrmHelper.getInstance().query(builder);
		if (list != null && list.size() > 0) {
			DownVideoBean downVideoBean = list.get(0);
			downVideoBean.setProgress(fileInfo.progress);
			//更新下载大小
			downVideoBean.setByte_downed(fileInfo.loadingLength);
			downVideoBean.setBytes_total(fileInfo.totalSize);
			LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
		}
	}


	@Override
	public void onResume() {
		// The dialog is closed first so one shown by a child click is gone on return from the
		// player. Each resume reloads and binds again, and onStop unbinds.
		if (loadSingleDialog != null) {
			loadSingleDialog.dismiss();
		}
		super.onResume();
		isVisibleToUser = true;
		loadData();
		bindServiceDownloadService();
	}

	@Override
	public void onPause() {
		if (loadSingleDialog != null) {
			loadSingleDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		isVisibleToUser = false;
		unbindServiceDownloadService();
	}

	/**
	 * Time of the last accepted getDate call, used for its one-second limit.
	 */
	private long lastLoadTime;

	//Fragment之间进行通信处理方法
	public void onEvent(String message) {
		// Plain String events reach this subscriber. onDownLoadList reloads after 4 s,
		// onDownLoadListBack after 1 s unless the host is GeneralSubActivity, and the two scan
		// events start a background rescan.
		switch (message) {
			case "onDownLoadList":
				if (getActivity() != null && mPresenter != null) {
					Message msg2 = Message.obtain();
					msg2.what = -2;
					mHandler.sendMessageDelayed(msg2,4000);
				}
				break;

			case "onDownLoadListScanStart":
				// isCheck stays set until message -4 or a thrown exception, so scan requests that
				// arrive during a scan are ignored.
				if (isCheck) {
					break;
				}

				if (!isVisibleToUser) {
					break;
				}
				isCheck = true;
				if(mHandler != null){
					Message msg3 = Message.obtain();
					msg3.what = -3;
					mHandler.sendMessage(msg3);
				}

				// The rescan runs on its own thread. Its success callback sends -4, which resets
				// the guard and reloads on the handler's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							AddDataUtils.newInstance().refershDownVideoBeanDb(getActivity(), new AddDataUtils.OnCallbackListener() {
								@Override
								public void onSuccess() {
									D.log("Other   -----------5------------  ");
									if (mHandler != null) {
										Message msg4 = Message.obtain();
										msg4.what = -4;
										mHandler.sendMessage(msg4);
									}
								}
							});
						}catch (Exception e){
							isCheck = false;
						}
					}
				}).start();
				break;

			case "onDownLoadListScanStart_me":
				getDate();
				break;

			case "onDownLoadListBack":
				if (getActivity() != null && mPresenter != null) {
					if(!(getActivity() instanceof GeneralSubActivity)){
						Message msg3 = Message.obtain();
						msg3.what = -2;
						mHandler.sendMessageDelayed(msg3,1000);
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Calls within 1000 ms of the last accepted call return at once; calls at 0 and 400 ms let
	 * only the first through, and one at 1000 ms passes. The time is stored before the guard and
	 * visibility checks, so a call those checks reject still starts a new window. After a
	 * successful rescan it also posts onDownLoadListBack when LOCAL_OR_SQLITE is set.
	 */
	private synchronized void getDate() {
		if(System.currentTimeMillis() - lastLoadTime >= 1000) {
			lastLoadTime = System.currentTimeMillis();
		}else {
			return;
		}
		if (isCheckMe) {
			return;
		}
		if (!isVisibleToUser) {
			return;
		}
		isCheckMe = true;
		if (mHandler != null) {
			Message msg3 = Message.obtain();
			msg3.what = -3;
			// An uptime of 0 is already past, so the dialog message is handled as soon as the
			// queue allows.
			mHandler.sendMessageAtTime(msg3, 0);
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
								Message msg4 = Message.obtain();
								msg4.what = -4;
								mHandler.sendMessage(msg4);
							}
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

	/**
	 * isCheck guards rescans started by onDownLoadListScanStart and isCheckMe guards those from
	 * getDate; message -4 clears both.
	 */
	private boolean isCheck = false;
	private boolean isCheckMe = false;

	public void bindServiceDownloadService() {
		Intent service = new Intent(getActivity(), DownloadFileService.class);
		// BIND_AUTO_CREATE creates the service if it is not running.
		isConnected = getActivity().bindService(service, sc, Context.BIND_AUTO_CREATE);
	}

	public void unbindServiceDownloadService() {
		if (isConnected) {
			getActivity().unbindService(sc);
			isConnected = false;
		}
	}

	public FileInfo getFileInfo(DownVideoBean dVideoBean) {
		// Copies status, name, download URL, id and file path, and nothing else, from the entry.
		FileInfo fileInfo = new FileInfo();
		fileInfo.status = dVideoBean.downStatus;
		fileInfo.name = dVideoBean.fileName;
		fileInfo.url = dVideoBean.downUrl;
		fileInfo.youtubeId = dVideoBean.getYoutubeId();
		fileInfo.path = dVideoBean.address;
		return fileInfo;
	}

	/**
	 * On connect, sends MSG_BIND with replyTo set to a Messenger over mHandler, so the service's
	 * progress and status messages reach handleMessage.
	 */
	private ServiceConnection sc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mServiceMessenger = new Messenger(service);
			Messenger mMessenger = new Messenger(mHandler);
			Message msg = new Message();
			msg.what = Constants.MSG_BIND;
			msg.replyTo = mMessenger;
			try {
				mServiceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	public void sendDownloadService(DownVideoBean dVideoBean) {

		FileInfo fileInfo1 = getFileInfo(dVideoBean);
		// A status of 300 is passed through unchanged; any other status is sent as 1. Both cases
		// use the STOP_OR_START action.
		if (fileInfo1.status != 300) {
			//接下来就是开始或者暂停下载
			fileInfo1.status = 1;

			sendCommandToDownload("STOP_OR_START", fileInfo1);
		} else {
			fileInfo1.status = 300;
			sendCommandToDownload("STOP_OR_START", fileInfo1);
		}
	}

	private void sendCommandToDownload(String action, FileInfo fileInfo) {
		Intent service = new Intent(getActivity(), DownloadFileService.class);
		service.putExtra("fileInfo", fileInfo);
		service.setAction(action);
		// From API 26 on, startForegroundService is the call that lets a service be started while
		// the app may be in the background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(service);
		} else {
			getActivity().startService(service);
		}
	}

	public void sendAllStop() {
		Intent service = new Intent(getActivity(), DownloadFileService.class);
		// The ALL_STOP action carries ALL_START as its downloadType extra, and sendAllStart below
		// does the reverse.
		service.setAction("ALL_STOP");
		service.putExtra("downloadType", "ALL_START");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(service);
		} else {
			getActivity().startService(service);
		}
	}

	public void sendAllStart() {
		Intent service = new Intent(getActivity(), DownloadFileService.class);
		service.setAction("ALL_START");
		service.putExtra("downloadType", "ALL_STOP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(service);
		} else {
			getActivity().startService(service);
		}
	}

	private void sendDeleteFileInfo(DownVideoBean dVideoBean) {
		FileInfo fileInfo1 = getFileInfo(dVideoBean);
		Intent service = new Intent(getActivity(), DownloadFileService.class);
		// The service gets the same fields that getFileInfo copies from the entry.
		service.setAction("DELETE");
		service.putExtra("fileInfo", fileInfo1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(service);
		} else {
			getActivity().startService(service);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The parameter hides the field of the same name, so this only fires the analytics event;
		// the field is set only by onResume and onStop.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			PointEvent.youngtunes_myd_sh();
		}
	}

	public ProgressDialogs showDialog() {
		if (getActivity() == null) {
			return null;
		}
		// Creates and shows a new dialog each time isInvalidContext() returns true, replacing the
		// earlier reference; otherwise it returns whatever mProgressDialog already holds, which
		// may be null.
		if (isInvalidContext()) {
			mProgressDialog = new ProgressDialogs(getActivity());
			mProgressDialog.setText(R.string.text_loading);
			mProgressDialog.show();
		}
		return mProgressDialog;
	}

	public void dismissDialog() {
		if (isInvalidContext()) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Block counts are turned into gigabytes. With 4096-byte blocks, 1,000,000 in total and
	 * 250,000 free, the sizes are about 3.81 GB in total, 0.95 GB free and 2.86 GB used, and the
	 * bar shows (2.86 / 3.81) * 100 = 75.
	 */
	public void readSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            Log.d("", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            Log.d("", "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
            float s = blockSize * blockCount / 1024.0f / 1024 / 1024;
            float s2 = availCount * blockSize / 1024.0f / 1024 / 1024;
            float a = s - s2;
            // Any failure here, such as getActivity() returning null after detach, is swallowed
            // and leaves the bar unchanged.
            try {
                if (down_progress != null && tv_used != null && tv_available != null && ly_botton_view != null) {
                    // A negative free size selects the first drawable; zero or more selects the
                    // second.
                    if (s2 < 0) {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.downing_progress_drawable));
                    } else {
                        down_progress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.downing_progress_drawable2));
                    }
                    int progress = (int) ((a / s) * 100);
                    down_progress.setProgress(progress);
                    String s_format = String.format("%.2f", s);
                    String a_format = String.format("%.2f", a);
                    String s2_format = String.format("%.2f", s2);
                    tv_used.setText("  " + a_format + "GB");
                    tv_available.setText("  " + s2_format + "GB");
                    // The bottom bar is made visible only after a successful read, so it stays
                    // hidden while storage is not mounted.
                    ly_botton_view.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }
}
