package com.lorvotia.MusicMate.ui.adapter;

import android.view.View;

/**
 * Click on a list row: its position, the item it shows and the view that was tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
