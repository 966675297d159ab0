/*
 * Keeps one shared downloader that turns a YouTube video id or a podcast URL into a single audio
 * or video stream and hands it to DownLoadUtils. For video ids, ExtractorHelper fetches the
 * StreamInfo on an io thread. setupActionBarHandler then runs on the main thread, picks a stream
 * by download type, deletes any earlier file for the same title and format, starts the download
 * and posts "DOWN_POINT" on RxBus. The stream list fields and the pending extraction in
 * currentWorker are shared state that each new call replaces. getDownloadEndFile rebuilds the same
 * folder and file path to find a finished or partial download.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.newplayer.util.ListHelper;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DownStreamUtils {

    public static final String TAG = "DownStreamUtils";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownStreamUtils sInstance;

    /**
     * The one extraction in flight; replaced by each startDownLoading call and cancelled by
     * onDispose.
     */
    private Disposable currentWorker = null;

    /**
     * Rebuilt by every setupActionBarHandler, getDownLoadIsHave or podcast call, so values from an
     * earlier call never carry over.
     */
    private ArrayList<VideoStream> sortedStreamVideosList;
    private ArrayList<AudioStream> sortedStreamAudioList;

    private DownStreamUtils() {
    }

    /**
     * Lazily creates the single instance, checking once without the lock and again inside it so
     * only one thread constructs it.
     */
    public static DownStreamUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownLoadUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownStreamUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开始下载
     */
    public void startDownLoading(String youtubeId, String title, int currentDownType) {
        // Cancels the previous extraction so only the latest request reaches setupActionBarHandler
        // and starts a download.
        if (currentWorker != null) {
            currentWorker.dispose();
        }
        String url = "https://www.youtube.com/watch?v=" + youtubeId;
        // Extraction runs on the io scheduler and the result is delivered on the main thread,
        // where the handler can show toasts.
        currentWorker = ExtractorHelper.getStreamInfo(0, url, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                        setupActionBarHandler(streamInfo, title, currentDownType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The failure is logged and shown as a toast; a throwable with no message
                        // shows the text null, because of the string concatenation.
                        LogUtil.d("dlj=", throwable.getMessage());
                        ToastAUtil.showToast(UiUtils.getContext(), "" + throwable.getMessage());
                    }
                });
    }

    /**
     * Picks the stream for the requested type from the extracted info: 0 gives MP3 audio, 1 gives
     * M4A audio, 2 gives the first video, 3 gives an MP4 video. Any other value does nothing. If
     * no stream fits, it shows a download error toast.
     */
    public void setupActionBarHandler(StreamInfo info, String title, int currentDownType) {
        sortedStreamVideosList = new ArrayList<>(ListHelper
                .getSortedStreamVideosList(App.getInstance().getApplicationContext(), info.getVideoStreams(), info.getVideoOnlyStreams(), false));
        sortedStreamAudioList = new ArrayList<>();
        sortedStreamAudioList.addAll(info.getAudioStreams());
        if (sortedStreamVideosList != null) {
            // Drops video-only streams, keeping those that carry audio. The index is stepped back
            // after each removal because the next element shifts into the same slot. Example:
            // [videoOnly, b] removes index 0, i goes to -1 then 0, and b is checked.
            for (int i = 0; i < sortedStreamVideosList.size(); i++) {
                if (sortedStreamVideosList.get(i).isVideoOnly) {
                    sortedStreamVideosList.remove(i);
                    i--;
                }
            }
        }

        // Both audio branches take the first audio stream in extractor order and mutate it in
        // place to carry the chosen format.
        if (currentDownType == 0) {
            //mp3
            if (sortedStreamAudioList != null && sortedStreamAudioList.size() > 0) {
                AudioStream audioStream = sortedStreamAudioList.get(0);
                // The format fields are set before checkDownedOrNot, because that check derives
                // the file suffix from mediaFormat. It therefore clears the file with the new
                // suffix, not the stream's original one.
                audioStream.format = 5;
                audioStream.mediaFormat = MediaFormat.MP3;
                if (!checkDownedOrNot(UiUtils.getContext(), true, audioStream, null, title, info.id)) {
                    DownLoadUtils.getInstance(UiUtils.getContext()).downAudios(UiUtils.getContext(), "" + title, info.id, audioStream);
                    RxBus.getInstance().post("DOWN_POINT");
                    PointEvent.down_all_type_cl(info.id, title, "MP3", "1", "success");
                }
            } else {
                PointEvent.down_all_type_cl(info.id, title, "MP3", "1", UiUtils.getString(R.string.download_error) + "-----sortedStreamAudioList==null");
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.download_error));
            }
        } else if (currentDownType == 1) {
            //m4a
            if (sortedStreamAudioList != null && sortedStreamAudioList.size() > 0) {
                AudioStream audioStream = sortedStreamAudioList.get(0);
                audioStream.format = 3;
                audioStream.mediaFormat = MediaFormat.M4A;
                if (!checkDownedOrNot(UiUtils.getContext(), true, audioStream, null, title, info.id)) {
                    DownLoadUtils.getInstance(UiUtils.getContext()).downAudios(UiUtils.getContext(), "" + title, info.id, audioStream);
                    RxBus.getInstance().post("DOWN_POINT");
                    PointEvent.down_all_type_cl(info.id, title, "M4A", "1", "success");
                }
            } else {
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.download_error));
                PointEvent.down_all_type_cl(info.id, title, "M4A", "1", UiUtils.getString(R.string.download_error) + "-----sortedStreamAudioList==null");
            }
        } else if (currentDownType == 2) {
            // Type 2 takes the first remaining video stream with its own format, and records no
            // PointEvent.
            if (sortedStreamVideosList != null && sortedStreamVideosList.size() > 0) {
                if (!checkDownedOrNot(UiUtils.getContext(), false, null, sortedStreamVideosList.get(0), title, info.id)) {
                    DownLoadUtils.getInstance(UiUtils.getContext()).downVideos(UiUtils.getContext(), "" + title, info.id,
                            sortedStreamVideosList.get(0));
                    RxBus.getInstance().post("DOWN_POINT");
                }
            } else {
                ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.download_error));
            }
        } else if (currentDownType == 3) {
            //mp4
            if (sortedStreamVideosList != null && sortedStreamVideosList.size() > 1) {
                // With two or more streams the second is used and labelled MPEG_4. With exactly
                // one, the fallback below uses index 0 instead, so a one-stream video still
                // downloads.
                sortedStreamVideosList.get(1).mediaFormat = MediaFormat.MPEG_4;
                if (!checkDownedOrNot(UiUtils.getContext(), false, null, sortedStreamVideosList.get(1), title, info.id)) {
                    DownLoadUtils.getInstance(UiUtils.getContext()).downVideos(UiUtils.getContext(), "" + title, info.id,
                            sortedStreamVideosList.get(1));
                    RxBus.getInstance().post("DOWN_POINT");
                    PointEvent.down_all_type_cl(info.id, title, "MP4", "1", "success");
                }
            } else {
                // Fallback for a list of size 0 or 1: only a single stream leads to a download,
                // and an empty list shows the error toast and records it.
                if (sortedStreamVideosList != null && sortedStreamVideosList.size() > 0) {
                    sortedStreamVideosList.get(0).mediaFormat = MediaFormat.MPEG_4;
                    if (!checkDownedOrNot(UiUtils.getContext(), false, null, sortedStreamVideosList.get(0), title, info.id)) {
                        DownLoadUtils.getInstance(UiUtils.getContext()).downVideos(UiUtils.getContext(), "" + title, info.id,
                                sortedStreamVideosList.get(0));
                        RxBus.getInstance().post("DOWN_POINT");
                    }
                } else {
                    ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.download_error));
                    PointEvent.down_all_type_cl(info.id, title, "MP4", "1", UiUtils.getString(R.string.download_error) + "-----sortedStreamAudioList==null");
                }
            }
        }
    }

    /**
     * Returns true when any stored DownVideoBean has this youtubeId, and false otherwise. Before
     * the query it also replaces sortedStreamAudioList with one placeholder stream of format 3.
     */
    public boolean getDownLoadIsHave(String youtubeId, String title, String url) {
        sortedStreamAudioList = new ArrayList<>();
        List<AudioStream> tempAudios = new ArrayList<>();
        AudioStream tempAudo = new AudioStream(youtubeId, MediaFormat.MP3, 0);
        tempAudo.format = 3;
        tempAudios.add(tempAudo);

        sortedStreamAudioList.addAll(tempAudios);
        for (int i = 0; i < sortedStreamAudioList.size(); i++) {
            if (sortedStreamAudioList.get(i).format != 3) {
                sortedStreamAudioList.remove(i);
                i--;
            }
        }
        sortedStreamAudioList.get(0).format = 3;
        // The result depends only on this database scan. The title and url arguments do not affect
        // it.
        ArrayList<DownVideoBean> downList = LiteOrmHelper.getInstance().query(DownVideoBean.class);
        for (int i = 0; i < downList.size(); i++) {
            if (downList.get(i).getYoutubeId().equals(youtubeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取podcast下载文件
     *
     * @param url         下载地址
     * @param title       文件名
     * @param description 频道
     * @param infoId      index
     */
    public void setupActionBarPodcastHandler(String url, String title, String description, String infoId) {
        // Wraps the podcast URL in one AudioStream labelled MP3 with format 3, then runs the same
        // check, delete and download path as the audio branches.
        sortedStreamAudioList = new ArrayList<>();
        List<AudioStream> tempAudios = new ArrayList<>();
        AudioStream tempAudo = new AudioStream(url, MediaFormat.MP3, 0);
        tempAudo.format = 3;
        tempAudios.add(tempAudo);

        sortedStreamAudioList.addAll(tempAudios);
        // Keeps only streams whose format is 3. The single stream built above has format 3, so the
        // list always ends with one element here.
        for (int i = 0; i < sortedStreamAudioList.size(); i++) {
            if (sortedStreamAudioList.get(i).format != 3) {
                sortedStreamAudioList.remove(i);
                i--;
            }
        }

        if (sortedStreamAudioList != null && sortedStreamAudioList.size() > 0) {
            AudioStream audioStream = sortedStreamAudioList.get(0);
            audioStream.format = 3;
            if (!checkDownedOrNot(UiUtils.getContext(), true, audioStream, null, title, infoId)) {
                // The interstitial ad is shown before the podcast download is started.
                AdInterstitialTool.getInstance().showAd(UiUtils.getContext(), null);
                DownLoadUtils.getInstance(UiUtils.getContext()).downPodcasts(UiUtils.getContext(), "" + title,
                        description, audioStream.url, audioStream);
                RxBus.getInstance().post("DOWN_POINT");
            }
        } else {
            ToastAUtil.showToast(UiUtils.getContext(), UiUtils.getString(R.string.download_error));
        }
    }

    /**
     * Cancels only a pending stream extraction; a download already passed to DownLoadUtils is not
     * touched here.
     */
    public void onDispose() {
        if (currentWorker != null) currentWorker.dispose();
    }

    /**
     * Derives the suffix from the stream's mediaFormat id and passes it on. When the stream
     * matching isAudios is null, it returns false without touching any file.
     */
    private boolean checkDownedOrNot(Context context, boolean isAudios, AudioStream audioStream,
                                     VideoStream videoStream, String infoTitle, String infoId) {
        if (isAudios) {
            if (audioStream != null) {
                return deleteExistingDownload(context, "" + infoTitle, infoId, MediaFormat.getSuffixById(audioStream.mediaFormat.id), true);
            }
        } else {
            if (videoStream != null) {
                return deleteExistingDownload(context, "" + infoTitle, infoId, MediaFormat.getSuffixById(videoStream.mediaFormat.id), false);
            }
        }
        return false;
    }

    /**
     * Deletes any existing or partial download of the file; always reports it as not downloaded.
     */
    private boolean deleteExistingDownload(Context context, String infoTitle, String infoId, String suffix, boolean
            isAudios) {
        String songFolderPath;
        String fileName = infoTitle + "." + suffix;

        // Strips backslash, slash, colon, asterisk, question mark, double quote, dollar, angle
        // brackets, pipe and hash. Example: title "A/B: live" with suffix "mp3" gives file name
        // "AB live.mp3" and folder title "AB live".
        Pattern filenamePattern = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#]");
        fileName = filenamePattern.matcher(fileName).replaceAll("");
        infoTitle = filenamePattern.matcher(infoTitle).replaceAll("");
        // The file name was built before this null check, so it keeps the suffix as passed. Only
        // the folder name uses the upper-cased suffix, or "MP4" when the suffix is null.
        suffix = suffix == null ? "MP4" : suffix.toUpperCase();
        // A null or "0" id selects the podcast folder label, and any other id selects the audio
        // label. Example: id "abc" with suffix "mp3" gives "/AB live_MP3_" plus the audio string
        // plus "/".
        if (infoId == null || infoId.equals("0")) {
            songFolderPath = "/" + infoTitle + "_" + suffix + "_" + context.getResources().getString(R.string.text_podcast) + "/";
        } else {
            songFolderPath = "/" + infoTitle + "_" + suffix + "_" + context.getResources().getString(R.string.text_audio) + "/";
        }
        File dlFile = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(context) + songFolderPath);
        File destFile = new File(dlFile, fileName);
        File downFileTemp = new File(dlFile, fileName + Config.getSuffTemp());
        File downFileTeTemp = new File(dlFile, fileName + Config.getSuffTemp() + ".oppodownload");
        // Any of the three files triggers the cleanup, but only the final file and the first temp
        // file are deleted.
        if (destFile.exists() || downFileTemp.exists() || downFileTeTemp.exists()) {
            destFile.delete();
            downFileTemp.delete();
            return false;
        }
        return false;
    }

    /**
     * Rebuilds the same folder and file path as deleteExistingDownload, so it finds a download
     * only when given the same title, id and suffix. Returns the final file's absolute path, or
     * null when no file exists.
     */
    public String getDownloadEndFile(Context context, String infoTitle, String infoId, String suffix) {
        String fileName = infoTitle + "." + suffix;
        String songFolderPath;
        Pattern filenamePattern = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#]");
        fileName = filenamePattern.matcher(fileName).replaceAll("");
        infoTitle = filenamePattern.matcher(infoTitle).replaceAll("");
        suffix = suffix == null ? "MP4" : suffix.toUpperCase();
        if (infoId == null || infoId.equals("0")) {
            songFolderPath = "/" + infoTitle + "_" + suffix + "_" + context.getResources().getString(R.string.text_podcast) + "/";
        } else {
            songFolderPath = "/" + infoTitle + "_" + suffix + "_" + context.getResources().getString(R.string.text_audio) + "/";
        }
        File dlFile = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(context) + songFolderPath);
        File destFile = new File(dlFile, fileName);
        File downFileTemp = new File(dlFile, fileName + Config.getSuffTemp());
        File downFileTeTemp = new File(dlFile, fileName + Config.getSuffTemp() + ".oppodownload");
        // Returns the final file's path even when only a temp file exists, so that path may not
        // exist on disk yet.
        if (destFile.exists() || downFileTemp.exists() || downFileTeTemp.exists()) {
            return destFile.getAbsolutePath();
        }

        return null;
    }
}
