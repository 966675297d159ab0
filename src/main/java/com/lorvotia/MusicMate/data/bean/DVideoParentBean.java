package com.lorvotia.MusicMate.data.bean;

import java.util.ArrayList;
import java.util.List;

/** A group of the downloads page: its name and rows, or (viewType 102) a recommended playlist. */
public class DVideoParentBean {
    public String name;
    public List<DownVideoBean> dvbList = new ArrayList<>();
    /** 100 video, 101 audio, 102 recommendation. */
    public int viewType;
    public RecommendData recommendData;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<DownVideoBean> getDvbList() { return dvbList; }
    public void setDvbList(List<DownVideoBean> dvbList) { this.dvbList = dvbList; }
}
