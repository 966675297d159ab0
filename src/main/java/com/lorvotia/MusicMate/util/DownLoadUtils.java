package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.Constants;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Hands a chosen stream to DownloadFileService: each download gets a folder of its own in the
 * download folder ("Title_MP3_Audio/Title.mp3", as DownStreamUtils looks for it), its row is
 * written (type 3, waiting) and the service is sent a new task.
 */
public class DownLoadUtils {
    private static final Pattern NOT_IN_NAMES = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#]");
    private static DownLoadUtils instance;
    private final Context context;

    private DownLoadUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownLoadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadUtils(context);
        }
        return instance;
    }

    /** True when the download mode or the priority switch is on. */
    public static boolean getSwitch(Context context) {
        return SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                || (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
    }

    public void downAudios(Context context, String title, String youtubeId, AudioStream stream) {
        down(title, youtubeId + "mp3", stream, suffix(stream), true, 0, R.string.text_audio, null);
    }

    public void downVideos(Context context, String title, String youtubeId, VideoStream stream) {
        down(title, youtubeId + "mp4", stream, suffix(stream), false, 0, R.string.text_video, null);
    }

    /** A video from a direct link, saved as MP4 whatever the stream says. */
    public void downVideos2(Context context, String title, String id, VideoStream stream) {
        down(title, id + "mp4", stream, "MP4", false, 0, R.string.text_video, null);
    }

    /** A podcast episode; description is its show. */
    public void downPodcasts(Context context, String title, String description, String url, AudioStream stream) {
        down(title, url + "mp3", stream, suffix(stream), true, 2, R.string.text_podcast, description);
    }

    private static String suffix(Stream stream) {
        return MediaFormat.getSuffixById(stream.mediaFormat == null ? stream.format : stream.mediaFormat.id);
    }

    private void down(String title, String key, Stream stream, String suffix, boolean audio, int videofrom, int label, String uploader) {
        String name = NOT_IN_NAMES.matcher(title).replaceAll("");
        File dir = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(context)
                + "/" + name + "_" + suffix.toUpperCase() + "_" + context.getString(label));
        dir.mkdirs();
        File file = new File(dir, name + "." + suffix);

        LiteOrm orm = LiteOrmHelper.getInstance();
        List<DownVideoBean> rows = orm.query(QueryBuilder.create(DownVideoBean.class).whereIn("youtube_id", key));
        DownVideoBean bean = rows.isEmpty() ? new DownVideoBean() : rows.get(0);
        if (rows.isEmpty()) {
            bean.setYoutubeId(key);
            bean.videoFormat = audio ? 0 : 3;
            DataHolder.getInstance().addTaskDownMap(key);
        }
        bean.setAudio(audio);
        bean.setVideofrom(videofrom);
        bean.setUploader(uploader);
        bean.setFileName(file.getName());
        bean.setTitle(name);
        bean.setAddress(file.getPath());
        bean.setAddress2(dir.getPath());
        bean.setDownUrl(stream.url);
        bean.setVideoType(suffix);
        bean.setHasRenamed(true);
        bean.setProgress(0);
        bean.type = 3;
        bean.downStatus = Constants.STATUS_WAITTING;
        orm.insert(bean, ConflictAlgorithm.Replace);

        FileInfo info = new FileInfo();
        info.youtubeId = key;
        info.name = file.getName();
        info.path = dir.getPath();
        info.url = stream.url;
        info.isAudio = audio;
        info.videoType = suffix;
        info.status = Constants.STATUS_WAITTING;
        send(DownloadFileService.ACTION_NEW_TASK, info);
        // A service started just now has already taken the row as a waiting task of its own and
        // refuses the new one as a copy; BEGIN starts the waiting tasks either way.
        send(DownloadFileService.ACTION_BEGIN, info);
    }

    private void send(String action, FileInfo info) {
        Intent intent = new Intent(context, DownloadFileService.class).setAction(action).putExtra("fileInfo", info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
