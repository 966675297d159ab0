// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// only the members this project calls, written from its callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the layout is pulled up at the end of its content to load more. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
