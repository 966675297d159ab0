/*
 * Holds a server playlist's name, cover, description, favourite flag and songs. It is
 * Serializable, and so are its SongList items, so the whole playlist with its songs can go through
 * Java serialization.
 */
package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.List;

/** A playlist as the server sends it: {@code {playlist_name, playlist_cover, playlist_desc, fav_flag, songs_info}}. */
public class RecommendData implements Serializable {
    public String playlist_name;
    public String playlist_cover;
    public String playlist_desc;
    /**
     * An int flag from the server, not a boolean.
     */
    public int fav_flag;
    /**
     * The playlist's songs, in the order the server sent them.
     */
    public List<SongList> songs_info;

    public String getPlaylist_name() { return playlist_name; }
    public String getPlaylist_cover() { return playlist_cover; }
    public String getPlaylist_desc() { return playlist_desc; }
    public int getFav_flag() { return fav_flag; }
    public List<SongList> getSongs_info() { return songs_info; }
}
