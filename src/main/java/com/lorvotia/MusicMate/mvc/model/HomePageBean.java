/*
 * Holds a parsed home-page response: status, message, page count, region and its list of page
 * sections.
 */
package com.lorvotia.MusicMate.mvc.model;

import java.util.List;

/**
 * @FileName: mvc.model.HomePageBean.java
 */
public class HomePageBean extends BaseBean {
    public int status;
    public String msg;
    public int pagecnt;
    public String region;
    public List<PageDataBean> data;

}
