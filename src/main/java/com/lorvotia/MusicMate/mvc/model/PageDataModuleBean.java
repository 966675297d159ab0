/*
 * Holds one item inside a section's data list, covering cover art, play counts, tags, keys, the
 * new_conf_ settings and artist and video ids; all fields are public strings except new_conf_type,
 * order and playlist_id, which are ints.
 */
package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.PageDataModuleBean.java
 */
public class PageDataModuleBean extends BaseBean{
    public String api_value;
    public String status;
    public String desc;
    public String cover;
    public String play_cnts;
    public String tag;
    public String name;
    public String type;
    public String newsongflag;
    public String create_time;
    public String tag_id;
    public String module_key;
    public String playlist_key;
    public String creator_id;
    public int new_conf_type;
    public String new_conf_value;
    public String new_conf_artist;
    public String new_conf_desc;
    public String new_conf_name;
    public String new_img;

    public int order;
    public String id;
    public String img;
    public int playlist_id;
    public String youtube_id;
    public String artist_name;
}
