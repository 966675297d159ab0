package com.lorvotia.MusicMate.data.bean;

/** The kind of list a playlist page shows; the ordinal is passed as the page's int type (1 = favourite songs). */
public enum EPlayListType {
    RECENTLY, FAVORITESONG
}
