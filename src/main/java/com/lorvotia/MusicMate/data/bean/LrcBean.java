package com.lorvotia.MusicMate.data.bean;

/** A song's lyrics: the {@code data} of {@code {data:{lyric}}}. */
public class LrcBean {
    public String lyric;

    public String getLyric() { return lyric; }
}
