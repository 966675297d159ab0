/*
 * Butter Knife binder for DownloaddingBackDialog. The constructor looks up the title and checkbox
 * fields and wires the close and yes views to onClose and onYes through debouncing click
 * listeners. unbind detaches those listeners, clears every reference and throws if the binding was
 * already cleared.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class DownloaddingBackDialog_ViewBinding<T extends DownloaddingBackDialog> implements Unbinder {
    protected T target;

    /**
     * These keep the two clickable views so unbind can remove their listeners later.
     */
    private View view2131230874;
    private View view2131230875;

    @UiThread
    public DownloaddingBackDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.cb_downloadding_select = Utils.findRequiredViewAsType(source, R.id.cb_downloadding_select, "field 'cb_downloadding_select'", CheckBox.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cloae, "method 'onClose'");
        view2131230874 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not run
        // onClose twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onYes'");
        view2131230875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYes();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call ends here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.cb_downloadding_select = null;

        view2131230874.setOnClickListener(null);
        view2131230874 = null;
        view2131230875.setOnClickListener(null);
        view2131230875 = null;

        this.target = null;
    }
}
