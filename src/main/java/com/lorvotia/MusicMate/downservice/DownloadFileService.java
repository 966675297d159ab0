/*
 * Keeps a queue of downloads keyed by youtubeId in allTaskList and drives it from intents:
 * onStartCommand reads a FileInfo extra, changes task status, persists it through DownloadSp and
 * calls resumTask, which hands waiting tasks to DownloadThreadManager while slots are free. Thread
 * results return through mDownloadThreadCallback, which updates status and reports to the bound
 * client through the Messenger stored on MSG_BIND and through broadcasts. onCreate reloads
 * unfinished type-3 database rows as waiting tasks, and saveFile renames a finished file and marks
 * its row type 6. Each command ends by refreshing the foreground notification, shown only while
 * isShowNotification is set.
 */
package com.lorvotia.MusicMate.downservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.notifications.NotificationUtils;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 下载服务，接收activity命令，控制线程下载，并将进度回传给activity
 */
public class DownloadFileService extends Service {

    public static long userid = 0;
    /**
     * onStartCommand compares the intent action against these strings; ACTION_MSG, ACTION_NOTWORK
     * and ACTION_DOWNLOAD_END are also used as actions of broadcasts the service sends itself.
     */
    public static final String ACTION_NEW_TASK = "ACTION_NEW_TASK";
    public static final String ACTION_STOP_OR_START = "STOP_OR_START";
    public static final String ACTION_MSG = "ACTION_MSG";
    public static final String ACTION_BEGIN = "BEGIN";
    public static final String ACTION_DELETE = "DELETE";
    /**
     * Broadcast when a task reports a full finish, with the youtubeId as the "obj" extra.
     */
    public static final String ACTION_DOWNLOAD_END = "com.emiao.down.DOWNLOAD_END";
    public static final String ACTION_NOTWORK = "NOTWORK";
    public static final String ACTION_ALL_STOP = "ALL_STOP";
    public static final String ACTION_ALL_START = "ALL_START";
    public static final String ACTION_NETWORK_STOP = "NETWORK_STOP";
    /**
     * ACTION_SHOW_Notification and ACTION_close_Notification only switch isShowNotification; the
     * notification itself is then rebuilt or removed at the end of onStartCommand.
     */
    public static final String ACTION_ALL_PAUSE = "ACTION_ALL_PAUSE";
    public static final String ACTION_SHOW_Notification = "ACTION_SHOW_Notification";
    public static final String ACTION_close_Notification = "ACTION_close_Notification";

