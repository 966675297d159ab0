/*
 * Loads the download records and hands every record whose status is not 8 to an IDowningFragView,
 * sorted into video, audio and podcast lists. The three lists are fields created once in the
 * constructor and cleared on every filterDowns call, so the view receives the same list objects
 * each time with new contents. Removing one task, clearing all tasks, and an "RX_RED_POINT" event
 * on RxBus each end in loadDowningDatas(false), which keeps the view in step with the repository.
 * Clearing all goes through a confirmation dialog, then removes DownloadManager requests before
 * clearing the stored records.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.mvp.views.IDowningFragView;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DowningFragPresenter extends BasePresenter<IDowningFragView> {
    public static final String TAG = "DowningFragPresenter";
    /**
     * Needed to read downloads and reach the DownloadManager. When it is null, loadDowningDatas
     * does nothing and clearDownTask skips the DownloadManager step.
     */
    private Activity mActivity;

    public DowningFragPresenter(Activity activity, IDowningFragView iDViewInfoView) {
        super(iDViewInfoView);
        mActivity = activity;
        audios = new ArrayList<>();
        podcasts = new ArrayList<>();
        videos = new ArrayList<>();
    }

    public void loadDowningDatas(boolean isExpand) {
        if (mActivity == null) {
            return;
        }
        // An error is handled like an empty result, so the view gets three empty lists rather than
        // keeping stale ones. With isExpand, every group is also expanded after the lists arrive.
        addSubscription(AppRepository.getInstance().getDownloads(mActivity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownVideoBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                filterDowns(null,isExpand);
            }

            @Override
            public void onNext(List<DownVideoBean> downVideoBeans) {
                filterDowns(downVideoBeans,isExpand);
            }
        }));
    }

    private List<DownVideoBean> videos;
    private List<DownVideoBean> audios;
    private List<DownVideoBean> podcasts;

    /**
     * Drops null entries and entries with status 8. Each remaining entry goes to audios when
     * isAudio is set and getVideofrom() is not 2, to podcasts when isAudio is set and it is 2, and
     * to videos otherwise. For example, an audio entry with videofrom 2 lands in podcasts unless
     * its status is 8, in which case it is dropped.
     */
    private void filterDowns(@Nullable List<DownVideoBean> data, boolean isExpand) {
        // Clearing first means a null or empty input leaves three empty lists for the view.
        videos.clear();
        podcasts.clear();
        audios.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    if (data.get(i).getDownStatus() == 8) {
                    } else {
                        if (data.get(i).isAudio()) {
                            if(data.get(i).getVideofrom()!= 2) {
                                audios.add(data.get(i));
                            }else{
                                podcasts.add(data.get(i));
                            }
                        } else {
                            videos.add(data.get(i));
                        }
                    }
                }
            }
        }
        if (mvpView != null) {
            mvpView.onLoadDataSuccess(videos,audios,podcasts);
            if (isExpand) {
                mvpView.expandAll();
            }
        }
    }

    /**
     * @param bean 删除下载任务
     */
    public void removeOneDownTask(final DownVideoBean bean) {
        // Reloads after both success and error, so the list is re-read from the repository
        // whatever the removal returned.
        addSubscription(AppRepository.getInstance().removeDownVideo(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadDowningDatas(false);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                loadDowningDatas(false);
            }
        }));
    }

    /**
     * clearVideo starts only after the download list has been read for the DownloadManager
     * cancellation. clearVideo runs even without an activity, and only it triggers the
     * reload.
     */
    public void clearDownTask() {
        if (mActivity != null) {
            // If reading fails, the DownloadManager step is skipped but the stored records are
            // still cleared.
            addSubscription(AppRepository.getInstance().getDownloads(mActivity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownVideoBean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    clearStoredVideos();
                }

                @Override
                public void onNext(List<DownVideoBean> downVideoBeans) {
                    if (downVideoBeans != null) {
                        if (downVideoBeans != null && downVideoBeans.size() > 0) {
                            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                            for (int i = 0; i < downVideoBeans.size(); i++) {
                                // Entries with status 2 keep their DownloadManager request. Every
                                // other entry's request is removed by its getDownTagId.
                                if (downVideoBeans.get(i).getDownStatus() != 2) {
                                    downloadManager.remove(downVideoBeans.get(i).getDownTagId());
                                }
                            }
                        }
                    }
                    clearStoredVideos();
                }
            }));
        } else {
            clearStoredVideos();
        }
    }

    /**
     * Clears all stored download records, then reloads with isExpand false after either success or
     * error.
     */
    private void clearStoredVideos() {
        addSubscription(AppRepository.getInstance().clearVideo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadDowningDatas(false);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                D.log("========delete-all" + aBoolean);
                loadDowningDatas(false);
            }
        }));
    }

    @Override
    protected void subjectEvents() {
        addSubscription(
                RxBus.getInstance().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                D.log("DowningFragPresenter" + "=======" + o.toString());
                                if (o.equals("RX_RED_POINT")) {
                                    loadDowningDatas(false);
                                }
                            }
                        })
                , RxBus.defaultSubscriber()
        );
    }

    /**
     * Assigned from the DialogUtil return value and read by both click listeners, which run only
     * after that assignment.
     */
    private Dialog dialog;

    public void showCancelAllConfimDialog() {
        if (mActivity == null) {
            return;
        }
        // The first listener clears every task and then dismisses the dialog. The second only
        // dismisses it.
        dialog = DialogUtil.showSignOutDialog(mActivity, R.string.cancel_all_task, R.string.cancel, R.string.ok_to_dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDownTask();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
