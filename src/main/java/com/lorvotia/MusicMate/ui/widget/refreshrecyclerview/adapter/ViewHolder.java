/*
 * Keeps a row's views in a SparseArray keyed by id, so binding a recycled row searches the view
 * tree only once per id. The setters return this so calls can be chained.
 */
package com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of {@link BaseAdapter}: finds the row's views by id (cached) and sets text and clicks.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, which reads back the same as absent, so it is searched again
        // on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The view at viewId must be a TextView or a subclass of it.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setOnclickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
