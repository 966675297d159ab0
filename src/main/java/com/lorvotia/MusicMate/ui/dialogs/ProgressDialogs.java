/*
 * A frameless progress dialog with an optional message line. It binds the message view in its
 * constructor and unbinds it when dismissed. The text setters show or hide the line depending on
 * the value, and show declines when the host activity is finishing.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.MusicMate.R;

public class ProgressDialogs extends Dialog {


    Unbinder unbinder;

    @BindView(R.id.tv_progress)
    TextView tvTips;
    private final Context context;

    /**
     * The dialog can be cancelled with back or by touching outside it. The content view is set
     * before binding so that the message view can be found.
     */
    public ProgressDialogs(@NonNull Context ctx) {
        super(ctx, R.style.progress_dialog_no_frame);
        this.context = ctx;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.progress_dialog);
        unbinder = ButterKnife.bind(this, this);
    }

    public void setText(String value) {
        if (!TextUtils.isEmpty(value) && tvTips != null) {
            tvTips.setText(value);
            tvTips.setVisibility(View.VISIBLE);
        }
        else if (tvTips != null) {
            // Null or empty text hides the line instead of showing it blank.
            tvTips.setVisibility(View.GONE);
        }
    }

    public void setText(CharSequence value) {
        if (!TextUtils.isEmpty(value) && tvTips != null) {
            tvTips.setText(value);
            tvTips.setVisibility(View.VISIBLE);
        }
        else if (tvTips != null) {
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text from a resource without changing visibility, so a line hidden by an earlier
     * empty value stays hidden.
     */
    public void setText(@StringRes int strId) {
        if (tvTips != null) {
            tvTips.setText(strId);
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds once, then nulls the unbinder so a second dismiss does not fail. After this,
        // tvTips is null and every setter does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
