/*
 * Gson maps the category answer onto these fields. Only DataBean is Serializable, so a single
 * category can go through Java serialization but the whole answer cannot.
 */
package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.List;

/** The song categories: {@code {data:[{id, name}]}}. */
public class CategoryBean {
    public int status;
    public List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        public int id;
        public String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
