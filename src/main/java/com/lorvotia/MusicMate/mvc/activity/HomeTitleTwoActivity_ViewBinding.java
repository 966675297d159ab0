/*
 * Binds HomeTitleTwoActivity's four view fields to views in a source layout. Clicks on the
 * top-right icon go to onViewClicked and clicks on the retry button go to retryClick. Every lookup
 * happens in the constructor, which fails on any required view that is missing or of the wrong
 * type. unbind clears the fields and both click listeners, and it can succeed only once.
 */
package com.lorvotia.MusicMate.mvc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeTitleTwoActivity_ViewBinding<T extends HomeTitleTwoActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the imv_right view so unbind can detach its listener; view2131296416 does the same for
     * btn_retry.
     */
    private View view2131296680;
    private View view2131296416;

    @UiThread
    public HomeTitleTwoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imv_right, "field 'imvRight' and method 'onViewClicked'");
        target.imvRight = Utils.castView(view, R.id.imv_right, "field 'imvRight'", ImageView.class);
        view2131296680 = view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'rcyv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a repeat call, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.imvRight = null;
        target.rcyv = null;
        target.btnRetry = null;
        target.smartRefreshLayout = null;

        // Clearing the listeners drops the views' references back to the activity held through
        // target.
        view2131296680.setOnClickListener(null);
        view2131296680 = null;
        view2131296416.setOnClickListener(null);
        view2131296416 = null;

        this.target = null;
    }
}
