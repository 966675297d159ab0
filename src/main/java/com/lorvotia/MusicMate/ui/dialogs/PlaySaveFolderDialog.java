/*
 * Shows a bottom menu for a local Folder with play and save actions. Play asks AppRepository to
 * build a LocalPlayList from the folder on the io scheduler, then opens the player with its tracks
 * on the main thread. Save opens LocalPlayListDialog with the folder's music list. The create
 * stream is registered with BaseDialog through addSubscription. This sheet closes itself when that
 * stream completes or fails, or when the save dialog reports success.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.Folder;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaySaveFolderDialog extends BaseDialog {

    @BindView(R.id.tv_optitle)
    TextView tvname;

    private Folder folder;
    private final int source1;

    public PlaySaveFolderDialog(final Context context, Folder folder, int source1) {
        super(context, R.style.NoBackGroundDialog);
        this.folder = folder;
        // source1 is passed unchanged to the player when a folder playlist is opened.
        this.source1 = source1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvname.setText(UiUtils.getString(R.string.play_list_song, "" + folder.getName()));
    }

    @OnClick({R.id.ll_play, R.id.ll_save})
    public void onFunction(View view) {
        switch (view.getId()) {
            case R.id.ll_play:
                // Play ignores a null folder. The sheet stays open until the repository stream
                // finishes.
                if (folder != null)
                    createPlayListByFolder(folder);
                break;
            case R.id.ll_save:
                // Save needs a non-null folder with at least one track; for an empty folder the
                // tap does nothing.
                if (folder != null && folder.getMusicList() != null && folder.getMusicList().size() > 0) {
                    LocalPlayListDialog dialog = new LocalPlayListDialog(context, folder.getMusicList(), false);
                    dialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
                        @Override
                        public void saveSuccessListener(boolean isSuccess) {
                            // The sheet closes only on a successful save, so after a failed save
                            // the user is back at this menu.
                            if (isSuccess && isShowing()) dismiss();
                        }
                    });
                    if (!dialog.isShowing()) {
                        // context must be an Activity for this cast. The save dialog is not shown
                        // while that activity is finishing.
                        if (((Activity) context).isFinishing()) return;
                        dialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
        // Width, bottom gravity and animation style are set after super.show(), once the window
        // exists.
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = DevicesUtils.getScreenWidth(context); //设置窗口宽度
        window.setAttributes(p);

        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.playlist_operate_local_folder;
    }

    private void createPlayListByFolder(Folder folder) {
        // subscribeOn moves the repository work to the io scheduler, and observeOn delivers the
        // results to the main thread, where the player is started and the dialog is dismissed.
        addSubscription(AppRepository.getInstance().createPlayListFolder(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {
                        if (isShowing()) dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PlaySaveFolderDialog", "createPlayListFolder failed", e);
                        // A failure is logged and the sheet is closed, so no player is opened.
                        if (isShowing()) dismiss();
                    }

                    @Override
                    public void onNext(LocalPlayList playList) {
                        // A null or empty playlist opens nothing. Otherwise playback starts at
                        // index 0, with the page type fixed at 1.
                        if (playList != null && playList.getLocalMusics() != null && playList.getLocalMusics().size() > 0) {
                            UIHelper.gotoPlayerStorageActivity(context, playList.getLocalMusics(), 0, source1, 1);
                        }
                    }
                }));
    }
}
