package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.BaseBean.java
 */
public class BaseBean {

}
