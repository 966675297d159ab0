package com.lorvotia.MusicMate.newplayer.player.podcast;

import java.io.Serializable;

/**
 * One podcast episode or local file as SyncBeans hands it to a play queue.
 */
public class StreamInfoItemNew implements Serializable {
    public int serviceId;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String description;
    public String id;
    public String uploader_name;
}
