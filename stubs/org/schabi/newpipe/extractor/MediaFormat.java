/*
 * Stand-in for the NewPipe extractor's MediaFormat, which no registry serves (the app's
 * patched extractor was never published). Only the formats and members the app uses.
 */
package org.schabi.newpipe.extractor;

/**
 * A container format of a stream. The ids follow the numbers the app writes into a stream's
 * {@code format} field (3 for M4A, 5 for MP3).
 */
public enum MediaFormat {
    MPEG_4(0, "MPEG-4", "mp4", "video/mp4"),
    M4A(3, "m4a", "m4a", "audio/mp4"),
    MP3(5, "MP3", "mp3", "audio/mpeg");

    public final int id;
    public final String name;
    public final String suffix;
    public final String mimeType;

    MediaFormat(int id, String name, String suffix, String mimeType) {
        this.id = id;
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    /** The format with this id, or null. */
    public static MediaFormat getFormatById(int id) {
        for (MediaFormat f : values()) {
            if (f.id == id) return f;
        }
        return null;
    }

    /** The file suffix of the format with this id, or "" when none has it. */
    public static String getSuffixById(int id) {
        MediaFormat f = getFormatById(id);
        return f == null ? "" : f.suffix;
    }

    /** The MIME type of the format with this id, or "" when none has it. */
    public static String getMimeById(int id) {
        MediaFormat f = getFormatById(id);
        return f == null ? "" : f.mimeType;
    }
}
