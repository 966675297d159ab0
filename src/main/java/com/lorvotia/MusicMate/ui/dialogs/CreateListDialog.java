/*
 * Shows R.layout.layout_create_playlist2 in the NoBackGroundDialog style, relying on BaseDialog
 * for the no-title window and view binding.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;

import com.lorvotia.MusicMate.R;

public class CreateListDialog extends BaseDialog {

    public CreateListDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_create_playlist2;
    }
}
