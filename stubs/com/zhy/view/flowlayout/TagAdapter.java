// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view an item, made by {@link #getView}.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private Runnable onChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (onChanged != null) onChanged.run();
    }

    void setOnDataChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
