// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// only the members this project calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling content view. Pulling the content down from its top refreshes, pulling it
 * up at its end loads more (unless there is no more data); the content follows the finger and a
 * spinner shows at the top or bottom until the refresh or load is finished. A refresh clears the
 * no-more-data state.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ProgressBar topSpinner, bottomSpinner;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData;
    private float downY;
    private final Runnable endRefresh = () -> {
        refreshing = false;
        updateSpinners();
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Two plain ProgressBars take the place of the library's header and footer views; they
        // only appear while a refresh or load runs and do not move or change with the pull as the
        // library's header and footer do.
        topSpinner = new ProgressBar(context);
        bottomSpinner = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(topSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(bottomSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateSpinners();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void updateSpinners() {
        topSpinner.setVisibility(refreshing ? VISIBLE : GONE);
        bottomSpinner.setVisibility(loading ? VISIBLE : GONE);
    }

    private boolean canPull(float dy) {
        View content = content();
        if (content == null || refreshing || loading) return false;
        if (dy > touchSlop) return refreshListener != null && !content.canScrollVertically(-1);
        return dy < -touchSlop && loadMoreListener != null && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(e.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View content = content();
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                // A release counts as a refresh or load only past six touch slops of finger
                // travel, whereas the library compares the pull with the height of its header or
                // footer.
                boolean far = e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > touchSlop * 6 && canPull(dy);
                if (far && dy > 0) {
                    refreshing = true;
                    noMoreData = false;
                    updateSpinners();
                    refreshListener.onRefresh(this);
                } else if (far) {
                    loading = true;
                    updateSpinners();
                    loadMoreListener.onLoadMore(this);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Ends the refresh after this many milliseconds. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(endRefresh);
        postDelayed(endRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        updateSpinners();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }
}
