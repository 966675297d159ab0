package com.lorvotia.MusicMate.util;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;

import java.io.File;

/**
 * Whether a song is already on the device, as audio or as video.
 */
public class MusicUtils {

    public static boolean getisHaveAudio(String youtubeId) {
        return isDownloaded(youtubeId + "mp3");
    }

    public static boolean getisHaveVideo(String youtubeId) {
        return isDownloaded(youtubeId + "mp4");
    }

    /**
     * True when a finished download row with this id still has its file.
     */
    private static boolean isDownloaded(String rowId) {
        for (DownVideoBean bean : LiteOrmHelper.getInstance()
                .query(QueryBuilder.create(DownVideoBean.class).whereIn("youtube_id", rowId))) {
            if (bean.getDownStatus() == 8 && bean.getAddress() != null && new File(bean.getAddress()).exists()) {
                return true;
            }
        }
        return false;
    }
}
