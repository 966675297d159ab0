package com.lorvotia.MusicMate.localplayer;

import java.io.Serializable;

/**
 * One entry of the local player's queue (kept in the local database by {@code DBManager}'s music
 * table): a file on the device with its title and length.
 */
public class Music implements Serializable {
    public long id;
    public long songId;
    public String title;
    public String artist;
    public String path;
    public long duration;

    public long getSongId() { return songId; }
    public void setSongId(long songId) { this.songId = songId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
