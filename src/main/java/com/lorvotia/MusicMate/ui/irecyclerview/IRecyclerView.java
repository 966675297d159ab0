/*
 * Wraps the caller's adapter in WrapAdapter, which lays out positions as an optional refresh row,
 * the header container, the inner rows (or the empty view), the footer container and an optional
 * load-more row. Touch handling watches a press and release to start a refresh, and scroll-state
 * changes start a load-more. The flags refreshing and loadingMore decide which optional rows
 * exist, so every change to them calls changed() to rebuild the positions. Changes in the inner
 * adapter are forwarded as full data-set changes, since every inner position is shifted by the
 * rows above it.
 */
package com.lorvotia.MusicMate.ui.irecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView that shows its adapter's rows between a header container and a footer container
 * (each a full-width vertical LinearLayout). Pulling the list down from its top and letting go
 * refreshes: a spinner row shows at the top and the OnRefreshListener is told, until
 * {@code setRefreshing(false)}. With load-more enabled, coming to rest at the end shows a spinner
 * row there and calls {@link #onLoadMore()}. An empty view, when set, stands in for an empty
 * adapter.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * Negative types for the wrapper's own rows; an inner adapter's view type from -1005 to -1001
     * would be taken as one of these rows.
     */
    private static final int TYPE_REFRESH = -1001, TYPE_HEADER = -1002, TYPE_EMPTY = -1003,
            TYPE_FOOTER = -1004, TYPE_LOAD_MORE = -1005;

    /**
     * Each of these is a single view shown as a whole row; a view has only one parent, so their
     * holders are made non-recyclable below.
     */
    private final LinearLayout headerContainer, footerContainer;
    private final LinearLayout refreshView;
    private final View loadMoreView;
    /** Shown under the refresh spinner when a subclass gives it text. */
    protected final TextView refreshText;
    private View emptyView;
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = true, loadMoreEnabled, refreshing, loadingMore, topOnDown;
    private float downY;
    /**
     * Six times the touch slop; with a slop of 16 px, a pull must move more than 96 px to refresh.
     */
    private final int pullDistance;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerContainer = fullWidthColumn(context);
        footerContainer = fullWidthColumn(context);
        refreshView = fullWidthColumn(context);
        refreshView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Eight density-independent pixels, e.g. 16 px at density 2, above and below each spinner.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        refreshView.setPadding(0, pad, 0, pad);
        refreshView.addView(new ProgressBar(context));
        refreshText = new TextView(context);
        refreshText.setVisibility(GONE);
        refreshView.addView(refreshText);
        LinearLayout loadMore = fullWidthColumn(context);
        loadMore.setGravity(Gravity.CENTER_HORIZONTAL);
        loadMore.setPadding(0, pad, 0, pad);
        loadMore.addView(new ProgressBar(context));
        loadMoreView = loadMore;
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    private static LinearLayout fullWidthColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Lists must use this rather than setAdapter, which is not overridden and would bypass the
     * wrapper and its extra rows.
     */
    public void setIAdapter(Adapter adapter) {
        innerAdapter = adapter;
        wrapAdapter = new WrapAdapter();
        // Every kind of inner change becomes onChanged, so the wrapper never has to offset range
        // positions by the rows above the inner rows.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
        super.setAdapter(wrapAdapter);
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
    }

    /**
     * Setting or clearing the empty view rebuilds positions, since it replaces the inner rows only
     * while the inner adapter is empty.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        changed();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Shows (and tells the listener of) or ends a refresh. */
    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so the listener hears onRefresh once per
        // refresh.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        changed();
        if (refreshing) {
            // Position 0 is now the spinner row, so scrolling there makes it visible.
            scrollToPosition(0);
            if (onRefreshListener != null) onRefreshListener.onRefresh();
        }
    }

    /** Called when the list comes to rest at its end with load-more enabled. */
    protected void onLoadMore() {
    }

    /** Ends a load-more: its spinner row goes away and the end may ask again. */
    protected void finishLoadMore() {
        // Without this guard a stray call would rebuild the list for nothing.
        if (!loadingMore) return;
        loadingMore = false;
        changed();
    }

    private void changed() {
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The press position and whether the list was at its top are kept to judge the release
        // later.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            topOnDown = atTop();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && refreshEnabled && topOnDown
                && e.getY() - downY > pullDistance && atTop()) {
            setRefreshing(true);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more waits for the list to stop, skips an empty inner adapter or one already
        // refreshing or loading, and then sets loadingMore before calling onLoadMore so the end
        // does not ask twice.
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !loadingMore && !refreshing && innerAdapter != null
                && innerAdapter.getItemCount() > 0 && atBottom()) {
            loadingMore = true;
            changed();
            onLoadMore();
        }
    }

    /** Whether the first row is shown from its top (rows of no height make scroll offsets unreliable). */
    private boolean atTop() {
        View first = getChildAt(0);
        // With no children the list counts as at its top; otherwise the first child must be
        // wrapper position 0 with its top not above the padding.
        return first == null || getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    private boolean atBottom() {
        View last = getChildAt(getChildCount() - 1);
        // The last wrapper row is the footer container or the load-more row, so the list is at its
        // bottom only when that row is fully in view.
        return last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    private static boolean isOwnRow(int viewType) {
        return viewType <= TYPE_REFRESH && viewType >= TYPE_LOAD_MORE;
    }

    /** The adapter set on the list: refresh row, header container, rows, footer container, load-more row. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private int top() {
            // The header container is always one row; a refresh adds the spinner row before it.
            return refreshing ? 2 : 1;
        }

        private boolean showEmpty() {
            return emptyView != null && innerAdapter.getItemCount() == 0;
        }

        private int rows() {
            return showEmpty() ? 1 : innerAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // E.g. five inner rows, not refreshing and not loading: 1 + 5 + 1 = 7; refreshing and
            // loading: 2 + 5 + 2 = 9.
            return top() + rows() + (loadingMore ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Among the top rows the last is the header and any earlier one is the refresh
            // spinner.
            if (position < top()) return position == top() - 1 ? TYPE_HEADER : TYPE_REFRESH;
            position -= top();
            // With the empty view showing, the single middle row is the empty view whatever the
            // inner adapter says.
            if (position < rows()) return showEmpty() ? TYPE_EMPTY : innerAdapter.getItemViewType(position);
            // The first position after the middle rows is the footer; the one after it is the
            // load-more row.
            return position == rows() ? TYPE_FOOTER : TYPE_LOAD_MORE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (!isOwnRow(viewType)) return innerAdapter.onCreateViewHolder(parent, viewType);
            View view = viewType == TYPE_REFRESH ? refreshView : viewType == TYPE_HEADER ? headerContainer
                    : viewType == TYPE_EMPTY ? emptyView : viewType == TYPE_FOOTER ? footerContainer : loadMoreView;
            ViewHolder holder = new ViewHolder(view) {
            };
            // These holders wrap the shared views, so recycling one could detach a view still
            // shown as another row.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Inner rows are bound at their own position, e.g. wrapper position 3 with top() of 1
            // is inner position 2.
            if (!isOwnRow(holder.getItemViewType())) innerAdapter.onBindViewHolder(holder, position - top());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only a GridLayoutManager already set when the adapter attaches gets the span
            // handling; one set later keeps its own lookup.
            if (!(getLayoutManager() instanceof GridLayoutManager)) return;
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            final GridLayoutManager.SpanSizeLookup rowSpans = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Own rows fill the whole width; inner rows keep the span the grid's earlier
                    // lookup gave for their inner position.
                    return isOwnRow(getItemViewType(position)) ? grid.getSpanCount() : rowSpans.getSpanSize(position - top());
                }
            });
        }
    }
}
