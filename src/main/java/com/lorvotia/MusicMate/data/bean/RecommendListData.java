package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;

/** The answer of the playlist calls: {@code {status, msg, data: RecommendData}}. */
public class RecommendListData implements Serializable {
    public int status;
    public String msg;
    public RecommendData data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public RecommendData getData() { return data; }
}
