package com.lorvotia.MusicMate.mvc.model;

/**
 * @FileName: mvc.model.AdMessageEventBean.java
 */

public class AdMessageEventBean extends BaseBean{
}
