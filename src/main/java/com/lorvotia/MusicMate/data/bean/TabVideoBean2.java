package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** A list of videos of the second feed; its items have the same fields as {@link TabVideoBean}'s. */
public class TabVideoBean2 {
    public List<DataBean> data;

    public static class DataBean extends TabVideoBean.DataBean {
    }
}
