package com.lorvotia.MusicMate.data.bean;

/** Which count a sign-in tip is about. */
public enum ECloudLogin {
    FAV_SONGS, FAV_PLAYLISTS
}
