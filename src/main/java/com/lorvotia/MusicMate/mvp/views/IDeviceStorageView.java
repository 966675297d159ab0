package com.lorvotia.MusicMate.mvp.views;

import com.lorvotia.MusicMate.localplayer.LocalMusic;

import java.util.List;

/**
 * The screen that shows the songs found on the device.
 */
public interface IDeviceStorageView {
    void loadDataRefresh(List<LocalMusic> localMusics);
}
