/*
 * Shows a centred dialog that asks whether downloads should keep running in the background.
 * onCreate fills the title and sets the checkbox from the stored "is_downloading_back" flag. Each
 * of the two buttons calls the listener, saves the checkbox state back to that flag, and sends a
 * show or close notification action to DownloadFileService. It then logs an analytics event and
 * dismisses the dialog. Call setOnYesClickLister before the user can press a button, because both
 * handlers call the listener directly.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;

public class DownloaddingBackDialog extends BaseDialog{

    /**
     * Mirrors the stored "is_downloading_back" flag. Whatever state it is in when a button is
     * pressed is written back to that flag.
     */
    @BindView(R.id.cb_downloadding_select)
    CheckBox cb_downloadding_select;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Receives the button callbacks. Both click handlers call it before they save the flag or
     * dismiss.
     */
    private onYesClickLister lister;

    public DownloaddingBackDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_downloadding_back_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appName = context.getResources().getString(R.string.app_name);
        // The result is the localized prompt, a space, the app name and a question mark.
        tv_title.setText(context.getResources().getString(R.string.text_dialog_downloadding_back_title)+" "+ appName + "?");

        // The default is true, so on first use, before either button has saved a value, the box
        // starts checked.
        boolean isDownload = (boolean)SPUtil.getData(App.getInstance(),"is_downloading_back",true);
        cb_downloadding_select.setChecked(isDownload);
    }

    @Override
    public void show() {
        //判断当前Activity页面是否可用，避免崩溃
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division runs before the multiply. For a 1080 px screen, 1080 / 5 = 216 and 216
        // * 4 = 864 px. A 1084 px screen also gives 864 px, because the remainder is dropped.
        lp.width = DevicesUtils.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }


    @OnClick(R.id.tv_cloae)
    public void onClose(){
        // The first event argument is 2 for this close path and 1 for the yes path. The second
        // argument is 1 when the box is checked and 2 when it is not.
        lister.tv_cloae();

        if(cb_downloadding_select.isChecked()){
            SPUtil.saveData(App.getInstance(),"is_downloading_back",true);

            startDownloadNotification();
            PointEvent.youngtunes_d_background_guide(2, 1);
        }else {
            SPUtil.saveData(App.getInstance(),"is_downloading_back",false);

            stopDownloadNotification();
            PointEvent.youngtunes_d_background_guide(2, 2);
        }

        dismiss();
    }

    @OnClick(R.id.tv_yes)
    public void onYes(){
        lister.onYes();

        if(cb_downloadding_select.isChecked()){
            SPUtil.saveData(App.getInstance(),"is_downloading_back",true);

            startDownloadNotification();
            PointEvent.youngtunes_d_background_guide(1, 1);
        }else {
            SPUtil.saveData(App.getInstance(),"is_downloading_back",false);

            stopDownloadNotification();
            PointEvent.youngtunes_d_background_guide(1, 2);
        }

        dismiss();
    }


    public void setOnYesClickLister(onYesClickLister lister) {
        this.lister = lister;
    }

    public interface onYesClickLister{
        void onYes();
        void tv_cloae();
    }

    /**
     * Asks DownloadFileService to show its notification. From Android O onward the platform
     * requires startForegroundService here, and it expects the service to call startForeground
     * soon after.
     */
    public void startDownloadNotification(){
        Intent foregroundService = new Intent(context, DownloadFileService.class);
        foregroundService.setAction("ACTION_SHOW_Notification");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(foregroundService);
        } else{
            context.startService(foregroundService);
        }
    }

    /**
     * Goes through the same start path as startDownloadNotification. Only the action string
     * differs, and the service tells the two requests apart by it.
     */
    public void stopDownloadNotification(){
        Intent foregroundService = new Intent(context, DownloadFileService.class);
        foregroundService.setAction("ACTION_close_Notification");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(foregroundService);
        } else{
            context.startService(foregroundService);
        }
    }
}
