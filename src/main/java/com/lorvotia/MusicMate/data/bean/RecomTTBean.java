package com.lorvotia.MusicMate.data.bean;

/** The answer of getSongPlayInfo: {@code {data: RecommendData}}. */
public class RecomTTBean {
    public RecommendData data;
}
