/*
 * Holds one song as it comes from server playlists and as local playlists store it. PlayList
 * finds, moves and removes songs with indexOf, so the equals rule below decides what counts as a
 * duplicate or as the same song in a queue.
 */
package com.lorvotia.MusicMate.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One song as the server sends it ({@code songs_info} items) and as the playlists store it.
 * Two songs are equal when they have the same YouTube id, or, without one, the same id and name.
 */
public class SongList implements Serializable {
    public int id;
    public String song_name;
    public String album_name;
    public String cover;
    public String artist_name;
    public String youtube_id;
    /**
     * duration, views and play_cnts are kept as the strings sent, not as numbers.
     */
    public String duration;
    public String views;
    public String play_cnts;
    /**
     * A local mark; FavoriteChangeEvent carries the song so that this value tells whether it was
     * added or removed.
     */
    public boolean favorite;
    /** 1 YouTube, 2 podcast, 3 local. */
    public int type = 1;

    public SongList() {
    }

    /**
     * Leaves id at 0 and type at 1, so such a song is matched by youtube_id when it has one.
     */
    public SongList(String song_name, String album_name, String cover, String artist_name, String youtube_id) {
        this.song_name = song_name;
        this.album_name = album_name;
        this.cover = cover;
        this.artist_name = artist_name;
        this.youtube_id = youtube_id;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getSong_name() { return song_name; }
    public void setSong_name(String song_name) { this.song_name = song_name; }
    public String getAlbum_name() { return album_name; }
    public String getArtist_name() { return artist_name; }
    public void setArtist_name(String artist_name) { this.artist_name = artist_name; }
    public String getYoutube_id() { return youtube_id; }
    public void setYoutube_id(String youtube_id) { this.youtube_id = youtube_id; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getViews() { return views; }
    public void setViews(String views) { this.views = views; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SongList)) return false;
        SongList s = (SongList) o;
        // If either side has a YouTube id, the ids alone decide: "abc" equals any other "abc"
        // whatever the name, and a song with "abc" never equals one with none. A null and an empty
        // id both count as none.
        if (!TextUtils.isEmpty(youtube_id) || !TextUtils.isEmpty(s.youtube_id)) {
            return TextUtils.equals(youtube_id, s.youtube_id);
        }
        // With no YouTube id on either side, both the numeric id and the name must match: id 3
        // "Intro" equals id 3 "Intro" but not id 4 "Intro".
        return id == s.id && TextUtils.equals(song_name, s.song_name);
    }

    @Override
    public int hashCode() {
        // Keeps the hash consistent with equals. Songs with a YouTube id hash by that id, and the
        // rest hash to their numeric id, which equals also requires to match.
        return TextUtils.isEmpty(youtube_id) ? id : youtube_id.hashCode();
    }
}
