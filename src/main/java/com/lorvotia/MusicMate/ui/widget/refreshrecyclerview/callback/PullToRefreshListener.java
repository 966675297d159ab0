package com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.callback;

/**
 * Told when the list is pulled down to refresh or scrolled to its end to load more.
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
