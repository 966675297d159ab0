/*
 * Connects DownRewardDialog to its pandora_box views: the constructor assigns the five annotated
 * view fields and attaches handlers that call onWatchClickListener for ll_go_watch and
 * onCloseclickListener for iv_close. unbind clears fields and handlers and may be called once.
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

public class DownRewardDialog_ViewBinding<T extends DownRewardDialog> implements Unbinder {
    protected T target;
    private View llGoWatchView;
    private View ivCloseView;
    @UiThread
    public DownRewardDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Looked up in the dialog window passed as source; each id has to exist in pandora_box or
        // binding throws with the quoted text, and DownRewardDialog's constructor fails before
        // returning.
        target.tvGoWatch = Utils.findRequiredViewAsType(source, R.id.tv_gowatch, "field 'tvGoWatch'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.tvSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_submsg, "field 'tvSubMsg'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_go_watch, "method 'onWatchClickListener'");
        llGoWatchView = view;
        // ll_go_watch is the clickable container, not tv_gowatch itself, so disabling tvGoWatch in
        // onWatchClickListener does not block this handler; the debouncer only blocks taps in
        // quick succession.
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
        // Guards against a double unbind by checking the target reference that is nulled at the
        // end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvGoWatch = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.tvMsg = null;
        target.tvSubMsg = null;

        // Handlers are detached before the references are dropped, since once nulled the views can
        // no longer be reached from here.
        llGoWatchView.setOnClickListener(null);
        llGoWatchView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;

        this.target = null;
    }
}
