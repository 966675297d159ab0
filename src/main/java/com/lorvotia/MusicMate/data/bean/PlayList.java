package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A list of songs: a stored playlist (LiteOrm entity; the favourites and recently played lists are
 * the rows named {@code _KEY_FAVORITE} / {@code _KEY_RECENTLY}) and the play queue, which keeps the
 * current index and moves on by its {@link PlayMode}.
 */
public class PlayList implements Serializable {
    public long id;
    public String name;
    public boolean favorite;
    public String cover;
    public String albumId;
    public List<SongList> songs = new ArrayList<>();
    public PlayMode playMode = PlayMode.LIST;
    public int playingIndex = -1;
    public int numOfSongs;
    public transient boolean isChecked;

    private static final Random RANDOM = new Random();

    public PlayList() {
    }

    public PlayList(SongList song) {
        addSong(song);
    }

    /** Appends a song; one already in the list moves to the end (newest last). */
    public void addSong(SongList song) {
        if (song == null) return;
        int old = songs.indexOf(song);
        if (old >= 0) {
            songs.remove(old);
            if (old < playingIndex) playingIndex--;
            else if (old == playingIndex) playingIndex = songs.size();
        }
        songs.add(song);
        numOfSongs = songs.size();
    }

    /** Inserts a song at index (appended when out of range); the current song stays current. */
    public void addSong(SongList song, int index) {
        if (song == null) return;
        List<SongList> one = new ArrayList<>(1);
        one.add(song);
        addSong(one, index);
    }

    /** Inserts songs at index (appended when out of range); the current song stays current. */
    public void addSong(List<SongList> list, int index) {
        if (list == null || list.isEmpty()) return;
        if (index < 0 || index > songs.size()) index = songs.size();
        songs.addAll(index, list);
        if (playingIndex >= index) playingIndex += list.size();
        numOfSongs = songs.size();
    }

    /** Removes a song; the index keeps to the current song, or the one after a removed current. */
    public boolean removeSong(SongList song) {
        int i = songs.indexOf(song);
        if (i < 0) return false;
        songs.remove(i);
        if (i < playingIndex) playingIndex--;
        if (playingIndex >= songs.size()) playingIndex = songs.isEmpty() ? -1 : 0;
        numOfSongs = songs.size();
        return true;
    }

    /** Makes the list ready to play: false when empty, else the index is put in range. */
    public boolean prepare() {
        if (songs == null || songs.isEmpty()) return false;
        if (playingIndex < 0 || playingIndex >= songs.size()) playingIndex = 0;
        numOfSongs = songs.size();
        return true;
    }

    public SongList getCurrentSong() {
        if (songs == null || playingIndex < 0 || playingIndex >= songs.size()) return null;
        return songs.get(playingIndex);
    }

    /** The song with this YouTube id, else the current song. */
    public SongList getCurrentSongNew(String youtubeId) {
        if (songs != null && youtubeId != null) {
            for (SongList s : songs) {
                if (youtubeId.equals(s.youtube_id)) return s;
            }
        }
        return getCurrentSong();
    }

    /** The next song by the play mode (SINGLE repeats the current one). */
    public SongList next() {
        return move(1, false);
    }

    /** As {@link #next()}; a user's tap moves on even in SINGLE mode. */
    public SongList next(boolean fromUser) {
        return move(1, fromUser);
    }

    public SongList last() {
        return move(-1, false);
    }

    public SongList last(boolean fromUser) {
        return move(-1, fromUser);
    }

    private SongList move(int step, boolean fromUser) {
        if (!prepare()) return null;
        int size = songs.size();
        if (playMode == PlayMode.SHUFFLE && size > 1) {
            int i;
            do {
                i = RANDOM.nextInt(size);
            } while (i == playingIndex);
            playingIndex = i;
        } else if (playMode != PlayMode.SINGLE || fromUser) {
            playingIndex = (playingIndex + step + size) % size;
        }
        return getCurrentSong();
    }
}
