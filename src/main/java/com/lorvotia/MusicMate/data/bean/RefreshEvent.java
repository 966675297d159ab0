package com.lorvotia.MusicMate.data.bean;

/** Bus event: the local lists changed and should be reloaded. */
public class RefreshEvent {
}
