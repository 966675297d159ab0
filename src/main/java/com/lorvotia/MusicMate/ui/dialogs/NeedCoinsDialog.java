/*
 * Reports the dialog through PointEvent when onCreate runs on first show. Each button reports its
 * click with a code before acting: 1 for get coins, 2 for cancel.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;

/**
 * Says the balance is too small for what was asked; "get coins" opens the coins page.
 */
public class NeedCoinsDialog extends BaseDialog {

    public NeedCoinsDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_coins_noenouth_sh(1);
        findViewById(R.id.btn_get_coins).setOnClickListener(v -> {
            PointEvent.youngtunes_coins_noenouth_cl(1);
            // The coins page is started with this dialog's context before the dialog closes.
            UIHelper.goTaskActivity(context);
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            PointEvent.youngtunes_coins_noenouth_cl(2);
            dismiss();
        });
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_need_coins;
    }
}
