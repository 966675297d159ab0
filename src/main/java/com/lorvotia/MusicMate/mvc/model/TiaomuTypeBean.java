/*
 * Holds an item record of fifteen public string fields; each also appears as a field of
 * PageDataModuleBean, which adds the new_conf_ fields, images and numeric ids.
 */
package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.TiaomuTypeBean.java
 */

public class TiaomuTypeBean extends BaseBean {
    /**
     * Same fields as SeeModeBean.
     */
    public String id;
    public String api_value;
    public String cover;
    public String play_cnts;
    public String tag;
    public String name;
    public String type;
    public String newsongflag;
    public String create_time;
    public String tag_id;
    public String module_key;
    public String status;
    public String desc;
    public String playlist_key;
    public String creator_id;
}
