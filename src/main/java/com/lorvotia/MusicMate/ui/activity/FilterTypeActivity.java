/*
 * Lets the user pick one category from a list fetched over the network and returns it to the
 * caller as the activity result. onCreate reads the currently chosen id, wires the list to an
 * adapter that shares the datas list, then starts the fetch. The response refills that list or
 * switches to the error view, and tapping the error view fetches again. The three show methods
 * keep exactly one of the loading, list and error views visible at a time. Picking a row puts the
 * chosen DataBean, serialized, under the same key used for the incoming id, sets RESULT_OK and
 * finishes.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CategoryBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.ui.adapter.FilterAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FilterTypeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.list_view_type)
    RecyclerView mListView;
    LinearLayoutManager mManager;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.layout_loading)
    View loading;
    @BindView(R.id.layout_error)
    View error;

    /**
     * Id passed in by the caller under the DataBean simple class name, or -1 when the intent has
     * no such extra; it is handed unchanged to the adapter.
     */
    int chosedId;
    /**
     * Owned by this activity but shared by reference with mAdapter, so it must be cleared and
     * refilled in place rather than replaced by a new list.
     */
    ArrayList<CategoryBean.DataBean> datas = new ArrayList<>();
    FilterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are dereferenced right after this call, so it must run first.
        super.onCreate(savedInstanceState);
        chosedId = getIntent().getIntExtra(CategoryBean.DataBean.class.getSimpleName(), -1);
        mToolBar.setTitle(R.string.category_name);
        setSupportActionBar(mToolBar);
        initLayoutManager();
        getDatas();
    }

    private void initLayoutManager() {
        mManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mManager);
        mAdapter = new FilterAdapter(this, datas, chosedId);
        mListView.setAdapter(mAdapter);
        // A tap on a row with a null item is ignored; otherwise the item is set as the RESULT_OK
        // result and this screen closes.
        mAdapter.setListener(new FilterAdapter.IOnItemOrChildClickListener() {
            @Override
            public void addOnClickListener(View view, CategoryBean.DataBean o, int position) {
                if (o != null) {
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    // DataBean must be Serializable for putSerializable; the caller reads it back
                    // with the same simple-class-name key that carried the incoming id.
                    bundle.putSerializable(CategoryBean.DataBean.class.getSimpleName(), o);
                    it.putExtras(bundle);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }
            }
        });
    }

    private void getDatas() {
        // Switches to the loading view before the asynchronous request, so a retry from the error
        // view also shows progress.
        showLoadingView();
        DataSource.getCategory(new ICallback<CategoryBean>() {
            @Override
            public void onResponse(Call<CategoryBean> call, Response<CategoryBean> response) {
                super.onResponse(call, response);
                // A non-2xx status goes to the error view the same way as a network failure does.
                if (response.isSuccessful()) {
                    if (response != null && response.body() != null) {
                        CategoryBean object = response.body();
                        onSuccess(object);
                    }
                } else {
                    onFailed("empty");
                }
            }

            @Override
            public void onFailure(Call<CategoryBean> call, Throwable t) {
                // Appending "" turns a null message into the text "null", so the argument passed
                // on is never null.
                onFailed(t.getMessage() + "");
            }
        });
    }

    private void onSuccess(CategoryBean datas) {
        // A null data list is treated as a failure; an empty but non-null list still shows the
        // list view, with no rows.
        if (datas.getData() != null) {
            this.datas.clear();
            this.datas.addAll(datas.getData());
            mAdapter.notifyDataSetChanged();
            showDataView();
        } else {
            onFailed("empty");
        }
    }

    /**
     * Every failure path ends here and shows the error view, whose tap retries through
     * onBackClick.
     */
    private void onFailed(String msg) {
        showErrorView();
    }

    @OnClick({R.id.iv_back, R.id.layout_error})
    public void onBackClick(View view) {
        // Both the back icon and the error layout are routed here; the view id decides between
        // closing the screen and fetching again.
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;

            case R.id.layout_error: {
                getDatas();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_type;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Each show method null-checks its views because unbind sets these fields to null, and the
     * network callback can still arrive after that.
     */
    protected void showDataView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }
}
