package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** The podcast shows: {@code {data:[{id, title, author, description, image, feed_url}]}}. */
public class PodcastListBean {
    public int status;
    public List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        public String id;
        public String title;
        public String author;
        public String description;
        public String image;
        public String feed_url;
    }
}
