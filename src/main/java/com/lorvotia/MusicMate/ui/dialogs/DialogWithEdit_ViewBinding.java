/*
 * ButterKnife binding for DialogWithEdit: the constructor fills the three annotated view fields
 * and sends clicks on cv_positive and tv_negative to onRenameClick, which tells them apart by view
 * id. unbind undoes this and may run only once.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.MusicMate.R;

public class DialogWithEdit_ViewBinding<T extends DialogWithEdit> implements Unbinder {
    protected T target;
    private View cvPositiveView;
    private View tvNegativeView;
    @UiThread
    public DialogWithEdit_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the layout has no such id, so
        // renaming an id in layout_rename breaks the dialog at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.edtText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edtText'", EditText.class);
        target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPositive'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cv_positive, "method 'onRenameClick'");
        cvPositiveView = view;
        // The debouncing wrapper drops a second click that arrives before its posted re-enable
        // runs, so a double tap gives one onRenameClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenameClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_negative, "method 'onRenameClick'");
        tvNegativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenameClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.edtText = null;
        target.tvPositive = null;

        // Listeners are removed so the views no longer hold a reference to the dialog.
        cvPositiveView.setOnClickListener(null);
        cvPositiveView = null;
        tvNegativeView.setOnClickListener(null);
        tvNegativeView = null;

        this.target = null;
    }
}
