/*
 * Models the genre list: each entry has a name and an image address.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** The genres: {@code {data:[{name, img}]}}. */
public class TabGenresBean {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String img;

        public String getName() { return name; }
        public String getImg() { return img; }
    }
}
