package com.lorvotia.MusicMate.ui.irecyclerview;

/**
 * Told when an IRecyclerView is pulled down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
