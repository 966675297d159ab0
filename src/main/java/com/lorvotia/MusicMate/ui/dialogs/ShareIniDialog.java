/*
 * The go button tells the optional listener first, then launches Instagram by package name or
 * shows a not-installed toast; either way the dialog then closes. Cancel closes it without telling
 * the listener.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;

/**
 * Tells the user that the share text was copied and offers to open Instagram to paste it.
 */
public class ShareIniDialog extends BaseDialog {

    private static final String INSTAGRAM = "com.instagram.android";
    private ICallBackDown listener;

    public ShareIniDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_go).setOnClickListener(v -> {
            // Called before the launch check, so the listener hears the tap even when Instagram
            // cannot be opened.
            if (listener != null) listener.onGoInstgram();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(INSTAGRAM);
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // so the intent is checked together with ShareUtils' install check.
            if (intent != null && ShareUtils.isAppInstalled(INSTAGRAM)) {
                context.startActivity(intent);
            } else {
                ToastAUtil.showToast(context, context.getString(R.string.share_ini_not_installed));
            }
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_share_ini;
    }

    public void setListener(ICallBackDown listener) {
        this.listener = listener;
    }

    public interface ICallBackDown {
        void onGoInstgram();
    }
}
