/*
 * ButterKnife binding for DownRewardDialog2, reached from the constructor's ButterKnife.bind call.
 * It fills the five annotated view fields, routes clicks on ll_go_watch to onWatchClickListener
 * and on iv_close to onCloseclickListener, and unbind reverses all of it.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class DownRewardDialog2_ViewBinding<T extends DownRewardDialog2> implements Unbinder {
    protected T target;
    private View llGoWatchView;
    private View ivCloseView;
    @UiThread
    public DownRewardDialog2_ViewBinding(final T target, View source) {
        this.target = target;

        // The constructor sets texts and visibility on these fields right after binding, so each
        // must resolve; a missing id throws here with the quoted description instead of a later
        // NullPointerException.
        target.tvGoWatch = Utils.findRequiredViewAsType(source, R.id.tv_gowatch, "field 'tvGoWatch'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.tvSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_submsg, "field 'tvSubMsg'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_go_watch, "method 'onWatchClickListener'");
        llGoWatchView = view;
        // The clicked view is ignored because onWatchClickListener takes none; the debouncing
        // wrapper drops a repeat click arriving before its re-enable post runs, so one double tap
        // does not ask the ad to show twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchClickListener();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseclickListener'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseclickListener();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvGoWatch = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.tvMsg = null;
        target.tvSubMsg = null;

        // Listeners are cleared before the references are dropped, so a late click cannot reach a
        // dialog that is already unbound.
        llGoWatchView.setOnClickListener(null);
        llGoWatchView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;

        this.target = null;
    }
}
