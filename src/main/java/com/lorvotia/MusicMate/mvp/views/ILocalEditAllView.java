package com.lorvotia.MusicMate.mvp.views;

import com.lorvotia.MusicMate.localplayer.LocalMusic;

import java.util.List;

/**
 * The screen that lists local songs to pick several at once.
 */
public interface ILocalEditAllView {
    void loadDataFinish(List<LocalMusic> result);
}
