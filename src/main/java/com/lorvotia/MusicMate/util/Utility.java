package com.lorvotia.MusicMate.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells media files apart by their extension.
 */
public class Utility {

    public enum FileType {
        VIDEO, AUDIO, OTHER
    }

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "webm", "mkv", "avi", "mov", "flv", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "opus", "flac", "wma");

    /**
     * The type of the file a path names, e.g. "a/Song.MP4" is VIDEO; a path without a known media
     * extension is OTHER.
     */
    public static FileType getFileType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (VIDEO.contains(ext)) {
            return FileType.VIDEO;
        }
        return AUDIO.contains(ext) ? FileType.AUDIO : FileType.OTHER;
    }
}
