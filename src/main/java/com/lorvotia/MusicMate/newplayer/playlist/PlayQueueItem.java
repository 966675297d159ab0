package com.lorvotia.MusicMate.newplayer.playlist;

import java.io.Serializable;

/**
 * One entry of a play queue. The type tells where its sound comes from: 1 a YouTube video whose
 * stream is looked up through the extractor, 2 a podcast episode and 3 a local file, both played
 * from their url as it stands.
 */
public class PlayQueueItem implements Serializable {
    public static final int TYPE_YOUTUBE = 1;
    public static final int TYPE_PODCAST = 2;
    public static final int TYPE_LOCAL = 3;

    private final String id;
    private String title;
    private String uploader;
    private final String thumbnailUrl;
    private final String description;
    private final String url;
    private final int type;

    public PlayQueueItem(String id, String title, String uploader, String thumbnailUrl, String description, String url, int type) {
        this.id = id;
        this.title = title;
        this.uploader = uploader;
        this.thumbnailUrl = thumbnailUrl == null ? "" : thumbnailUrl;
        this.description = description;
        this.url = url;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
