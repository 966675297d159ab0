/*
 * Asks the user for one line of text, prefilled with oldtxt under a title given by resource id,
 * and reports the trimmed result through IDialogListener. BaseDialog inflates layout_rename and
 * binds the views before onCreate fills them; onRenameClick then routes the positive and negative
 * clicks.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

public class DialogWithEdit extends BaseDialog {
    @StringRes
    int resId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_text)
    EditText edtText;
    @BindView(R.id.tv_positive)
    TextView tvPositive;
    private String oldtxt;
    private IDialogListener listener;

    public DialogWithEdit(Context context, @StringRes int resId, String oldtxt,
                          IDialogListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.oldtxt = oldtxt;
        this.resId = resId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(resId);
        edtText.setText(oldtxt);
        edtText.requestFocus();
        // Puts the cursor after the prefilled text: for oldtxt "Rock" the selection index is 4, so
        // typing appends.
        edtText.setSelection(edtText.length());
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_rename;
    }

    @OnClick({R.id.cv_positive, R.id.tv_negative})
    public void onRenameClick(View view) {
        // Trimmed before both branches, so "  " counts as empty and the negative callback also
        // receives trimmed text.
        String txt = edtText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.cv_positive:
                if (!TextUtils.isEmpty(txt)) {
                    // With no listener the positive click neither reports nor dismisses, so the
                    // dialog stays open; empty text only raises a toast and also keeps it open.
                    if (listener != null) {
                        listener.onPositiveListener(txt);
                        dismiss();
                    }
                } else {
                    ToastAUtil.showToast(context, UiUtils.getString(R.string.text_cannot_null));
                }
                break;
            case R.id.tv_negative:
                // Cancel closes the dialog even when no listener was given.
                if (listener != null) listener.onNegativeListener(txt);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface IDialogListener {
        void onPositiveListener(String msg);

        void onNegativeListener(String msg);
    }
}
