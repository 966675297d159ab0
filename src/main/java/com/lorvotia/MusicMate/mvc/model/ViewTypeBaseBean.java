package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.ViewTypeBaseBean.java
 * @Description: 带ViewType属性的实体类基类
 */
public class ViewTypeBaseBean extends BaseBean{
     /**
      * Starts at -1, and Gson keeps that when the JSON has no viewType key.
      */
     public int viewType = -1;
}
