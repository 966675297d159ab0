package com.lorvotia.MusicMate.localplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The local player's queue in memory, shared by the player and its screen.
 */
public class PlayerCache {
    private static final PlayerCache INSTANCE = new PlayerCache();
    private final List<Music> localMusicList = new ArrayList<>();

    public static PlayerCache get() {
        return INSTANCE;
    }

    public List<Music> getLocalMusicList() {
        return localMusicList;
    }
}
