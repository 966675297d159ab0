package com.lorvotia.MusicMate.downservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;

/**
 * Keeps the state of the service's tasks: each FileInfo in a preferences file under its id, and
 * its status and sizes on the task's download row, so the lists show them after a reload.
 */
public class DownloadSp {
    private static DownloadSp instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private DownloadSp(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("download_tasks", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadSp getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSp(context);
        }
        return instance;
    }

    public void writeFileInfoList(FileInfo info) {
        prefs.edit().putString(info.youtubeId, gson.toJson(info)).apply();
        for (DownVideoBean bean : LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class)
                .whereIn("youtube_id", info.youtubeId))) {
            bean.downStatus = info.status;
            bean.setProgress(info.progress);
            bean.setBytes_total(info.totalSize);
            bean.setByte_downed(info.loadingLength);
            LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
        }
    }

    public void removeFileInfo(FileInfo info) {
        prefs.edit().remove(info.youtubeId).apply();
    }
}
