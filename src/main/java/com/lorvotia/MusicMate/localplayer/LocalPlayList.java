package com.lorvotia.MusicMate.localplayer;

import java.io.Serializable;
import java.util.List;

/**
 * A playlist of files on the device (LiteOrm entity): the device playlist that a scan fills, or
 * one the user made. Its songs are {@link LocalMusic} rows with this id; the repository puts them
 * into {@code localMusics} when it reads a playlist.
 */
public class LocalPlayList implements Serializable {
    public long id;
    public String name;
    public String cover;
    public int songNumber;
    public transient List<LocalMusic> localMusics;

    public Long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSongNumber() { return songNumber; }
    public void setSongNumber(int songNumber) { this.songNumber = songNumber; }
    public List<LocalMusic> getLocalMusics() { return localMusics; }
    public void setLocalMusics(List<LocalMusic> localMusics) { this.localMusics = localMusics; }
}
