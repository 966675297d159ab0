package com.lorvotia.MusicMate.localplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory on the device with the songs found in it.
 */
public class Folder {
    private final String name;
    private final String path;
    private final List<LocalMusic> musicList = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() { return name; }
    public String getPath() { return path; }
    public List<LocalMusic> getMusicList() { return musicList; }
}
