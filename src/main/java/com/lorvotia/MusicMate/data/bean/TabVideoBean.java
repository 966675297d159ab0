/*
 * Models a video list answer. Each video carries an int id, a name, a cover, int type and category
 * codes and a link, and is Serializable so it can be passed whole. TabVideoBean2 reuses this item
 * type unchanged.
 */
package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.List;

/** A list of videos: {@code {data:[{video_id, name, cover, type, category, video_link}]}}. */
public class TabVideoBean {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int video_id;
        public String name;
        /**
         * cover has no getter, so it is read as a field.
         */
        public String cover;
        public int type;
        public int category;
        public String video_link;

        public int getVideo_id() { return video_id; }
        public String getName() { return name; }
        public int getType() { return type; }
        public int getCategory() { return category; }
        public String getVideo_link() { return video_link; }
    }
}
