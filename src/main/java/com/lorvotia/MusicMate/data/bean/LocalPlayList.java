package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The local player's queue of device files (LiteOrm entity; songs stored in one column). */
public class LocalPlayList implements Serializable {
    public long id;
    public List<LocalSong> songs = new ArrayList<>();
    public int playingIndex;
    public PlayMode playMode = PlayMode.LIST;

    private static final Random RANDOM = new Random();

    public List<LocalSong> getSongs() { return songs; }
    public void setSongs(List<LocalSong> songs) { this.songs = songs; }
    public int getPlayingIndex() { return playingIndex; }
    public void setPlayingIndex(int playingIndex) { this.playingIndex = playingIndex; }
    public PlayMode getPlayMode() { return playMode; }

    /** Removes a song; the index keeps to the current song, or to the one that took its place. */
    public boolean removeSong(LocalSong song) {
        int i = songs.indexOf(song);
        if (i < 0) return false;
        songs.remove(i);
        if (i < playingIndex) playingIndex--;
        return true;
    }

    /** The next song by the play mode (SINGLE repeats the current one). */
    public LocalSong next() {
        return move(1);
    }

    public LocalSong last() {
        return move(-1);
    }

    private LocalSong move(int step) {
        if (songs == null || songs.isEmpty()) return null;
        int size = songs.size();
        if (playMode == PlayMode.SHUFFLE) {
            playingIndex = RANDOM.nextInt(size);
        } else if (playMode != PlayMode.SINGLE || playingIndex < 0 || playingIndex >= size) {
            playingIndex = ((playingIndex + step) % size + size) % size;
        }
        return songs.get(playingIndex);
    }
}