    /**
     * Set only when a MSG_BIND message carrying replyTo arrives; while it is null sendMsgUI drops
     * every message.
     */
    private Messenger mActivityMessenger;
    // 本service下所有的下载任务缓存
    private LinkedHashMap<String, FileInfo> allTaskList = new LinkedHashMap<String, FileInfo>();
    /**
     * The same id is used for startForeground, notify and cancel, so each new notification
     * replaces the previous one.
     */
    private int PID = 2;
    private NotificationManager notificationManager;
    /**
     * Last notification built by oncreateNotification2; upNotification does nothing while this or
     * notificationBuilder is null.
     */
    private Notification notification = null;
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * alltask takes the first count found when it is still zero; endtask counts full finishes
     * while the notification is shown; downloadTask is the count of running rows made by
     * oncreateNotification2.
     */
    private int alltask = 0;
    private int endtask = 0;
    private int downloadTask = 0;
    /**
     * When false, startNotficationForeground removes the foreground notification on API 26+ and
     * posts nothing on older versions.
     */
    boolean isShowNotification = false;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The client talks to the service by sending messages to this Messenger, which delivers
        // them to mHandle.
        Messenger messenger = new Messenger(mHandle);
        IBinder iBinder = messenger.getBinder();
        return iBinder;
    }

    /**
     * Only MSG_BIND is acted on; any other message code is ignored.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.MSG_BIND:
                    // The reply Messenger from the client becomes the target of every later
                    // sendMsgUI call.
                    mActivityMessenger = msg.replyTo;
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化被停止的任务
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        // Reads every DownVideoBean row, not only the ones for this service, and filters them
        // below.
        ArrayList<DownVideoBean> downListBeans = liteOrm.query(DownVideoBean.class);
        if (downListBeans != null && downListBeans.size() > 0) {
            for (int i = 0; i < downListBeans.size(); i++) {
                DownVideoBean downVideoBean = downListBeans.get(i);
                // Only rows of type 3 that are not finished are reloaded; saveFile moves finished
                // rows to type 6, so those are never reloaded.
                if (downVideoBean.type == 3) {
                    if (downVideoBean.downStatus != Constants.STATUS_END) {
                        FileInfo info = new FileInfo();
                        info.name = downVideoBean.fileName;
                        info.url = downVideoBean.downUrl;
                        info.path = downVideoBean.getAddress2();
                        info.youtubeId = downVideoBean.getYoutubeId();
                        info.isAudio = downVideoBean.isAudio();
                        // Whatever status was stored, a reloaded task starts as waiting; nothing
                        // is started here, the first resumTask call does that.
                        info.status = Constants.STATUS_WAITTING;
                        info.videoType = downVideoBean.getVideoType();
                        allTaskList.put(info.youtubeId, info);
                    }
                }
            }
        }
        //init所有任务为空闲状态
        for (FileInfo fileInfo : allTaskList.values()) {
            if (fileInfo.status != Constants.STATUS_STOP && fileInfo.status != Constants.STATUS_END) {
                fileInfo.status = Constants.STATUS_WAITTING;
            }
        }
    }

    /**
     * 初始化 下载进度展示
     */
    private Notification oncreateNotification() {
        // Opens MainActivity with the action NOTIFY_TO_DOWNLOADDING; SINGLE_TOP reuses an activity
        // already on top, and FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same
        // request code 0.
        Intent launcherIntent = new Intent(DownloadFileService.this,
                MainActivity.class);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launcherIntent.setAction("NOTIFY_TO_DOWNLOADDING");
        PendingIntent pending = PendingIntent.getActivity(
                DownloadFileService.this, 0, launcherIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        String text = getResources().getString(R.string.my_downloads);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // From API 26 a notification needs a channel; channel "1" is created with its sound set to
        // null so updates make no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", text, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this).setChannelId("1");
            builder.setContentTitle(getResources().getString(R.string.my_downloads))
                    .setContentIntent(pending)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(getResources().getString(R.string.my_downloads))
                    .setContentIntent(pending)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            notification = builder.build();
        }
        return notification;
    }


    /**
     * Builds the task-count notification on channel "2", counting running rows from the database
     * first when the notification is to be shown.
     */
    private Notification oncreateNotification2() {


        ArrayList<DownVideoBean> downListBeans = LiteOrmHelper.getInstance().query(DownVideoBean.class);
        // When the notification is hidden the count is skipped, so downloadTask keeps its last
        // value.
        if (isShowNotification) {
            downloadTask = 0;
            for(int i=0;i<downListBeans.size();i++){
                DownVideoBean downVideoBean=downListBeans.get(i);
                // A row counts as running when its type is not 6 and its status is neither END nor
                // STOP; for rows of type 6, type 3 stopped and type 3 waiting, downloadTask ends
                // as 1.
                if(downVideoBean.type!=6&&downVideoBean.downStatus!=Constants.STATUS_END){
                    if(downVideoBean.downStatus!=Constants.STATUS_STOP){
                        downloadTask++;
                    }
                }
            }
            // alltask is set only while it is zero, so it keeps the first non-zero count.
            if(alltask==0){
                alltask=downloadTask;
            }
        }


        Intent launcherIntent = new Intent(DownloadFileService.this,
                MainActivity.class);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launcherIntent.setAction("NOTIFY_TO_DOWNLOADDING");
        PendingIntent pending = PendingIntent.getActivity(
                DownloadFileService.this, 0, launcherIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        String text2 = getResources().getString(R.string.app_name);
        // The content text is built from the running count and endtask, the number of tasks
        // finished while the notification was shown.
        String text = getString(R.string.download_task_num_type, downloadTask, endtask);
        // Stored in the field because closeNotification, upNotification and the pre-O branch of
        // startNotficationForeground use it after this call.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating channel "2" again on each call is allowed; the system keeps one channel per
            // id.
            NotificationChannel channel = new NotificationChannel("2", text2, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            // Kept in a field so upNotification can set new content text on it later.
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setChannelId("2")
                    .setContentTitle(getResources().getString(R.string.my_task_downloads))
                    .setContentIntent(pending)
                    .setContentText(text)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            notification = notificationBuilder.build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.my_task_downloads))
                    .setContentIntent(pending)
                    .setContentText(text)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
        }


        return notification;
    }

    /*
      更新 下载进度展示
     */
    private void upNotification() {
        // Recounts running rows the same way as oncreateNotification2 and posts the stored
        // notification under PID again.
        if (notification != null) {
            if (notificationBuilder != null) {
                int downing=0;
                ArrayList<DownVideoBean> downListBeans = LiteOrmHelper.getInstance().query(DownVideoBean.class);
                for(int i=0;i<downListBeans.size();i++){
                    DownVideoBean downVideoBean=downListBeans.get(i);
                    if(downVideoBean.type!=6&&downVideoBean.downStatus!=Constants.STATUS_END){
                        if(downVideoBean.downStatus!=Constants.STATUS_STOP)    {
                            downing++;
                        }
                    }
                }
                // The second number is the earlier count minus the current one; with downloadTask
                // 5 and downing 3 the text gets 3 and 2.
                String text = getString(R.string.download_task_num_type, downing, downloadTask-downing);
                notificationBuilder.setContentText(text);
                notificationManager.notify(PID, notification);
            }
        }
    }

    /*
      关闭 下载进度展示
     */
    private void closeNotification() {
        // On API 26+ the notification is the foreground one, so stopForeground(true) removes it;
        // on older versions it was posted with notify and is cancelled by id.
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                notificationManager.cancel(PID);
            }
        }
    }

    /**
     * msg回传activity
     *
     * @param info FileInfo
     * @param what msg
     */
    private void sendMsgUI(FileInfo info, int what) {
        // No client has bound yet, so the update is dropped rather than queued.
        if (mActivityMessenger == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = info;

        try {
            // A RemoteException here means the client's side is gone; it is only printed and the
            // download state is unchanged.
            mActivityMessenger.send(message);
        } catch (RemoteException e) {

            e.printStackTrace();
        }

    }

    /**
     * 发送广播给下载任务管理器
     *
     * @param action action
     * @param msg    msg
     */
    private void sendBroadcast(String action, Serializable msg) {
        // Sends an implicit broadcast whose "obj" extra holds the message, such as a text string
        // or a youtubeId.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("obj", msg);
        sendBroadcast(intent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without an action changes no task; it still refreshes the foreground
        // notification before returning.
        if (intent == null || intent.getAction() == null) {
            startNotficationForeground();
            return super.onStartCommand(intent, flags, startId);
        }
        // Actions NEW_TASK, STOP_OR_START and DELETE read fields of this extra, so callers must
        // put a "fileInfo" for them; the other actions do not use it.
        FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
        if (intent.getAction().equals(ACTION_NEW_TASK)) {
            // A new task needs a youtubeId, name and path; url is not checked here.
            if (TextUtils.isEmpty(fileInfo.youtubeId) || TextUtils.isEmpty(fileInfo.name) || TextUtils.isEmpty(fileInfo.path)) {
                sendBroadcast(ACTION_MSG, "无效下载地址");
            } else {
                // checkTask adds and starts the task; the "is_first_download" flag is then saved
                // through SPUtil.
                checkTask(fileInfo);
                SPUtil.saveData(App.getInstance(), "is_first_download", true);
            }
        } else if (intent.getAction().equals(ACTION_STOP_OR_START)) {

            // STOP_OR_START toggles one task: running or waiting tasks become stopped, any other
            // status is resumed.
            FileInfo info = allTaskList.get(fileInfo.youtubeId);
            // An unknown task is added as stopped; resumTask starts only waiting tasks, so this
            // entry waits for another toggle.
            if (info == null) {
                fileInfo.status = Constants.STATUS_STOP;
                allTaskList.put(fileInfo.youtubeId, fileInfo);
                resumTask();
            } else {
                // 有任务，修改任务状态
                if (info.status == Constants.STATUS_DOWNLOADING) {
                    info.status = Constants.STATUS_STOP;
                    // The thread is removed before resumTask so the freed slot can go to the next
                    // waiting task.
                    DownloadThreadManager.removeUrlThread(info.youtubeId);
                    resumTask();
                } else if (info.status == Constants.STATUS_WAITTING) {
                    // A waiting task has no thread yet, so only its status changes.
                    info.status = Constants.STATUS_STOP;
                    sendMsgUI(info, Constants.MSG_STOP);
                } else {
                    // Stopped, network-stopped or failed tasks restart at once if a slot is free;
                    // otherwise they wait for a later resumTask.
                    if (DownloadThreadManager.isFullThreadPool()) {
                        info.status = Constants.STATUS_WAITTING;
                        sendMsgUI(info, Constants.MSG_WAITTING);
                    } else {
                        info.status = Constants.STATUS_DOWNLOADING;
                        DownloadThreadManager.addUrlToDownloadingThread(info.youtubeId, info.url, info.getDownloadFilePath(), mDownloadThreadCallback);
                    }
                }
                // Every branch for a known task ends by persisting its new status.
                DownloadSp.getInstance(this).writeFileInfoList(info);
            }
        } else if (intent.getAction().equals(ACTION_ALL_STOP)) {
            // Expects a downloadType extra; ACTION_NETWORK_STOP marks all but user-stopped tasks
            // as network-stopped, any other value stops every task, and each task's thread is
            // removed either way.
            String downloadType = intent.getStringExtra("downloadType");
            // The loop runs over a copy, so changes to allTaskList during the loop do not
            // invalidate its iterator; putAll writes the same entries back afterwards.
            LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
            temp.putAll(allTaskList);
            for (FileInfo info : temp.values()) {
                if (downloadType.equals(ACTION_NETWORK_STOP)) {
                    if (info.status != Constants.STATUS_STOP) {
                        info.status = Constants.STATUS_NETWORK_STOP;
                        sendMsgUI(info, Constants.MSG_NETWORK_STOP);
                    }
                } else {
                    info.status = Constants.STATUS_STOP;
                    sendMsgUI(info, Constants.MSG_STOP);
                }
                DownloadThreadManager.removeUrlThread(info.youtubeId);
                DownloadSp.getInstance(this).writeFileInfoList(info);
            }
            allTaskList.putAll(temp);

        } else if (intent.getAction().equals(ACTION_ALL_START)) {
            // Does nothing without a downloadType extra; otherwise tasks are set to waiting by the
            // rules below and resumTask starts as many as slots allow.
            String downloadType = intent.getStringExtra("downloadType");
            LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
            if(downloadType!=null&&allTaskList!=null){
                temp.putAll(allTaskList);
                for (FileInfo info : temp.values()) {
                    if (downloadType.equals(ACTION_NETWORK_STOP)) {
                        // In the network case only tasks stopped by the network or by no network
                        // wake up; user-stopped tasks stay stopped.
                        if (info.status == Constants.STATUS_NETWORK_STOP || info.status == Constants.STATUS_NOTWORK) {
                            info.status = Constants.STATUS_WAITTING;
                            sendMsgUI(info, Constants.MSG_NETWORK_STOP);
                        }
                    } else {
                        // Otherwise every task that is neither running nor user-stopped becomes
                        // waiting and is persisted.
                        if (info.status == Constants.STATUS_DOWNLOADING || info.status == Constants.STATUS_STOP) {

                        } else {
                            info.status = Constants.STATUS_WAITTING;
                            DownloadSp.getInstance(this).writeFileInfoList(info);
                            sendMsgUI(info, Constants.MSG_WAITTING);
                        }
                    }
                }
                allTaskList.putAll(temp);
                resumTask();
            }

        } else if (intent.getAction().equals(ACTION_DELETE)) {
//             从正在下载线程池里删除线程
//             从配置文件里删除该项
            DataHolder.getInstance().removeTaskDownMap(fileInfo.youtubeId);
            // Deleting removes the task from the cache, its thread and DownloadSp, then decrements
            // nowNum and asks AddDataUtils to start pending downloads; resumTask is not called
            // here.
            allTaskList.remove(fileInfo.youtubeId);
            DownloadThreadManager.removeUrlThread(fileInfo.youtubeId);
            DownloadSp.getInstance(this).removeFileInfo(fileInfo);
            AddDataUtils.newInstance().nowNum--;
            AddDataUtils.newInstance().startAllDownload(getApplicationContext());
        } else if (intent.getAction().equals(ACTION_BEGIN)) {
            // BEGIN only starts waiting tasks into free slots.
            resumTask();
        } else if (intent.getAction().equals(ACTION_NOTWORK)) {
            // Every task that was not user-stopped is marked no-network and all threads are
            // removed.
            LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
            temp.putAll(allTaskList);
            for (FileInfo info : temp.values()) {
                if (info.status != Constants.STATUS_STOP) {
                    info.status = Constants.STATUS_NOTWORK;
                }
                DownloadThreadManager.removeUrlThread(info.youtubeId);
                DownloadSp.getInstance(this).writeFileInfoList(info);
            }
            allTaskList.putAll(temp);
            // This message carries a null obj, so the client has to handle MSG_NOTWORK without a
            // FileInfo.
            sendMsgUI(null, Constants.MSG_NOTWORK);
            sendBroadcast(ACTION_NOTWORK, "当前无可用网络连接");

        } else if (intent.getAction().equals(ACTION_ALL_PAUSE)) {
            // Tasks go back to waiting and their threads are removed, but resumTask is not called
            // and no UI message is sent, so they restart only on a later command that calls
            // resumTask.
            LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
            temp.putAll(allTaskList);
            for (FileInfo info : temp.values()) {
                if (info.status != Constants.STATUS_STOP) {
                    info.status = Constants.STATUS_WAITTING;
                }
                DownloadThreadManager.removeUrlThread(info.youtubeId);
                DownloadSp.getInstance(this).writeFileInfoList(info);
            }
            allTaskList.putAll(temp);
        } else if (intent.getAction().equals(ACTION_SHOW_Notification)) {
            // The flag alone; the notification appears through startNotficationForeground at the
            // end of this method.
            isShowNotification = true;
        } else if (intent.getAction().equals(ACTION_close_Notification)) {
            isShowNotification = false;
            // Removes the notification at once; startNotficationForeground below then sees the
            // flag cleared.
            closeNotification();
            Log.d("mylogdownload", "closeNotification---------");
        }

        // Every handled action ends here, so the foreground notification always reflects the
        // current flag and counts.
        startNotficationForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    /*
    开启前台服务，进行任务下载
     */
    private void startNotficationForeground() {
        // On API 26+ the service enters the foreground with a fresh notification on each command
        // and leaves it immediately when notifications are hidden, which also removes the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(PID, oncreateNotification2());
            Log.d("mylogdownload", "oncreateNotification211-------");
            if (!isShowNotification) {
                stopForeground(true);
                Log.d("mylogdownload", "stopForeground---------");
            }
        } else {
            // Before API 26 the notification is only posted while shown; notificationManager is
            // set inside oncreateNotification2 before notify uses it.
            if (isShowNotification) {
                Notification notification = oncreateNotification2();
                notificationManager.notify(PID, notification);
            }
            Log.d("mylogdownload", "oncreateNotification211-------oncreateNotification2----");
        }
    }

    /**
     * @param info FileInfo 检测当前的任务，保存后加入下载事件
     */
    private void checkTask(FileInfo info) {
        // 检测数据不为空
        if (info != null) {
            // 当任务已存在，回传通知，不继续往下走
            if (allTaskList.containsKey(info.youtubeId)) {
                // A youtubeId already in the cache is not added again; its state and thread are
                // untouched.
                sendBroadcast(ACTION_MSG, "视频正在缓存中");
                // 任务在本服务中不存在时，保存并添加
            } else {
                // A new task always starts as waiting; resumTask decides whether it gets a slot
                // now.
                info.status = Constants.STATUS_WAITTING;
                // 缓存该任务，并保存到数据库
                allTaskList.put(info.youtubeId, info);
                DownloadSp.getInstance(this).writeFileInfoList(info);
                resumTask();
            }
            // 任务不存在，服务停止
        } else {
            // With no task to add, the service stops itself.
            stopSelf();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        // Only running tasks are rewritten, as waiting, so their stored status is not left as
        // downloading once the service is gone.
        super.onDestroy();
        LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
        temp.putAll(allTaskList);
        if (temp.size() > 0) {
            for (FileInfo info : temp.values()) {
                if (info.status == Constants.STATUS_DOWNLOADING) {
                    info.status = Constants.STATUS_WAITTING;
                    DownloadSp.getInstance(this).writeFileInfoList(info);
                }
            }
        }

    }

    /*
      开始等待中的任务
     */
    private void resumTask() {
        // With no tasks there is nothing to start.
        if (allTaskList == null || allTaskList.size() < 1) {
            return;
        }
        LinkedHashMap<String, FileInfo> temp = new LinkedHashMap<String, FileInfo>();
        temp.putAll(allTaskList);
        for (FileInfo info : temp.values()) {
            // Waiting tasks are tried in insertion order of the LinkedHashMap, so tasks added
            // earlier get free slots first.
            if (info.status == Constants.STATUS_WAITTING) {
                // When a task cannot be added, any thread already held for its youtubeId is
                // removed and the task stays waiting for a later call.
                if (DownloadThreadManager.isAddAble(info.youtubeId)) {
                    // The thread is started first, then the task is marked downloading and
                    // persisted.
                    DownloadThreadManager.addUrlToDownloadingThread(info.youtubeId, info.url, info.getDownloadFilePath(), mDownloadThreadCallback);
                    info.status = Constants.STATUS_DOWNLOADING;
                    DownloadSp.getInstance(this).writeFileInfoList(info);
                } else {
                    if (DownloadThreadManager.isDownloading(info.youtubeId)) {
                        DownloadThreadManager.removeUrlThread(info.youtubeId);
                    }
                }
            }
        }
        allTaskList.putAll(temp);
    }


    /**
     * Receives results and progress from download threads, looking each task up by youtubeId in
     * allTaskList.
     */
    private DownloadFileThread.ICallback mDownloadThreadCallback = new DownloadFileThread.ICallback() {

        @Override
        public void downloadCompleted(String youtubeId, int downloadResultStatus, String msg) {
            FileInfo info = allTaskList.get(youtubeId);
            // A result for a task no longer in the cache, such as a deleted one, is ignored and
            // nowNum is not decremented.
            if (info == null) {
                return;
            }
            if (downloadResultStatus == 0) {
                // A code 0 with fewer bytes loaded than the total counts as a stop: total 1000 and
                // loaded 600 gives STOP, and the task stays cached.
                if (info.totalSize > info.loadingLength) {
                    info.status = Constants.STATUS_STOP;
                    DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                } else {
                    // The DataHolder entry and the end broadcast are sent before the short-file
                    // check below, so they also happen for a finish that runs again.
                    info.status = Constants.STATUS_END;
                    DataHolder.getInstance().removeTaskDownMap(youtubeId);
                    sendBroadcast(ACTION_DOWNLOAD_END, youtubeId);
                    // A finish with fewer than 45 bytes loaded, for example 30, is not renamed,
                    // saved or reported as finished: the task runs again and keeps its place in
                    // the list and its slot, so its next result is handled.
                    if(info.status == Constants.STATUS_END && info.loadingLength < 45){
                        info.status = Constants.STATUS_WAITTING;
                        DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                        resumTask();
                        return;
                    }else{
                        // Records the successful finish with the formatted total size, 1 for audio
                        // and 2 for video.
                        PointEvent.youngtunes_download_finished(info.youtubeId + "", "success", FileUtils.getFileSizeFormat(App.getInstance(), info.totalSize), info.isAudio ? 1 : 2, info.videoType, 0);
                        // The file is renamed and its row updated before MSG_FINISH, so the client
                        // sees the stored row already finished.
                        saveFile(info);
                        sendMsgUI(info, Constants.MSG_FINISH);
                    }
                    // The task leaves the cache only after a full finish, and resumTask gives its
                    // slot to the next waiting task.
                    allTaskList.remove(youtubeId);
                    resumTask();
                    Log.d("mylogdownload", "upNotification---------");
                    // While the notification is shown, the last finish closes it; any other finish
                    // raises endtask and rebuilds the notification with new counts.
                    if (isShowNotification) {
                        if (allTaskList.size() == 0) {
                            isShowNotification = false;
                            closeNotification();
                        } else {
                            endtask++;
                            startNotficationForeground();
                        }
                    }
                }
            } else if (downloadResultStatus == 2) {
                // Codes 2 and 3 set the same status and message; code 3 also records the event
                // with the thread's message.
                info.status = Constants.STATUS_NETWORK_STOP;
                DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                sendMsgUI(info, Constants.MSG_NETWORK_STOP);
            } else if (downloadResultStatus == 3) {
                info.status = Constants.STATUS_NETWORK_STOP;
                DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                sendMsgUI(info, Constants.MSG_NETWORK_STOP);

                PointEvent.youngtunes_download_finished(info.youtubeId + "", "下载异常：" + msg, FileUtils.getFileSizeFormat(App.getInstance(), info.totalSize), info.isAudio ? 1 : 2, info.videoType, 0);
            } else if (downloadResultStatus == 4) {

                // Code 4 leaves the task failed in the cache; a STOP_OR_START toggle can start it
                // again.
                info.status = Constants.STATUS_ERROR;
                DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                sendMsgUI(info, Constants.MSG_ERROR);
                PointEvent.youngtunes_download_finished(info.youtubeId + "", "下载异常：" + msg, FileUtils.getFileSizeFormat(App.getInstance(), info.totalSize), info.isAudio ? 1 : 2, info.videoType, 0);
            } else if (downloadResultStatus == 1) {
                // The task is sent as stopped to the client but becomes waiting, so the next
                // resumTask call restarts it.
                info.status = Constants.STATUS_WAITTING;
                DownloadSp.getInstance(DownloadFileService.this).writeFileInfoList(info);
                sendMsgUI(info, Constants.MSG_STOP);
            }
            // Every known result but a short finish that runs again, success or failure,
            // decrements nowNum and asks for pending downloads to start.
            AddDataUtils.newInstance().nowNum--;
            AddDataUtils.newInstance().startAllDownload(getApplicationContext());
        }

        @Override
        public void onProgress(String youtubeId, long fileSize, long loadSize, long speed) {

            // Progress for a task not in the cache is ignored.
            FileInfo info = allTaskList.get(youtubeId);
            if (info == null) {
                return;
            }
            info.totalSize = fileSize;
            info.loadingLength = loadSize;
            // speed adds up each reported amount until the next send; with three calls of 100, 200
            // and 300 in one window the client receives 600.
            info.speed += speed;
            // Percent of bytes loaded: 250 of 1000 gives 25.
            info.progress = (int) (loadSize / (float) fileSize * 100);
            long curTime = (new Date()).getTime();

            //for 超过1秒，发送
            if (info.currentTime == 0) {
                info.currentTime = curTime;
                info.speed = 0;
            } else if (curTime - info.currentTime > 1000) {
                //定时记录
                if (mActivityMessenger != null) {
                    // A separate FileInfo is sent so the client gets a snapshot rather than the
                    // object the callback keeps changing.
                    FileInfo data = new FileInfo();
                    data.speed = info.speed;
                    data.totalSize = info.totalSize;
                    data.loadingLength = info.loadingLength;
                    data.progress = info.progress;
                    data.status = info.status;
                    data.url = info.url;
                    data.youtubeId = info.youtubeId;
                    data.name = info.name;
                    data.path = info.path;

                    sendMsgUI(data, Constants.MSG_UPDATE_PROGRESS);
                }

                //resume
                info.currentTime = curTime;
                // Opens the next window with a zeroed speed sum.
                info.speed = 0;
            }
        }
    };

    /*
    保存文件处理
     */
    private void saveFile(FileInfo music){
        D.log("Other 保存完成时，下载进度过滤   " + music.progress);

        // Moves the file from its download path to its cash path; the result of renameTo is not
        // checked, and the row below is updated either way.
        File f = new File(music.getDownloadFilePath());
        File f1 = new File(music.getCashFilePath());
        f.renameTo(f1);

        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        // Looks up the rows with this youtube_id; only the first one found is updated.
        QueryBuilder<DownVideoBean> qb = QueryBuilder.create(DownVideoBean.class)
                .whereIn("youtube_id", music.youtubeId);
        ArrayList<DownVideoBean> downListBeans = liteOrm.query(qb);

        if (downListBeans != null && downListBeans.size() > 0) {
            DownVideoBean downVideoBean = downListBeans.get(0);
            // Type 6 marks the row finished; onCreate and the notification counts skip rows of
            // this type.
            downVideoBean.type = 6;
            // The status here is STATUS_END, set in downloadCompleted before saveFile is called.
            downVideoBean.downStatus = music.status;
            downVideoBean.setRead(true);
            liteOrm.update(downVideoBean, ConflictAlgorithm.Replace);

            PointEvent.down_show_notification();
            // Shows the completion notification for this file, using the row's name, id and
            // address2.
            NotificationUtils.getInstance(DownloadFileService.this).showComplateNotifyMain(downVideoBean.fileName, downVideoBean.id, downVideoBean.address2);

        }
        // Posts the String "onDownLoadList" on the default EventBus, reaching subscribers that
        // take a String event.
        EventBus.getDefault().post("onDownLoadList");

    }

    public void setForeground() {
    }


}
