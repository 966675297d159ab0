// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
// only the members this project calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** An item that tells a BaseMultiItemQuickAdapter which of its row types it is. */
public interface MultiItemEntity {
    int getItemType();
}
