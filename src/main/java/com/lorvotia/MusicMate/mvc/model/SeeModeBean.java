/*
 * Holds one item record of fifteen public string fields covering name, cover, tags, counts,
 * creation data and the module and playlist keys; unlike PageDataModuleBean it has no numeric
 * fields.
 */
package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.SeeModeBean.java
 */


public class SeeModeBean extends BaseBean {
    public String api_value;
    public String cover;
    public String status;
    public String play_cnts;
    public String tag;
    public String desc;
    public String name;
    public String type;
    public String newsongflag;
    public String create_time;
    public String creator_id;
    public String tag_id;
    public String module_key;

    public String playlist_key;
    public String id;
}
