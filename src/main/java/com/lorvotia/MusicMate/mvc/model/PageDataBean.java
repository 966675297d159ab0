/*
 * Describes one home-page section: its display and open settings, order, keys and list of items,
 * plus the viewType it inherits from ViewTypeBaseBean, which starts at -1.
 */
package com.lorvotia.MusicMate.mvc.model;

import java.util.List;

/**
 * @FileName: mvc.model.PageDataBean.java
 */
public class PageDataBean extends ViewTypeBaseBean{
    public String name;
    public String display_type;
    public String open_mode;
    public String seeall;
    public String open_mode_value;
    public int order;
    public String data_type;
    public String playlist_key;
    public List<PageDataModuleBean> data;
    public String secname;
    public String seeall_value;
    public String module_key;
}
