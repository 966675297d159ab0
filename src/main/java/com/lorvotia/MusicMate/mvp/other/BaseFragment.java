package com.lorvotia.MusicMate.mvp.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.mvp.presenters.BasePresenter;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.dialogs.ProgressDialogs;
import com.lorvotia.MusicMate.util.PermissionUtils;

/**
 * Base of the pages that work through a presenter: creates it once attached, inflates and binds
 * provideContentViewId() under an empty-state line (mStateView), shows a progress dialog on
 * request, and detaches the presenter when the page is destroyed. Pages call loadData themselves.
 */
public abstract class BaseFragment<P extends BasePresenter> extends com.lorvotia.MusicMate.base.BaseFragment {

    protected P mPresenter;
    protected Activity mActivity;
    protected StateView mStateView;
    private ProgressDialogs progressDialog;

    protected abstract P createPresenter();

    protected abstract int provideContentViewId();

    protected abstract void loadData();

    @Override
    protected int getLayoutId() {
        return provideContentViewId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(super.onCreateView(inflater, container, savedInstanceState));
        mStateView = new StateView(inflater.getContext());
        root.addView(mStateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * True while the host activity can still show windows (attached, not finishing, not destroyed).
     */
    public boolean isInvalidContext() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * A resId of 0 shows the loading text. Returns the dialog, or the previous one when the host
     * can no longer show it.
     */
    public ProgressDialogs showProgressDialog(@StringRes int resId) {
        if (isInvalidContext()) {
            dismissProgressDialog();
            progressDialog = new ProgressDialogs(mActivity);
            progressDialog.setText(resId == 0 ? R.string.text_loading : resId);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Calls the listener once writing to storage is allowed, asking the user first when needed.
     */
    public void requestSDPermission(OnPerssiomison listener) {
        PermissionUtils.requestPermission(mActivity, BaseActivity.REQUEST_WRITE_STORAGE, listener::onSucceed);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * A centred line over the page, shown while the page has nothing to list.
     */
    public static class StateView extends TextView {

        public StateView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText(R.string.state_empty);
            setVisibility(GONE);
        }

        public void showEmpty() {
            setVisibility(VISIBLE);
        }

        public void showContent() {
            setVisibility(GONE);
        }
    }
}
