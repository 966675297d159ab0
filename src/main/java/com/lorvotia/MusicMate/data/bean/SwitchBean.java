/*
 * Models the download switch answer, whose entries sit three levels down in data.tab1.data. Each
 * entry gives only a resolution string, and status is an int.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** The download switch: {@code {status, data:{tab1:{data:[{resolution}]}}}}. */
public class SwitchBean {
    public int status;
    public DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        public Tab1Bean tab1;

        public Tab1Bean getTab1() { return tab1; }

        public static class Tab1Bean {
            /**
             * The list of resolution entries; it can be null when the server leaves out tab1's
             * data.
             */
            public List<SwitchTabOneBean> data;

            public List<SwitchTabOneBean> getData() { return data; }
        }
    }
}
