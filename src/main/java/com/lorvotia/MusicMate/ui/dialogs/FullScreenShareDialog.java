/*
 * A full-screen share sheet. onCreate turns on a translucent status bar, then requests share text
 * and a link for "app" and stores them in shareUrl and shareDesc. A single click handler switches
 * on the view id and sends the content to email, Facebook, Instagram (via clipboard), Messenger,
 * SMS or a system chooser. Most routes send the description, a newline and the URL. Until the
 * response arrives both fields are empty, so an early click shares just "\n".
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.ShareDescBean;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

public class FullScreenShareDialog extends BaseDialog {
    /**
     * Starts empty and is replaced only by a non-empty link from the server.
     */
    private String shareUrl = "";
    private String shareDesc = "";
    /**
     * Supplied by the caller and handed to the Facebook share call, which reports the result
     * through IShareBackListener.
     */
    CallbackManager callbackManager;

    public FullScreenShareDialog(Context context, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.callbackManager = callbackManager;
    }

    @Override
    public void show() {
        //判断当前Activity页面是否可用，避免崩溃
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        PointEvent.youngtunes_share_app_sh();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are set to the full screen size, so the sheet covers the whole display.
        lp.width = DevicesUtils.getScreenWidth(context);
        lp.height = DevicesUtils.getScreenHeight(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_full_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The translucent status flag, available from API 19, is applied before super.onCreate
        // runs.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        // The request starts when the dialog is created, so share content may still be empty if
        // the user clicks right away.
        loadShareInterfaces();
    }


    @OnClick({R.id.ll_facebook, R.id.ll_messenger, R.id.ll_instagram, R.id.ll_email, R.id.ll_message, R.id.ll_more, R.id.iv_close2})
    public void onClickListeners(View view) {
        switch (view.getId()) {
            case R.id.iv_close2:
                dismiss();
                break;
            case R.id.ll_email:
                ShareUtils.shareToEmailPlayerDesc(context, shareUrl, shareDesc);
                PointEvent.youngtunes_share_app_cl(2, "email", 1);
                break;
            case R.id.ll_facebook:
                // When the context is not an Activity, Facebook sharing does nothing and no event
                // is logged.
                if (context instanceof Activity) {
                    ShareUtils.shareToFacebookUrl((Activity) context, callbackManager, shareUrl, new ShareUtils.IShareBackListener() {
                        @Override
                        public void onShareBackSuccess(boolean isok) {
                            // A successful share shows a toast and logs result 1. Any other
                            // outcome logs result 2.
                            if (isok) {
                                ToastAUtil.showToast(context, UiUtils.getString(R.string.share_facebook_success));
                                PointEvent.youngtunes_share_app_cl(2, "facebook", 1);
                            } else {
                                PointEvent.youngtunes_share_app_cl(2, "facebook", 2);
                            }
                        }
                    });
                }
                break;
            case R.id.ll_instagram:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the description, the URL and a scope line on three lines into the
                // clipboard, then shows ShareIniDialog. Its onGoInstgram callback is empty.
                String s = shareDesc + "\n" + shareUrl + "\n" + UiUtils.getString(R.string.instagram_scope);
                clipboard.setText(s);
                ShareIniDialog shareIniDialog = new ShareIniDialog(context);
                shareIniDialog.setListener(new ShareIniDialog.ICallBackDown() {
                    @Override
                    public void onGoInstgram() {

                    }
                });
                if (!shareIniDialog.isShowing()) {
                    shareIniDialog.show();
                }
                PointEvent.youngtunes_share_app_cl(2, "instagram", 1);
                break;
            case R.id.ll_messenger:

                // If Messenger is missing, a toast is shown and the handler returns before any
                // event is logged.
                if (!ShareUtils.isAppInstalled("com.facebook.orca")) {
                    ToastAUtil.showToast(context, UiUtils.getString(R.string.msm_not_install));
                    return;
                }
                if (context instanceof Activity) {
                    ShareUtils.shareToMessenger((Activity) context, shareDesc + "\n" + shareUrl);
                    PointEvent.youngtunes_share_app_cl(2, "messenger", 1);
                }
                break;
            case R.id.ll_message:
                ShareUtils.playerShareToSms(context, shareDesc + "\n" + shareUrl);
                PointEvent.youngtunes_share_app_cl(2, "SMS", 1);
                break;
            case R.id.ll_more:
                PointEvent.youngtunes_share_app_cl(2, "more", 1);
                // The generic route hands plain text to the system chooser. Its event is logged
                // before the chooser opens.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc + "\n" + shareUrl);
                context.startActivity(Intent.createChooser(intent, UiUtils.getString(R.string.share_shared)));
                break;
            case R.id.ll_twitter:
                ShareUtils.shareToTwitter(context, shareDesc + "\n" + shareUrl);
                PointEvent.youngtunes_share_app_cl(2, "twitter", 1);
                break;

        }
    }

    private void loadShareInterfaces() {
        addSubscription(RequestSources.getShareInterface("app"), new ApiCallback2<ShareDescBean>() {
            @Override
            public void onSuccess(ShareDescBean model) {
                // The status is compared as the string "200". The response must also carry a
                // non-null data object.
                if (model != null && model.getData() != null && model.getStatus().equals("200")) {
                    ShareDescBean.DataBean data = model.getData();
                    if (data != null) {
                        // Each field is updated on its own. An empty link or text leaves the
                        // previous value, which at first is the empty default.
                        if (!TextUtils.isEmpty(data.getLink())) {
                            shareUrl = data.getLink();
                            LogUtils.d("---------shareurl" + shareUrl);
                        }
                        if (!TextUtils.isEmpty(data.getText())) {
                            shareDesc = data.getText();
                            LogUtils.d("---------shareDesc" + shareDesc);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
