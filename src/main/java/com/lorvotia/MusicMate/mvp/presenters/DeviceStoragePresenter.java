/*
 * Presents the device's stored music to an IDeviceStorageView and starts rescans and navigation
 * from it. Each method builds an AppRepository observable, runs it on the io scheduler, delivers
 * results on the Android main thread and registers the subscription through addSubscription from
 * BasePresenter. A rescan ends by calling loadLocalMusic, so the view is refreshed only after the
 * scan completes. The two playlist methods follow one pattern: query the local playlist, then
 * navigate only when it holds music.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.mvp.views.IDeviceStorageView;
import com.lorvotia.MusicMate.ui.dialogs.TextAndTitleDialog;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceStoragePresenter extends BasePresenter<IDeviceStorageView> {
    /**
     * Used for toasts, the result dialog, the scan and navigation. rescanMusic returns early when
     * it is null, and the playlist methods check it before navigating.
     */
    private Activity mActivity;

    public DeviceStoragePresenter(IDeviceStorageView view, Activity activity) {
        super(view);
        this.mActivity = activity;
    }

    public void loadLocalMusic() {
        // Reads the music of playlist 1L. Errors are only logged, so the view keeps whatever it
        // showed before.
        addSubscription(AppRepository.getInstance().queryPlayListMusic(1L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {
                LogUtil.d("dlj-", "=onCompleted=");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("dlj-", "=onError=" + e.getMessage());
            }

            @Override
            public void onNext(List<LocalMusic> localMusics) {
                LogUtil.d("dlj-", "=onNext=" + (localMusics == null ? 0 : localMusics.size()));
                if (null != mvpView) {
                    // A null list is handed to the view as it is. The call is skipped when no view
                    // is attached.
                    mvpView.loadDataRefresh(localMusics);
                }
            }
        }));
    }

    public void rescanMusic() {
        if (mActivity == null) {
            return;
        }
        // scanLocalMusics receives 2 and the activity. The result dialog from onNext appears
        // before the completion toast and reload, because onNext items arrive before onCompleted.
        addSubscription(AppRepository.getInstance().scanLocalMusics(2,mActivity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {
                LogUtil.d("dlj", "=scanMusic=onCompleted=");
                ToastAUtil.showToast(mActivity,UiUtils.getString(R.string.music_scan_finish));
                // Reloading here rather than in onNext means the view shows the library only after
                // the scan has finished. On error no reload happens.
                loadLocalMusic();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("dlj", "=scanMusic=onError=" + e.getMessage());
                ToastAUtil.showToast(mActivity,UiUtils.getString(R.string.music_scan_finish));
            }

            @Override
            public void onNext(List<LocalMusic> localMusics) {
                LogUtil.d("dlj", "=scanMusic=onNext=" + (localMusics == null ? 0 : localMusics.size()));
                // The result dialog and its show event fire only for a non-empty result. The count
                // is passed to R.string.scan_tip as text: 12 songs gives the argument "12".
                if (localMusics != null && localMusics.size() > 0) {
                    PointEvent.youngtunes_scan_result_pop_sh(2);
                    TextAndTitleDialog textAndTitleDialog = new TextAndTitleDialog(mActivity,
                            UiUtils.getString( R.string.music_scan_finish),
                            UiUtils.getString( R.string.scan_tip, localMusics.size()+""),
                            R.string.ok_to_dismiss);
                    textAndTitleDialog.setListener(new TextAndTitleDialog.IGoListener() {

                        @Override
                        public void onGoClickListener() {
                            PointEvent.youngtunes_scan_result_pop_cl(2);
                        }
                    });
                    textAndTitleDialog.show();
                }
            }
        }));

    }

    /**
     * Opens the player storage screen with the local playlist's songs, starting at index 0 and
     * passing operateFrom and 3 through. Errors are silently ignored.
     */
    public void getLocalPlayListId(final int operateFrom) {
        addSubscription(AppRepository.getInstance().queryLocalPlayList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalPlayList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LocalPlayList localPlayList) {
                // All five checks must hold, so a missing activity, a null id or an empty song
                // list leaves the screen unchanged.
                if (null != mActivity && localPlayList != null && localPlayList.getId() != null && localPlayList.getLocalMusics() != null && localPlayList.getLocalMusics().size() > 0) {
                    // MUSIC_TYPE2 is set to false before each navigation, both here and in
                    // goLocalPlayList.
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
                    UIHelper.gotoPlayerStorageActivity(mActivity, localPlayList.getLocalMusics(), 0, operateFrom,3);
                }
            }
        }));
    }

    public void goLocalPlayList(final int from) {
        addSubscription(AppRepository.getInstance().queryLocalPlayList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalPlayList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LocalPlayList localPlayList) {
                if (mActivity != null && localPlayList != null && localPlayList.getId() != null && localPlayList.getLocalMusics() != null && localPlayList.getLocalMusics().size() > 0) {
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
                    // The playlist name is joined to an empty string, so a null name reaches the
                    // screen as the text "null" rather than failing.
                    UIHelper.goLocalPlayListActivity(mActivity, "" + localPlayList.getName(), localPlayList.getId(), true, false,from);
                }
            }
        }));
    }
}
