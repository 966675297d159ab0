package com.lorvotia.MusicMate.downservice;

import com.lorvotia.MusicMate.util.Config;

import java.io.File;
import java.io.Serializable;

/**
 * One download task as the service, its threads and the lists pass it around: the file's name in
 * its folder ({@code path}), the address it comes from, its state and how far it got.
 */
public class FileInfo implements Serializable {
    public String name;
    public String url;
    public String path;
    public String youtubeId;
    public String videoType;
    public boolean isAudio;
    public int status;
    public int progress;
    public long totalSize;
    public long loadingLength;
    public long speed;
    public long currentTime;

    /** The file the bytes are written to while the download runs. */
    public String getDownloadFilePath() {
        return getCashFilePath() + Config.getSuffTemp();
    }

    /** The finished file. */
    public String getCashFilePath() {
        return new File(path, name).getPath();
    }
}
