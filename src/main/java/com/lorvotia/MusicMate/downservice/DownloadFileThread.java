/*
 * Runs one HTTP download on its own thread and posts its progress and final status to the main
 * thread. DownloadThreadManager creates it, adds it to mThreadList and starts it, and run takes it
 * out of that list on the main thread when it ends. stopDownload sets a volatile flag that ends
 * the read loop and silences every later callback, even ones already posted but not yet run.
 */
package com.lorvotia.MusicMate.downservice;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one address over HTTP into a file, going on from the bytes a stopped run left there
 * when the server allows. Progress and the result are handed to the callback on the main thread;
 * a thread that was stopped reports nothing.
 */
public class DownloadFileThread extends Thread {

    /** Results of downloadCompleted: 0 done (or cut short), 3 network failure, 4 error. */
    public interface ICallback {
        void downloadCompleted(String youtubeId, int downloadResultStatus, String msg);

        void onProgress(String youtubeId, long fileSize, long loadSize, long speed);
    }

    /**
     * One main-thread handler shared by all download threads, so every callback runs on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String youtubeId;
    private final String url;
    private final String path;
    private final ICallback callback;
    /**
     * Volatile because stopDownload writes it from another thread while run and the posted lambdas
     * read it.
     */
    private volatile boolean stoping;

    DownloadFileThread(String youtubeId, String url, String path, ICallback callback) {
        this.youtubeId = youtubeId;
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    public boolean isStoping() {
        return stoping;
    }

    void stopDownload() {
        // The flag is set before the interrupt, so anything the thread does after waking already
        // sees it stopped.
        stoping = true;
        interrupt();
    }

    @Override
    public void run() {
        int result = 0;
        String msg = "";
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            // Bytes left in the file by an earlier run; a missing file gives 0, and then no Range
            // header is sent.
            long loaded = file.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (loaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + loaded + "-");
            }
            int code = conn.getResponseCode();
            // Any 4xx or 5xx answer, including a 416 for a Range at or past the file's end,
            // becomes status 4 with nothing written.
            if (code >= 400) {
                result = 4;
                msg = "HTTP " + code;
            } else {
                // Only 206 means the Range was honoured; a 200 carries the whole file, so loaded
                // restarts at 0 and the file is overwritten rather than appended to.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                loaded = append ? loaded : 0;
                long length = conn.getContentLengthLong();
                // With 1,000 bytes on disk and a 206 carrying 500, total is 1,500; without a
                // Content-Length it stays -1.
                long total = length < 0 ? -1 : loaded + length;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!stoping && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        loaded += n;
                        // The speed argument receives the size of this chunk, up to 8192 bytes,
                        // not a rate.
                        final long done = loaded, read = n;
                        MAIN.post(() -> {
                            if (!stoping) callback.onProgress(youtubeId, total, done, read);
                        });
                    }
                }
            }
        } catch (IOException e) {
            // Any IOException, from the connection or from writing the file, gives status 3.
            result = 3;
            msg = String.valueOf(e);
        } catch (RuntimeException e) {
            result = 4;
            msg = String.valueOf(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        final int status = result;
        final String message = msg;
        MAIN.post(() -> {
            // If removeUrlThread already took this thread out, this remove finds nothing.
            DownloadThreadManager.mThreadList.remove(this);
            // A stopped run leaves the loop with status 0 but is skipped here, so a stopped task
            // never reports completion.
            if (!stoping) callback.downloadCompleted(youtubeId, status, message);
        });
    }
}
