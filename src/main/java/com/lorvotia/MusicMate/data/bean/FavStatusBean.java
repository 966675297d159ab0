package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** Whether the user's favourites hold a song: {@code {status, data:[{fav_flag}]}}. */
public class FavStatusBean {
    public int status;
    public List<DataBean> data;

    public int getStatus() { return status; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        public int fav_flag;

        public int getFav_flag() { return fav_flag; }
    }
}
