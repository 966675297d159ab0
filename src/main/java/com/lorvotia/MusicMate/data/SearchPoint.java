package com.lorvotia.MusicMate.data;

import java.util.HashSet;
import java.util.Set;

/**
 * What the user did after searching one word (downloads, play-next, saves, likes, shares, songs
 * played), reported once when the search is left.
 */
public class SearchPoint {
    private final String word;
    private int type;
    private int if_down_music;
    private int down_music_num;
    private int next_music_num;
    private int playlist_music_num;
    private int like_music_num;
    private int share_music_num;
    private final Set<String> playlistMusicMap = new HashSet<>();

    public SearchPoint(String word) {
        this.word = word;
    }

    public String getWord() { return word; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setIf_down_music(int if_down_music) { this.if_down_music = if_down_music; }
    public int getDown_music_num() { return down_music_num; }
    public void setDown_music_numAdd() { down_music_num++; }
    public int getNext_music_num() { return next_music_num; }
    public void setNext_music_numAdd() { next_music_num++; }
    public int getPlaylist_music_num() { return playlist_music_num; }
    public void setPlaylist_music_numAdd() { playlist_music_num++; }
    public int getLike_music_num() { return like_music_num; }
    public void setLike_music_numAdd() { like_music_num++; }
    public void setLike_music_numRemove() { if (like_music_num > 0) like_music_num--; }
    public int getShare_music_num() { return share_music_num; }
    public void setShare_music_numAdd() { share_music_num++; }

    /** Notes a result song that was played (each song counts once). */
    public void setPlaylistMusicMap(String youtubeId) { playlistMusicMap.add(youtubeId); }
    public void clearPlaylistMusicMap() { playlistMusicMap.clear(); }
    /** How many different result songs were played. */
    public int getPlay_music() { return playlistMusicMap.size(); }
}
