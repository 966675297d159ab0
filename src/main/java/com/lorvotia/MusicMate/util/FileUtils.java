package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download folder's media files, folder removal, file names and sizes as the screens show them.
 */
public class FileUtils {

    /**
     * Every audio and video file under the download folder (each download sits in a folder of its
     * own); partial downloads and thumbnails are left out.
     */
    public static List<File> getDownLoadFiles(Context context) {
        List<File> files = new ArrayList<>();
        collectMedia(Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(context)), files);
        return files;
    }

    private static void collectMedia(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collectMedia(f, out);
            } else if (Utility.getFileType(f.getName()) != Utility.FileType.OTHER) {
                out.add(f);
            }
        }
    }

    /**
     * Deletes a folder (or file) with everything in it; true when nothing is left at the path.
     */
    public static boolean deleteFolder(String path) {
        return deleteAll(new File(path));
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * "Song.mp3" gives "Song"; a name without a dot is returned as it is.
     */
    public static String getFileNameNoSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * A size in bytes in the system's short form, e.g. "1.5 MB".
     */
    public static String getFileSizeFormat(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String getFormatSize(long size) {
        return getFileSizeFormat(UiUtils.getContext(), size);
    }
}
