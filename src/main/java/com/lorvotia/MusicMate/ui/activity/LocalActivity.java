/*
 * Shows the user's download records in a list and lets them clear all records, delete single ones,
 * or toggle the pause/resume control. Loading starts only after write-storage permission is
 * granted; the same callback also obtains the system DownloadManager. Each load runs on the io
 * scheduler and replaces mData on the main thread. Each load then posts a RefreshEvent on RxBus.
 * mPendingSelfRefresh counts these posts so the bus subscriber ignores its own events and reloads
 * only for events from elsewhere. Clear-all and single delete both go through AppRepository and
 * then reload the list.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.app.DownloadManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.RefreshEvent;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.adapter.DownloadAdapter;
import com.lorvotia.MusicMate.ui.adapter.LocalAdapter;
import com.lorvotia.MusicMate.ui.adapter.OnItemClickListener;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.shapps.mintubeapp.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载列表
 */

public class LocalActivity extends BaseActivity implements OnItemClickListener<DownVideoBean> {

    /**
     * Filled by LocalActivity_ViewBinding from the layout and set back to null when the binding is
     * unbound.
     */
    @BindView(R.id.local_videos)
    RecyclerView mListView;
    @BindView(R.id.ll_sus)
    View ll_sus;
    @BindView(R.id.ll_emptied)
    View ll_emptied;
    @BindView(R.id.layout_error)
    View error;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_all_sus)
    TextView mTvSus;
    @BindView(R.id.iv_sus)
    ImageView ivSus;

    LocalAdapter adapter;
    List<File> list;

    private DownloadAdapter mAdapter;
    /**
     * Holds which state the pause/resume control shows; onClick flips it before calling
     * switchPause.
     */
    private boolean isPause = false;
    /**
     * Shared by reference with mAdapter, so getData clears and refills it in place rather than
     * replacing the list.
     */
    private List<DownVideoBean> mData = new ArrayList<>();
    /**
     * Counts RefreshEvents this screen posted that its own subscriber has not yet seen. For
     * example, one load raises it from 0 to 1 and the matching event lowers it back to 0 without
     * reloading. Without this count, if the bus delivers the post back here, each reload would
     * post an event that triggers another reload.
     */
    private int mPendingSelfRefresh = 0;

    @OnClick({R.id.ll_sus, R.id.ll_emptied, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sus://全部暂停
                // Both branches flip the flag and update the label and icon. If switchPause
                // throws, the flag is restored and a no-downloading-task toast is shown.
                if (isPause) {
                    try {
                        isPause = false;
                        switchPause(isPause);
                    } catch (Exception e) {
                        isPause = true;
                        ToastAUtil.showToast(this, getResources().getString(R.string.no_downloading_task));
                    }
                } else {
                    try {
                        isPause = true;
                        switchPause(isPause);
                    } catch (Exception e) {
                        isPause = false;
                        ToastAUtil.showToast(this, getResources().getString(R.string.no_downloading_task));
                    }
                }
                break;
            case R.id.ll_emptied://清空
                try{
                    // Clears the stored records off the main thread. The list is reloaded whatever
                    // boolean comes back. Errors are swallowed, so a failed clear leaves the list
                    // as it was.
                    AppRepository.getInstance().clearVideo().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Boolean bool) {
                                    D.log("========delete-all"+bool);
                                    getData();
                                }
                            });
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 根据暂停状态设置View状态
     */
    private void switchPause(boolean paused) {
        // A paused state shows the resume-all text with the play icon. Otherwise it shows the
        // pause-all text with the pause icon.
        if (paused) {
            mTvSus.setText(R.string.all_resume_to_download);
            ivSus.setImageResource(R.drawable.ic_item_playall);
        } else {
            mTvSus.setText(R.string.all_suspended);
            ivSus.setImageResource(R.drawable.ic_all_pause);
        }
    }

    /**
     * A true value hides the list and shows the error panel with the no-task message. getData's
     * onError later overwrites that text with the exception message.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            tvError.setText(R.string.no_down_load_task);
        } else {
            mListView.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            tvError.setText(R.string.no_down_load_task);
        }
    }

    /**
     * Null until write-storage permission is granted, and single deletes do nothing while it is
     * null.
     */
    DownloadManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData runs only from the permission success callback. Its results come back through
        // the main-thread scheduler, so they are handled after onCreate has set the adapter.
        requestPermission();
        mAdapter = new DownloadAdapter(this, mData);
        mAdapter.setItemClickListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);

    }

    /**
     * Notifies the adapter first, then picks the list or the empty panel by size. A null or empty
     * mData shows the empty panel.
     */
    private void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
        if(mData != null && mData.size() != 0){
            showEmpty(false);
        }else{
            showEmpty(true);
        }
    }

    /**
     * A null result is treated as an empty list. On error, the empty panel shows the exception
     * message when one is present.
     */
    private void getData() {
        AppRepository.getInstance().getDownloads(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownVideoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmpty(true);
                        if (e.getMessage() != null) {
                            tvError.setText(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<DownVideoBean> videoBeanList) {
                        mData.clear();
                        if (videoBeanList != null) {
                            mData.addAll(videoBeanList);
                        }
                        D.log("==============获取结果=====" + (videoBeanList == null ? 0 : videoBeanList.size()));
                        refreshAdapter();
                        // Raised before posting so the count is already in place if the event is
                        // delivered back here at once.
                        mPendingSelfRefresh++;
                        RxBus.getInstance().post(new RefreshEvent());
                    }
                });
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local;
    }

    /**
     * Reacts only to RefreshEvent, on the main thread. The pending count decides whether an event
     * came from this screen's own getData.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Every other bus event is ignored. A RefreshEvent reloads the list unless
                        // this screen posted it itself.
                        if (o instanceof RefreshEvent) {
                            if (mPendingSelfRefresh > 0) {
                                mPendingSelfRefresh--;
                            } else {
                                getData();
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the delete icon is handled. It removes the system download by its tag id, then deletes
     * the stored record, then reloads.
     */
    @Override
    public void onItemClick(int position, DownVideoBean data, View view) {
        switch (view.getId()) {
            case R.id.iv_deletedown:
                // Before permission is granted there is no manager, so the tap is ignored.
                if(mManager == null)
                    return;
                mManager.remove(data.getDownTagId());
                AppRepository.getInstance().removeDownVideo(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean bool) {
                                D.log("========delete-one"+bool);
                                getData();
                            }
                        });
                break;
        }
    }

    /**
     * Only the success path is handled here. If permission is not granted, nothing loads and the
     * list stays empty.
     */
    private void requestPermission() {
        requestWriteStorage(new OnPerssiomison() {
            @Override
            public void onSucceed(int requestCode) {
                mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                getData();
            }
        });
    }
}
