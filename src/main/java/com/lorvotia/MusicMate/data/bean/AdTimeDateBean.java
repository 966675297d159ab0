/*
 * Gson fills these public fields from the ad-timing answer by their JSON names; the getters only
 * read them back, and an absent key leaves 0 or null.
 */
package com.lorvotia.MusicMate.data.bean;

/** Ad timing settings: {@code {data:{inter_screen_ad_secs, vdieo_info_url}}}. */
public class AdTimeDateBean {
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public int inter_screen_ad_secs;
        public String vdieo_info_url;

        public int getinter_screen_ad_secs() { return inter_screen_ad_secs; }
        public String getVdieo_info_url() { return vdieo_info_url; }
    }
}
