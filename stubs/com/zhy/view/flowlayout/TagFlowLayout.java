// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter, rebuilt when the adapter reports a change. A tag view
 * without layout params gets a small margin all round.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) this.adapter.setOnDataChanged(null);
        this.adapter = adapter;
        adapter.setOnDataChanged(this::fill);
        fill();
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            addView(tag);
        }
    }
}
