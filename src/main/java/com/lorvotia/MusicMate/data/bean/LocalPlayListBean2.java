package com.lorvotia.MusicMate.data.bean;

/** Bus event: a user playlist was created; open add-to-playlist dialogs reload and pre-check it. */
public class LocalPlayListBean2 {
}
