package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.SPUtil;

/**
 * Asks whether to turn the lock-screen player off. Turning it off stores USER_SELF_SHOW_LOCK = 2
 * (the setting's off value), so the player service no longer shows it, and closes the lock screen.
 */
public class TurnOffLockDialog extends BaseDialog {

    public TurnOffLockDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_turn_off).setOnClickListener(v -> {
            SPUtil.saveData(context, "USER_SELF_SHOW_LOCK", 2);
            dismiss();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_turn_off_lock;
    }
}
