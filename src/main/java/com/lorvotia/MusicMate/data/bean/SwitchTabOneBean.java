package com.lorvotia.MusicMate.data.bean;

/** One entry of the download switch: {@code {resolution}}. */
public class SwitchTabOneBean {
    public String resolution;

    public String getResolution() { return resolution; }
}
