package com.lorvotia.MusicMate.data.bean;

/** The answer of creating a playlist: {@code {status, msg}}. */
public class CreateListBeans {
    public int status;
    public String msg;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
}
