package com.lorvotia.MusicMate.downservice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running download threads, at most three, one per task id.
 */
public class DownloadThreadManager {
    private static final int MAX_THREADS = 3;

    public static final List<DownloadFileThread> mThreadList = new CopyOnWriteArrayList<>();

    /** Starts a thread that downloads url into path, replacing one the task may have. */
    public static void addUrlToDownloadingThread(String youtubeId, String url, String path, DownloadFileThread.ICallback callback) {
        removeUrlThread(youtubeId);
        DownloadFileThread thread = new DownloadFileThread(youtubeId, url, path, callback);
        mThreadList.add(thread);
        thread.start();
    }

    /** Stops the task's thread; it then reports nothing. */
    public static void removeUrlThread(String youtubeId) {
        for (DownloadFileThread thread : mThreadList) {
            if (thread.youtubeId.equals(youtubeId)) {
                thread.stopDownload();
                mThreadList.remove(thread);
            }
        }
    }

    public static boolean isFullThreadPool() {
        return mThreadList.size() >= MAX_THREADS;
    }

    /** True when a thread is free and the task has none yet. */
    public static boolean isAddAble(String youtubeId) {
        return !isFullThreadPool() && !isDownloading(youtubeId);
    }

    public static boolean isDownloading(String youtubeId) {
        for (DownloadFileThread thread : mThreadList) {
            if (thread.youtubeId.equals(youtubeId)) {
                return true;
            }
        }
        return false;
    }
}
