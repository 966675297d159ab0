package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvotia.MusicMate.R;

/**
 * A page holding one list: the subclass supplies the adapter and loads the data through getData;
 * the result reaches onSuccess or onFailed. A failure shows the error line, and tapping it loads
 * again. Data is first loaded once the page and its host are created.
 */
public abstract class ListFragment<T> extends SubscripBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * How getData reports its result.
     */
    public interface OnListDataLoadListener<T> {
        void Success(T data);

        void Failed(String msg);
    }

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_error)
    View error;

    /**
     * Hands results on to onSuccess/onFailed while the page still has its views.
     */
    protected OnListDataLoadListener<T> listener = new OnListDataLoadListener<T>() {
        @Override
        public void Success(T data) {
            if (getView() == null) {
                return;
            }
            error.setVisibility(View.GONE);
            onSuccess(data);
        }

        @Override
        public void Failed(String msg) {
            if (getView() == null) {
                return;
            }
            error.setVisibility(View.VISIBLE);
            onFailed(msg);
        }
    };

    protected abstract void getData(OnListDataLoadListener<T> listener);

    protected abstract void onSuccess(T data);

    protected abstract void onFailed(String error);

    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(getAdapter());
        error.setOnClickListener(v -> {
            error.setVisibility(View.GONE);
            getData(listener);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData(listener);
    }
}
