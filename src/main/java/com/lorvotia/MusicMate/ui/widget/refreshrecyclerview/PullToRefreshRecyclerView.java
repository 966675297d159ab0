/*
 * Connects IRecyclerView's refresh and load-more hooks to a single PullToRefreshListener. Each
 * refresh first shows or hides refreshText, with the time since the last finished refresh, and
 * then calls onRefresh. setRefreshComplete records that time and ends the refresh. setLoadMoreFail
 * ends a load-more.
 */
package com.lorvotia.MusicMate.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.callback.PullToRefreshListener;

/**
 * A list with pull-down refresh and load-more at its end, both reported to one
 * PullToRefreshListener; the refresh row can show when the list was last refreshed.
 */
public class PullToRefreshRecyclerView extends IRecyclerView {

    private PullToRefreshListener listener;
    private boolean showTime;
    /**
     * Stays 0 until the first setRefreshComplete, and 0 keeps the time row hidden.
     */
    private long lastRefreshTime;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters set through the usual setAdapter call go to setIAdapter instead of
        // RecyclerView's own method.
        setIAdapter(adapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void displayLastRefreshTime(boolean display) {
        showTime = display;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
        // The lambda reads this.listener when a refresh happens, so it always calls the most
        // recently set listener.
        setOnRefreshListener(() -> {
            // For example, with display on and a refresh that completed three minutes ago, the row
            // shows "3 minutes ago". Before any refresh completes, the row is hidden.
            boolean known = showTime && lastRefreshTime > 0;
            refreshText.setVisibility(known ? View.VISIBLE : View.GONE);
            if (known) refreshText.setText(DateUtils.getRelativeTimeSpanString(lastRefreshTime));
            if (this.listener != null) this.listener.onRefresh();
        });
    }

    @Override
    protected void onLoadMore() {
        if (listener != null) listener.onLoadMore();
    }

    public void setRefreshComplete() {
        // The time is taken when the refresh ends, and the next pull shows it.
        lastRefreshTime = System.currentTimeMillis();
        setRefreshing(false);
    }

    public void setLoadMoreFail() {
        finishLoadMore();
    }
}
