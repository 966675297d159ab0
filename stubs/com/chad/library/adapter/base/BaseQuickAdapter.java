// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
// only the members this project calls, written from its callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Rows: one header row holding every added header
 * view, the items (subclasses fill each in {@link #convert}), and, with load-more on, a spinner
 * row at the end that asks the RequestLoadMoreListener for more when it comes into view. An empty
 * view stands in for an empty list. Item and child-view taps go to their listeners with the
 * item's position in {@link #getData()}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = -0x111, LOADING_VIEW = -0x222, EMPTY_VIEW = -0x555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private int emptyLayoutId;
    private boolean headerWithEmpty;
    private boolean loadMoreEnabled, loadingMore, loadMoreEnd;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows these items instead of the current ones; load-more starts afresh. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        setData(data);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /** Adds a view to the header row; returns its index there. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** 1 while there is a header row, else 0: the offset between row and item positions. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Whether the header row stays shown above the empty view (there are no footers here). */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerWithEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /** The layout shown while there are no items. */
    public void setEmptyView(int layoutResId) {
        emptyLayoutId = layoutResId;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /** The requested page has arrived; the spinner row may ask again. */
    public void loadMoreComplete() {
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** There is no more to load: the spinner row goes away until new data is set. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnd = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    private boolean showEmpty() {
        return emptyLayoutId != 0 && mData.isEmpty();
    }

    private boolean showLoadMore() {
        return loadMoreEnabled && loadMoreListener != null && !loadMoreEnd && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return (headerWithEmpty ? getHeaderLayoutCount() : 0) + 1;
        return getHeaderLayoutCount() + mData.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = showEmpty() && !headerWithEmpty ? 0 : getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        if (showEmpty()) return EMPTY_VIEW;
        position -= headers;
        return position < mData.size() ? getDefItemViewType(position) : LOADING_VIEW;
    }

    /** The row type of the item at this position in {@link #getData()}. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        if (viewType == HEADER_VIEW) {
            holder = createBaseViewHolder(headerLayout);
            holder.setIsRecyclable(false);
        } else if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(emptyLayoutId, parent, false));
        } else if (viewType == LOADING_VIEW) {
            FrameLayout row = new FrameLayout(mContext);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            holder = createBaseViewHolder(row);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            if (!loadingMore) {
                loadingMore = true;
                Runnable ask = () -> {
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                };
                if (recyclerView != null) recyclerView.post(ask);
                else ask.run();
            }
        } else if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
