package com.lorvotia.MusicMate.data.bean;

/** One entry of a song's action menu: icon, label and a state word. */
public class SongOperateBean {
    private int resId;
    private String text;
    private String type;

    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String gettype() { return type; }
    public void settype(String type) { this.type = type; }
}
