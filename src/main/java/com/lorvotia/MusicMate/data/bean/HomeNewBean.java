/*
 * Gson fills the new-songs answer; TypeBean serves both the left category and the three numbered
 * right-hand categories, so all four share the {id, name} shape.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/**
 * The new-songs page: {@code {data:{left_type:{id,name}, cover, songs_info:[Song],
 * right_index:{"1"/"2"/"3":{id,name}}}}}.
 */
public class HomeNewBean {
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public TypeBean left_type;
        public String cover;
        public List<SongsInfoBean> songs_info;
        public RightIndexBean right_index;

        public TypeBean getLeft_type() { return left_type; }
        public String getCover() { return cover; }
        public List<SongsInfoBean> getSongs_info() { return songs_info; }
        public RightIndexBean getRight_index() { return right_index; }

        /** A category: {@code {id, name}}. */
        public static class TypeBean {
            public int id;
            public String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }

        public static class RightIndexBean {
            /**
             * JSON keys "1", "2" and "3" are not valid Java names, so SerializedName binds them to
             * the _$1, _$2 and _$3 fields. Without the annotation Gson would look for keys named
             * "_$1" and so on, and leave the fields null.
             */
            @com.google.gson.annotations.SerializedName("1")
            public TypeBean _$1;
            @com.google.gson.annotations.SerializedName("2")
            public TypeBean _$2;
            @com.google.gson.annotations.SerializedName("3")
            public TypeBean _$3;

            public TypeBean get_$1() { return _$1; }
            public TypeBean get_$2() { return _$2; }
            public TypeBean get_$3() { return _$3; }
        }

        /** A song of the page (the server's Song). */
        public static class SongsInfoBean extends SongList {
        }
    }
}
