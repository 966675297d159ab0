// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// only the members this project calls, written from its callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the layout is pulled down to refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
