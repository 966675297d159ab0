/*
 * Builds the song's watch link once in the constructor and wires the four share rows to onClick.
 * onClick hands the link to ShareUtils or the system share chooser and then closes the dialog.
 * show widens the window and pins it to the bottom, so the dialog appears as a bottom sheet.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

/**
 * Bottom sheet that shares a song's YouTube link by Messenger, SMS, email or any app the user
 * picks.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private final String link;
    CallbackManager callbackManager;

    public ShareDialog(Context context, CallbackManager callbackManager, String youtubeId) {
        super(context, R.style.NoBackGroundDialog);
        this.callbackManager = callbackManager;
        // YouTube's watch address, with youtubeId as its v parameter.
        this.link = "https://www.youtube.com/watch?v=" + youtubeId;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four rows share this one listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.ll_messenger, R.id.ll_message, R.id.ll_email, R.id.ll_more}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        // super.show() comes first, so the window already has its content when its width and
        // gravity are changed.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_messenger:
                // Messenger sharing needs both the app and an Activity context, because
                // shareToMessenger takes an Activity. If either is missing, a toast is shown and
                // the early return keeps the dialog open.
                if (!ShareUtils.isAppInstalled("com.facebook.orca") || !(context instanceof Activity)) {
                    ToastAUtil.showToast(context, UiUtils.getString(R.string.msm_not_install));
                    return;
                }
                ShareUtils.shareToMessenger((Activity) context, link);
                break;
            case R.id.ll_message:
                ShareUtils.playerShareToSms(context, link);
                break;
            case R.id.ll_email:
                ShareUtils.shareToEmailPlayerDesc(context, link, UiUtils.getString(R.string.share_it));
                break;
            case R.id.ll_more:
                // The link goes as plain text to whatever app the user picks in the chooser.
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
                context.startActivity(Intent.createChooser(intent, UiUtils.getString(R.string.share_shared)));
                break;
        }
        // Reached by every branch except the failed Messenger case.
        dismiss();
    }
}
