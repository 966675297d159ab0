/*
 * A centered, non-cancellable prompt that shows a permission explanation and reports the user's
 * choice through OnCallBack. Touches outside and every key, back included, are ignored. The dialog
 * therefore leaves only through its close or submit button, each of which calls the callback first
 * and then dismisses.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.DevicesUtils;

public class PermissionPromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private Activity activity;
    @BindView(R.id.tv_title)
    TextView tvDesc;
    /**
     * Text for the title view; null or empty keeps whatever the layout already holds.
     */
    private String desc;
    private PermissionPromptDialog.OnCallBack onCallBack;
    public void setActivity(Activity activity) {
        this.activity=activity;
    }

    public Activity getActivity(){
        return activity;
    }
    public PermissionPromptDialog(Context context, String desc, PermissionPromptDialog.OnCallBack onCallBack) {
        super(context, R.style.NoBackGroundDialog);
        this.desc = desc;
        this.onCallBack = onCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        }
    }

    @Override
    public void show() {
        // Skips showing over a finishing Activity; context has to be an Activity for the cast.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer division comes first: a 1080-pixel screen gives 1080 / 5 * 4 = 864, and 1084
        // also gives 864 since the remainder is dropped.
        wl.width = DevicesUtils.getScreenWidth(context) / 5 * 4;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_permission_prompt_dialog;
    }

    @OnClick(R.id.btn_close)
    public void onClose() {
        if (onCallBack != null) {
            onCallBack.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.rl_submit)
    public void onSubmitClick() {
        if (onCallBack != null) {
            onCallBack.onSure();
        }
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every key code and action, so no key reaches the default dialog
        // handling.
        return true;
    }

    /**
     * onCancel is called for the close button and onSure for the submit button, both before the
     * dialog dismisses; if no callback was given, only the dismiss happens.
     */
    public interface OnCallBack {
        /**
         * 拒绝
         */
        void onCancel();

        /**
         * 接受
         */
        void onSure();
    }
}
