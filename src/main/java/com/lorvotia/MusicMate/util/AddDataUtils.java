/*
 * Keeps a queue of download tasks as DownVideoBean rows in the LiteOrm database and drives the
 * stream lookup for each one. The add methods insert new rows, or reactivate stored ones, by
 * setting type to 1 and posting "DOWN_POINT" on RxBus. A main-thread Handler then picks queued
 * rows and passes each to one of three parser methods, which fetch StreamInfo through
 * ExtractorHelper on an io thread. On success the stream goes to DownStreamUtils; on failure the
 * row is marked type 5. Type 1 rows are taken one at a time through YouToBeParser, type 2 rows
 * through the case 3 rescan and YouToBeParser3, and YouToBeParser2 serves one chosen row; nowNum,
 * the parsing3 set and the count of running download threads limit how many run at once. A
 * separate method rebuilds finished rows from files found on disk.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.DownloadFileThread;
import com.lorvotia.MusicMate.downservice.DownloadThreadManager;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.shapps.mintubeapp.utils.RxBus;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import rx.subscriptions.CompositeSubscription;

public class AddDataUtils {

    /**
     * Last Context passed to any entry point; case 1 of mhandle shows no error toast while it is
     * still null.
     */
    private Context context;
    public static String UP_DOWNLOAD = "com.lorvotia.MusicMate.util.UP_DOWNLOAD";
    /**
     * Cap on how many type 2 rows the case 3 rescan hands out before their answers arrive.
     */
    private final int MaxNum = 3;
    /**
     * Gate for YouToBeParser. It starts at 1, each start adds one, and a start is refused once the
     * value exceeds 3, so three starts pass (1→2, 2→3, 3→4) and the fourth is refused. The error
     * callback takes one back.
     */
    public int nowNum = 1;
    /**
     * False while a YouToBeParser lookup is in flight, so only one runs at a time; calls made
     * while it is false are dropped, not queued.
     */
    private boolean isopen;
    /** Ids of the rows that case 3 handed to YouToBeParser3 and that have no answer yet. */
    private final Set<String> parsing3 = new HashSet<>();

    private AddDataUtils() {
        isopen = true;
    }

    private static AddDataUtils instance;

    /**
     * Double-checked creation, from any thread (mhandle runs on the main thread).
     */
    public static AddDataUtils newInstance() {
        if (instance == null) {
            synchronized (AddDataUtils.class) {
                if (instance == null) {
                    instance = new AddDataUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个下载任务
     */
    public boolean addData(DownVideoBean bean, Context context) {
        // The id must be non-null and non-empty; otherwise nothing is stored and false is
        // returned.
        if (bean != null && bean.getYoutubeId() != null && bean.getYoutubeId().length() >= 1) {
            this.context = context;
            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            // Loads every stored row and compares ids one by one; the first row with the same id
            // decides the outcome.
            ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
            if (downVideoBeans != null && downVideoBeans.size() > 0) {
                for (int i = 0; i < downVideoBeans.size(); i++) {
                    DownVideoBean downVideoBean = downVideoBeans.get(i);
                    if (downVideoBean.getYoutubeId().equals(bean.getYoutubeId())) {
                        // Type 0 marks a stored row that may be queued again, and flipping it to 1
                        // puts it back where case 0 of mhandle looks. Any other type returns false
                        // with the already-downloaded toast.
                        if (downVideoBean.type == 0) {
                            downVideoBean.type = 1;
                            liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);
                            ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                            RxBus.getInstance().post("DOWN_POINT");
                            return true;
                        } else {
                            ToastAUtil.showToast(UiUtils.getContext(), context.getResources().getString(R.string.already_downed));
                            return false;
                        }

                    }
                }
                // No match: the bean becomes a new type 1 row, registered in DataHolder's task map
                // and inserted with Replace. This method sends no Handler message; type 1 rows are
                // parsed when message 0 is handled, as startAllDownload sends.
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                DataHolder.getInstance().addTaskDownMap(bean.getYoutubeId());
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            } else {
                // With an empty table the same insert path runs without any comparison.
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                DataHolder.getInstance().addTaskDownMap(bean.getYoutubeId());
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 添加一个下载任务
     */
    public void addDataList(List<DownVideoBean> downVideoBeans, Context context) {
        // A null or empty list returns at once, with no toast or ad.
        if (downVideoBeans == null || downVideoBeans.size() < 1) {
            return;
        } else {

            List<DownVideoBean> successList = new ArrayList<>();
            List<DownVideoBean> updateList = new ArrayList<>();
            int num = 0;
            this.context = context;
            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            ArrayList<DownVideoBean> downVideoBeans2 = liteOrm.query(DownVideoBean.class);
            if (downVideoBeans2 != null && downVideoBeans2.size() > 0) {
                // Each incoming bean is compared with every stored row. A match flips only stored
                // type 0 rows to 1, but a match of any type keeps the incoming bean from being
                // inserted. Incoming beans are not compared with each other, so two new beans with
                // the same id are both counted and inserted.
                for (int q = 0; q < downVideoBeans.size(); q++) {
                    DownVideoBean downVideoBean1 = downVideoBeans.get(q);
                    boolean canAdd = true;
                    for (int w = 0; w < downVideoBeans2.size(); w++) {
                        DownVideoBean downVideoBean = downVideoBeans2.get(w);
                        if (downVideoBean.getYoutubeId().equals(downVideoBean1.getYoutubeId())) {
                            if (downVideoBean.type == 0) {
                                downVideoBean.type = 1;
                                updateList.add(downVideoBean);
                            }
                            canAdd = false;
                        }
                    }
                    // num counts the new beans and feeds the toast below.
                    if (canAdd) {
                        num++;
                        downVideoBean1.type = 1;
                        successList.add(downVideoBean1);
                    }
                }

            } else {
                for (int q = 0; q < downVideoBeans.size(); q++) {
                    DownVideoBean downVideoBean1 = downVideoBeans.get(q);
                    downVideoBean1.type = 1;
                    successList.add(downVideoBean1);
                }
                // With an empty table every bean is new.
                num = successList.size();
            }
            if (successList.size() > 0) {
                // Inserts run on a fresh thread; after all of them it posts DOWN_POINT and sends
                // message 0 so the type 1 queue starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        for (int w = 0; w < successList.size(); w++) {
                            DownVideoBean downVideoBean = successList.get(w);
                            DataHolder.getInstance().addTaskDownMap(downVideoBean.getYoutubeId());
                            liteOrm.insert(downVideoBean, ConflictAlgorithm.Replace);

                        }
                        RxBus.getInstance().post("DOWN_POINT");
                        startAllDownload(context);
                    }
                }).start();
            }
            // Reactivated rows are written on their own thread, which also sends message 0. When
            // both threads run, message 0 arrives twice, and YouToBeParser drops whichever call
            // finds a lookup still open.
            if (updateList.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int w = 0; w < updateList.size(); w++) {
                            DownVideoBean downVideoBean = updateList.get(w);
                            liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);

                        }
                        RxBus.getInstance().post("DOWN_POINT");
                        startAllDownload(context);
                    }
                }).start();


            }
            // Shown right away, without waiting for the threads. For example, 5 beans with 2
            // already stored gives the values 5 and 2.
            String t1 = String.format(context.getString(R.string.download_add_success_num), downVideoBeans.size(), downVideoBeans.size() - num);
            ToastAUtil.showToast(UiUtils.getContext(), t1);
            AdInterstitialTool.getInstance().showAd(context, null);
        }
    }

    /**
     * 添加一个下载任务   音频
     */
    public boolean addDataSong(DownVideoBean bean, Context context) {
        // Same flow as addData, but a match gives no toast and a new row is not added to
        // DataHolder's task map.
        if (bean != null && bean.getYoutubeId() != null && bean.getYoutubeId().length() >= 1) {
            this.context = context;
            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
            if (downVideoBeans != null && downVideoBeans.size() > 0) {
                for (int i = 0; i < downVideoBeans.size(); i++) {
                    DownVideoBean downVideoBean = downVideoBeans.get(i);
                    if (downVideoBean.getYoutubeId().equals(bean.getYoutubeId())) {
                        if (downVideoBean.type == 0) {
                            downVideoBean.type = 1;
                            liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);
                            RxBus.getInstance().post("DOWN_POINT");
                            return true;
                        } else {
                            return false;
                        }

                    }
                }
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            } else {
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * 添加一个下载任务  视频
     */
    public boolean addDataVideo(DownVideoBean bean, Context context) {
        // Same flow as addData; only the already-downloaded text differs.
        if (bean != null && bean.getYoutubeId() != null && bean.getYoutubeId().length() >= 1) {
            this.context = context;
            LiteOrm liteOrm = LiteOrmHelper.getInstance();
            ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
            if (downVideoBeans != null && downVideoBeans.size() > 0) {
                for (int i = 0; i < downVideoBeans.size(); i++) {
                    DownVideoBean downVideoBean = downVideoBeans.get(i);
                    if (downVideoBean.getYoutubeId().equals(bean.getYoutubeId())) {
                        if (downVideoBean.type == 0) {
                            downVideoBean.type = 1;
                            liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);
                            ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                            RxBus.getInstance().post("DOWN_POINT");
                            return true;
                        } else {
                            ToastAUtil.showToast(UiUtils.getContext(), context.getResources().getString(R.string.already_downed_video));
                            return false;
                        }

                    }
                }
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                DataHolder.getInstance().addTaskDownMap(bean.getYoutubeId());
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            } else {
                AdInterstitialTool.getInstance().showAd(context, null);
                bean.type = 1;
                DataHolder.getInstance().addTaskDownMap(bean.getYoutubeId());
                liteOrm.insert(bean, ConflictAlgorithm.Replace);
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.start_downloading));
                RxBus.getInstance().post("DOWN_POINT");
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * Holds only the most recent subscription; each parser call overwrites it.
     */
    private Disposable currentWorker;
    private CompositeSubscription mCompositeSubscription;

    /**
     * 下载
     */
    public
    synchronized
    void YouToBeParser(DownVideoBean bean) {
        // The method is synchronized on the instance, so callers cannot interleave the isopen and
        // nowNum checks; the callbacks run later on the main thread.
        if (bean == null) {
            return;
        }
        if (bean.getYoutubeId() == null) {
            return;
        }
        // The download list is told to refresh even when the call is dropped below.
        sendBroadcastReceiver();
        if (isopen) {
            isopen = false;
            // A refused start reopens the gate and leaves nowNum unchanged.
            if (nowNum > 3) {
                isopen = true;
                return;
            }
            nowNum++;
            // The stored id carries a three-character format suffix that getYoutubeId strips
            // before the watch-page URL is built. The lookup runs on an io thread and both
            // callbacks run on the main thread.
            currentWorker = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + getYoutubeId(bean.getYoutubeId()), true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((@NonNull StreamInfo result) -> {
                        // On success the gate reopens and, two seconds later, message 0 picks the
                        // first type 1 row for the next lookup.
                        isopen = true;
                        startDownLoad(result, bean.videoFormat);
                        Message message = new Message();
                        message.what = 0;
                        mhandle.sendMessageDelayed(message, 2000);

                    }, (@NonNull Throwable throwable) -> {
                        // On failure the gate reopens and the error text goes to case 1 at once.
                        isopen = true;
                        if (mhandle != null) {
                            Message message = new Message();
                            message.obj = throwable.getMessage();
                            message.what = 1;
                            mhandle.sendMessage(message);
                        }

                        // videoFormat codes 0, 1 and 3 are logged as MP3, M4A and MP4; other codes
                        // log nothing.
                        if (bean.videoFormat == 0) {
                            PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP3", "1", "解析失败ytb：" + throwable.getMessage());
                        } else if (bean.videoFormat == 1) {
                            PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "M4A", "1", "解析失败ytb：" + throwable.getMessage());
                        } else if (bean.videoFormat == 3) {
                            PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP4", "1", "解析失败ytb：" + throwable.getMessage());
                        }
                        // Only the first stored row with the same id becomes type 5; rows with a
                        // null id are skipped.
                        LiteOrm liteOrm = LiteOrmHelper.getInstance();
                        ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
                        for (int i = 0; i < downVideoBeans.size(); i++) {
                            DownVideoBean downVideoBean1 = downVideoBeans.get(i);
                            if (downVideoBean1 != null && downVideoBean1.getYoutubeId() != null) {
                                if (downVideoBean1.getYoutubeId().equals(bean.getYoutubeId())) {
                                    downVideoBean1.type = 5;
                                    liteOrm.update(downVideoBean1, ConflictAlgorithm.Replace);
                                    break;
                                }
                            }
                        }
                        // The slot is returned and message 0 is sent without delay, so the next
                        // type 1 row is tried. The failed row is no longer type 1 and is not
                        // picked again.
                        nowNum--;
                        Message message = new Message();
                        message.what = 0;
                        mhandle.sendMessage(message);
                        sendBroadcastReceiver();
                    });
        }
    }


    public
    synchronized
    void YouToBeParser2(DownVideoBean bean) {
        // Null, missing or empty ids return without sending any message.
        if (bean == null) {
            return;
        }
        if (bean.getYoutubeId() == null) {
            return;
        }
        if (bean.getYoutubeId().length() < 1) {
            return;
        }
        // While three or more download threads run, the same bean is re-sent as message 2 every
        // two seconds until getDownloadNum reports fewer.
        if (getDownloadNum()) {
            Message message = new Message();
            message.what = 2;
            message.obj = bean;

            mhandle.sendMessageDelayed(message, 2000);
            return;
        }
        // There is no isopen or nowNum gate here, and success sends no message 0, so only this
        // bean is handled.
        currentWorker = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + getYoutubeId(bean.getYoutubeId()), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((@NonNull StreamInfo result) -> {
                    startDownLoad(result, bean.videoFormat);

                }, (@NonNull Throwable throwable) -> {
                    // The error toast is delayed two seconds; the first stored row with this id
                    // then becomes type 5 and the list is told to refresh.
                    if (mhandle != null) {
                        Message message = new Message();
                        message.obj = throwable.getMessage();
                        message.what = 1;
                        mhandle.sendMessageDelayed(message, 2000);
                    }

                    if (bean.videoFormat == 0) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP3", "1", "解析失败ytb：" + throwable.getMessage());
                    } else if (bean.videoFormat == 1) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "M4A", "1", "解析失败ytb：" + throwable.getMessage());
                    } else if (bean.videoFormat == 3) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP4", "1", "解析失败ytb：" + throwable.getMessage());
                    }
                    LiteOrm liteOrm = LiteOrmHelper.getInstance();
                    ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
                    for (int i = 0; i < downVideoBeans.size(); i++) {
                        DownVideoBean downVideoBean1 = downVideoBeans.get(i);
                        if (downVideoBean1.getYoutubeId().equals(bean.getYoutubeId())) {
                            downVideoBean1.type = 5;
                            liteOrm.update(downVideoBean1, ConflictAlgorithm.Replace);
                            break;
                        }
                    }
                    sendBroadcastReceiver();
                });
    }

    public
    synchronized
    void YouToBeParser3(DownVideoBean bean) {

        // When downloads are busy, a case 3 rescan is scheduled instead of a retry of this bean,
        // so the next type 2 row is chosen again from the table. The bean is not checked for null;
        // case 3 passes only stored rows.
        if (getDownloadNum()) {
            Message message = new Message();
            message.what = 3;
            mhandle.sendMessageDelayed(message, 2000);
            return;
        }
        currentWorker = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + getYoutubeId(bean.getYoutubeId()), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((@NonNull StreamInfo result) -> {
                    // Removing the id in either callback frees a slot in parsing3. The success
                    // path sends no message, so further type 2 rows wait for a later message 3.
                    parsing3.remove(bean.getYoutubeId());
                    startDownLoad(result, bean.videoFormat);

                }, (@NonNull Throwable throwable) -> {
                    parsing3.remove(bean.getYoutubeId());
                    if (mhandle != null) {
                        Message message = new Message();
                        message.obj = throwable.getMessage();
                        message.what = 1;
                        mhandle.sendMessageDelayed(message, 2000);
                    }

                    if (bean.videoFormat == 0) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP3", "1", "解析失败ytb：" + throwable.getMessage());
                    } else if (bean.videoFormat == 1) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "M4A", "1", "解析失败ytb：" + throwable.getMessage());
                    } else if (bean.videoFormat == 3) {
                        PointEvent.down_all_type_cl(getYoutubeId(bean.getYoutubeId()), bean.fileName, "MP4", "1", "解析失败ytb：" + throwable.getMessage());
                    }
                    LiteOrm liteOrm = LiteOrmHelper.getInstance();
                    ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
                    for (int i = 0; i < downVideoBeans.size(); i++) {
                        DownVideoBean downVideoBean1 = downVideoBeans.get(i);
                        if (downVideoBean1.getYoutubeId().equals(bean.getYoutubeId())) {
                            downVideoBean1.type = 5;
                            liteOrm.update(downVideoBean1, ConflictAlgorithm.Replace);
                            break;
                        }
                    }
                    sendBroadcastReceiver();
                });
    }


    /**
     * Runs on the main thread, whichever thread made the instance (the rescan's may be first).
     * Overriding dispatchMessage routes every message through this switch.
     */
    private Handler mhandle = new Handler(Looper.getMainLooper()) {


        @Override
        public void dispatchMessage(Message msg) {
            // what 0 advances the type 1 queue, 1 shows an error text, 2 retries YouToBeParser2
            // for the bean in obj, and 3 rescans type 2 rows.
            switch (msg.what) {
                case 0:
                    // Only the first type 1 row in table order is tried. If YouToBeParser is busy,
                    // the call is dropped, and the open lookup's callback sends message 0 again.
                    LiteOrm liteOrm = LiteOrmHelper.getInstance();
                    ArrayList<DownVideoBean> downVideoBeans = liteOrm.query(DownVideoBean.class);
                    for (int i = 0; i < downVideoBeans.size(); i++) {
                        DownVideoBean downVideoBean1 = downVideoBeans.get(i);
                        if (downVideoBean1.type == 1) {
                            YouToBeParser(downVideoBean1);
                            break;
                        }
                    }
                    break;
                case 1:
                    // context is only checked here; the toast itself goes through
                    // UiUtils.getContext().
                    if (context == null) {
                        return;
                    }
                    String errorinfo = (String) msg.obj;
                    ToastAUtil.showToast(UiUtils.getContext(), errorinfo);
                    break;
                case 2:
                    // obj carries the bean from YouToBeParser2 or startOneDownLoad.
                    DownVideoBean bean = (DownVideoBean) msg.obj;
                    YouToBeParser2(bean);
                    break;
                // Passes type 2 rows to YouToBeParser3, at most MaxNum at a time, skipping rows
                // still being parsed. When busy or at that count, one case 3 rescan is scheduled
                // and the loop stops.
                case 3:

                    LiteOrm liteOrm2 = LiteOrmHelper.getInstance();
                    ArrayList<DownVideoBean> downVideoBeans2 = liteOrm2.query(DownVideoBean.class);
                    for (int i = 0; i < downVideoBeans2.size(); i++) {
                        DownVideoBean downVideoBean1 = downVideoBeans2.get(i);
                        if (downVideoBean1.type == 2 && !parsing3.contains(downVideoBean1.getYoutubeId())) {
                            if (parsing3.size() >= MaxNum || getDownloadNum()) {
                                Message message = new Message();
                                message.what = 3;
                                sendMessageDelayed(message, 2000);
                                break;
                            }
                            // The id is added before the call, so a rescan that runs before the
                            // answer skips this row; the callbacks in YouToBeParser3 remove it.
                            parsing3.add(downVideoBean1.getYoutubeId());
                            YouToBeParser3(downVideoBean1);


                        }
                    }
                    break;
            }

        }
    };

    /**
     * Posts the string "onDownLoadList" on the default EventBus; sent on each YouToBeParser call
     * and after every parse failure.
     */
    private void sendBroadcastReceiver() {
        EventBus.getDefault().post("onDownLoadList");
    }

    /**
     * Entry point for type 1 rows: message 0 starts the YouToBeParser chain on the main thread.
     */
    public void startAllDownload(Context context1) {
        this.context = context1;
        Message message = new Message();
        message.what = 0;
        mhandle.sendMessage(message);
    }

    /**
     * Entry point for type 2 rows: message 3 runs the rescan.
     */
    public void startMainAllDownload(Context context1) {
        this.context = context1;
        Message message = new Message();
        message.what = 3;
        mhandle.sendMessage(message);
    }


    /**
     * Stores the row as type 1 and sends it straight to YouToBeParser2 through message 2,
     * bypassing the isopen gate. Because the row is now type 1, a later message 0 may pick it as
     * well.
     */
    public void startOneDownLoad(Context context1, DownVideoBean downVideoBean) {
        downVideoBean.type = 1;
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);
        this.context = context1;
        Message message = new Message();
        message.what = 2;
        message.obj = downVideoBean;
        mhandle.sendMessage(message);
    }


    /**
     * Drops the last three characters, the format suffix in ids such as "abc123mp3", giving
     * "abc123". A string shorter than three characters throws StringIndexOutOfBoundsException;
     * null returns null.
     */
    public String getYoutubeId(String str) {
        if (str != null) {
            return str.substring(0, str.length() - 3);
        } else {
            return null;
        }

    }


    public
    synchronized
    void startDownLoad(StreamInfo streamInfo, int video) {

        // Hands the stream, its name and the format code (0, 1 or 3 as logged above) to
        // DownStreamUtils.
        DownStreamUtils.getInstance().setupActionBarHandler(streamInfo, streamInfo.name, video);
    }


    /**
     * 对id进行清理
     */
    public String getYoutubeIdNew(String str) {
        // Every occurrence of each of the four suffixes is removed, wherever it sits:
        // "abc.mp3.playTemp" gives "abc". Null or empty input returns an empty string.
        if (str == null || TextUtils.isEmpty(str)) {
            return "";
        } else {
            String cleanedId = str;
            if (cleanedId.contains(".mp3")) {
                cleanedId = cleanedId.replace(".mp3", "");
            }
            if (cleanedId.contains(".m4a")) {
                cleanedId = cleanedId.replace(".m4a", "");
            }
            if (cleanedId.contains(".mp4")) {
                cleanedId = cleanedId.replace(".mp4", "");
            }
            if (cleanedId.contains(".playTemp")) {
                cleanedId = cleanedId.replace(".playTemp", "");
            }
            return cleanedId;
        }
    }

    public void refershDownVideoBeanDb(Context context, OnCallbackListener onCallbackListener) {

        if (context == null) {
            context = App.getInstance();
        }
        final Context context1 = context;
        // Runs on the caller's thread and queries the table once for each file.
        List<File> newstVideoInfos2 = FileUtils.getDownLoadFiles(context1);
        synchronized (newstVideoInfos2) {
            if (newstVideoInfos2 != null) {
                for (int i = 0; i < newstVideoInfos2.size(); i++) {
                    if (newstVideoInfos2.get(i) != null) {
                        // Null and zero-length files are skipped.
                        if (newstVideoInfos2.get(i).length() != 0) {
                            // whereIn with a single value matches rows whose address equals this
                            // path.
                            List<DownVideoBean> downVideoBeans44 = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                                    .whereIn("address", newstVideoInfos2.get(i).getPath()));
                            if (downVideoBeans44 != null && downVideoBeans44.isEmpty()) {
                                // A file with no row at its path yields a fresh row keyed by its
                                // path. The insert uses Replace.
                                DownVideoBean downVideoBean1 = new DownVideoBean();
                                downVideoBean1.setAddress(newstVideoInfos2.get(i).getPath());
                                if (Utility.getFileType(newstVideoInfos2.get(i).getAbsolutePath()) == Utility.FileType.VIDEO) {
                                    downVideoBean1.setAudio(false);
                                } else {
                                    downVideoBean1.setAudio(true);
                                }
                                // The path is the fallback id when the name has no "=ytb" marker.
                                downVideoBean1.setYoutubeId(newstVideoInfos2.get(i).getPath());
                                downVideoBean1.setFileName(newstVideoInfos2.get(i).getName());
                                downVideoBean1.setTitle(newstVideoInfos2.get(i).getName() + Config.getSuffTemp());
                                downVideoBean1.setType(6);

                                // For a name such as "abc123=ytbSong.mp3", the marker sits at
                                // index 6, so the id becomes "abc123mp3" for audio or "abc123mp4"
                                // for video. The text after the four marker characters,
                                // "Song.mp3", becomes file name and title; a name that ends right
                                // after the marker keeps its full name.
                                if (!TextUtils.isEmpty(newstVideoInfos2.get(i).getName()) && newstVideoInfos2.get(i).getName().contains("=ytb")) {
                                    int indexYtb = newstVideoInfos2.get(i).getName().indexOf("=ytb");
                                    if (indexYtb > -1 && newstVideoInfos2.get(i).getName().length() > indexYtb) {
                                        String newYtbId = newstVideoInfos2.get(i).getName().substring(0, indexYtb);
                                        if (downVideoBean1.isAudio()) {
                                            downVideoBean1.setYoutubeId(newYtbId + "mp3");
                                        } else {
                                            downVideoBean1.setYoutubeId(newYtbId + "mp4");
                                        }
                                        if (newstVideoInfos2.get(i).getName().length() > indexYtb + 4) {
                                            String newName = newstVideoInfos2.get(i).getName().substring(indexYtb + 4, newstVideoInfos2.get(i).getName().length());
                                            downVideoBean1.setFileName(newName);
                                            downVideoBean1.setTitle(newName + Config.getSuffTemp());
                                        }
                                    }
                                }


                                // The last three characters of the name give the extension, for
                                // example "mp3", which sets format code 0, 1 or 3 as the parsers
                                // log them. Any other extension leaves videoFormat at its default.
                                String newType = newstVideoInfos2.get(i).getName().substring(newstVideoInfos2.get(i).getName().length() - 3, newstVideoInfos2.get(i).getName().length());
                                downVideoBean1.setVideoType(newType);
                                // The row is stored as finished: status 8, progress 100, the local
                                // path as download URL and the loop index as tag.
                                downVideoBean1.setDownStatus(8);
                                downVideoBean1.setHasRenamed(true);
                                downVideoBean1.setIsunlock(0);
                                downVideoBean1.setIsfree(false);
                                downVideoBean1.setProgress(100);
                                downVideoBean1.setDownUrl(newstVideoInfos2.get(i).getPath());
                                downVideoBean1.setDownTagId(i);
                                if (newType.equals("mp3")) {
                                    downVideoBean1.videoFormat = 0;
                                } else if (newType.equals("m4a")) {
                                    downVideoBean1.videoFormat = 1;
                                } else if (newType.equals("mp4")) {
                                    downVideoBean1.videoFormat = 3;
                                }
                                // Paths under a "_Podcast/" folder get source 2, "_Audio/" and
                                // "_Video/" get 0, and others keep the default.
                                if (newstVideoInfos2.get(i).getPath().contains("_Podcast/")) {
                                    downVideoBean1.setVideofrom(2);
                                } else if (newstVideoInfos2.get(i).getPath().contains("_Audio/")) {
                                    downVideoBean1.setVideofrom(0);
                                } else if (newstVideoInfos2.get(i).getPath().contains("_Video/")) {
                                    downVideoBean1.setVideofrom(0);
                                }

                                LiteOrmHelper.getInstance().insert(downVideoBean1, ConflictAlgorithm.Replace);
                            }

                            // The flag is set only when the last file in the list is non-null and
                            // non-empty, whether or not a row was inserted for it.
                            if (i == newstVideoInfos2.size() - 1) {
                                SharedPreferencesUtil.setBoolean(App.getInstance(), "LOCAL_OR_SQLITE", true);
                            }
                        }
                    }
                }
                // onSuccess runs once after the loop, on the same thread, whenever the list is
                // non-null.
                if (onCallbackListener != null) {
                    onCallbackListener.onSuccess();
                }
            }
        }
    }


    /**
     * Counts threads in DownloadThreadManager.mThreadList that are non-null and not stopping, and
     * returns true at three or more. For example, 3 active and 1 stopping gives true; 2 active
     * gives false.
     */
    private boolean getDownloadNum() {
        int num = 0;
        List<DownloadFileThread> mthreads = DownloadThreadManager.mThreadList;
        for (DownloadFileThread thread : mthreads) {
            if (thread != null) {
                if (!thread.isStoping()) {
                    num++;
                }
            }
        }
        if (num >= 3) {

            return true;
        }
        return false;
    }

    /**
     * Called by refershDownVideoBeanDb once its scan ends.
     */
    public interface OnCallbackListener {
        void onSuccess();
    }
}
