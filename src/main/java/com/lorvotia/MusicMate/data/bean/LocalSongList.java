/*
 * Stores one song of a user playlist as a database row. It links the row to its playlist through
 * songId and keeps the YouTube id, title and artist needed to list or play the song.
 */
package com.lorvotia.MusicMate.data.bean;

/** One song of a user playlist (LiteOrm entity); {@code songId} is the {@link LocalSongNew} id. type 1 = online song. */
public class LocalSongList {
    /**
     * The row's own id, separate from songId, which names the owning playlist.
     */
    public int id;
    public long songId;
    public String youtubeId;
    public String title;
    public String artistName;
    public String address;
    /**
     * An int code read through getType and setType; 1 marks an online song.
     */
    public int type;

    public long getSongId() { return songId; }
    public void setSongId(long songId) { this.songId = songId; }
    public String getYoutubeId() { return youtubeId; }
    public void setYoutubeId(String youtubeId) { this.youtubeId = youtubeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtistName() { return artistName; }
    public void setArtistName(String artistName) { this.artistName = artistName; }
    public String getAddress() { return address; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
