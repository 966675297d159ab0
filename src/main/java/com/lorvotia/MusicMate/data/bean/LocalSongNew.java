package com.lorvotia.MusicMate.data.bean;

/** A playlist the user made (LiteOrm entity); its songs are {@link LocalSongList} rows whose songId is this id. */
public class LocalSongNew {
    public long id;
    public String name;
    public String cover;
    public int songNumber;
    public long lastModify;

    public long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public int getSongNumber() { return songNumber; }
    public void setSongNumber(int songNumber) { this.songNumber = songNumber; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
}
