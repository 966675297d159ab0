/*
 * Binds the four view fields of a HomeItemThreeActivity from a source view. Clicks on the right
 * icon go to onViewClicked and clicks on the retry button go to retryClick. The constructor fills
 * the fields and attaches the listeners, and unbind reverses both steps. unbind may run only once:
 * a second call finds target null and throws.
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

public class HomeItemThreeActivity_ViewBinding<T extends HomeItemThreeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listeners set on these views.
     */
    private View imvRightClickView;
    private View btnRetryClickView;


    @UiThread
    public HomeItemThreeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming the field and method if the layout lacks this ID. castView
        // then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.imv_right, "field 'imvRight' and method 'onViewClicked'");
        target.imvRight = Utils.castView(view, R.id.imv_right, "field 'imvRight'", ImageView.class);
        imvRightClickView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Any missing required view makes the constructor throw, leaving the binding incomplete.
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'rcyv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        btnRetryClickView = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clears the activity's view references so the views are not kept after unbinding.
        target.imvRight = null;
        target.rcyv = null;
        target.btnRetry = null;
        target.smartRefreshLayout = null;

        // Removes the listeners, which hold the target, before the views are released.
        imvRightClickView.setOnClickListener(null);
        imvRightClickView = null;
        btnRetryClickView.setOnClickListener(null);
        btnRetryClickView = null;

        this.target = null;
    }
}
