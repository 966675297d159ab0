/*
 * Carries the same response envelope as HomePageBean, but leaves data as an untyped Object.
 */
package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.NetResponseBean.java
 */
public class NetResponseBean extends BaseBean {
    public int status;
    public String msg;
    public int pagecnt;
    public String region;
    public Object data;
}
