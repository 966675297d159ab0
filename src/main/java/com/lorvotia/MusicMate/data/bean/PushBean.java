package com.lorvotia.MusicMate.data.bean;

/** A push message's payload: {@code {flag, pid, sid, songname, type}}. */
public class PushBean {
    public String flag;
    public String pid;
    public String sid;
    public String songname;
    public int type;

    public String getFlag() { return flag; }
    public String getPid() { return pid; }
    public String getSid() { return sid; }
    public String getSongname() { return songname; }
    public int getType() { return type; }
}
