package com.lorvotia.MusicMate.localplayer;

import java.io.Serializable;

/**
 * An audio or video file on the device as one song of a local playlist (LiteOrm entity, columns
 * are the field names). {@code playListId} is the {@link LocalPlayList} it belongs to;
 * {@code defExtra} holds the YouTube id of a file the app downloaded itself.
 */
public class LocalMusic implements Serializable {
    public long id;
    public long playListId;
    public String name;
    public String localPath;
    public String artist;
    public long duration;
    public String defExtra;

    public long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getDefExtra() { return defExtra; }
    public void setDefExtra(String defExtra) { this.defExtra = defExtra; }
}
