package com.lorvotia.MusicMate.data.bean;

/** A plain server answer: {@code {status, msg}}. */
public class SimpleBean {
    public int status;
    public String msg;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
}
