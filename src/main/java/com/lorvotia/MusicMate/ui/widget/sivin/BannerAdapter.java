package com.lorvotia.MusicMate.ui.widget.sivin;

import android.widget.ImageView;

import java.util.List;

/**
 * The items a {@link Banner} pages through: one image page an item, filled by {@link #bindImage}.
 */
public abstract class BannerAdapter<T> {

    private final List<T> datas;

    public BannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Shows the item on its page (e.g. loads its picture, sets a click listener). */
    public abstract void bindImage(ImageView imageView, T item);
}
