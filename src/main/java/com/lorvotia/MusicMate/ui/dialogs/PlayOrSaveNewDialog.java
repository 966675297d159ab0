/*
 * Shows a bottom menu for one downloaded item described by a DownVideoBean, with delete, rename,
 * play and save-to-playlist actions. The constructor turns the bean's address into a File and
 * converts it to a LocalMusic through SyncUtils, then tags that track with a value derived from
 * the bean's YouTube id. onCreate fills in the title and shows the YouTube row only when the
 * isYoutube flag was passed as true. Delete and rename do no file work here: they close the sheet
 * and pass the path to the IDelLocalListener set through setDelLocalListener. If no listener has
 * been set, those taps only close the dialog.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SyncUtils;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayOrSaveNewDialog extends BaseDialog {
    @BindView(R.id.tv_optitle)
    TextView tvname;

    @BindView(R.id.ll_delete)
    LinearLayout vDelete;

    @BindView(R.id.ll_rename)
    LinearLayout vRename;

    @BindView(R.id.ll_ytb)
    LinearLayout vYtb;

    /**
     * path and title are copied from the bean once, at construction, and are not read from the
     * bean again.
     */
    private String path;
    private String title;
    private final int source1;
    private final int page_type;

    /**
     * Single track built from path. It stays null when SyncUtils cannot convert the file; in that
     * case play opens the player with an empty list and save does nothing.
     */
    private LocalMusic musicList;
    private DownVideoBean bean;
    private boolean isyoutube = false;
    IDelLocalListener iDelLocalListener;


    public PlayOrSaveNewDialog(Context context, DownVideoBean bean, boolean isYoutube, int source1, int page_type) {
        super(context, R.style.NoBackGroundDialog);
        this.bean = bean;
        this.path = bean.getAddress();
        this.title = bean.getTitle();
        this.isyoutube = isYoutube;
        this.source1 = source1;
        this.page_type = page_type;

        musicList = SyncUtils.fileToLocalMusic(new File(path));
        if (bean != null && musicList!=null){
            // The default extra is the value getYoutubeIdNew derives from the bean's YouTube id,
            // while the save branch below builds its url with getYoutubeId instead.
            musicList.setDefExtra(AddDataUtils.newInstance().getYoutubeIdNew(bean.getYoutubeId()));
        }
        // The title bar is removed here, before any content view exists, because Android only
        // accepts window features requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" + prefix turns a null title into the text "null" rather than passing null to the
        // format string.
        tvname.setText(UiUtils.getString(R.string.play_list_song, "" + title));
        vYtb.setVisibility(isyoutube ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_rename, R.id.ll_delete, R.id.ll_play, R.id.ll_save})
    public void onFunction(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // Each branch records its own PointEvent code before acting. Delete and rename
                // close the sheet first and then notify the listener; without a listener the tap
                // just closes it.
                PointEvent.youngtunes_mydownloaded_cl(11);
                if (isShowing()) dismiss();
                // The path reaches the listener as a string built with "" +, so a null path
                // arrives as "null".
                if (iDelLocalListener != null) iDelLocalListener.onDeleteLocalMv("" + path);
                break;
            case R.id.ll_rename:
                PointEvent.youngtunes_mydownloaded_cl(12);
                if (isShowing()) dismiss();
                if (iDelLocalListener != null) iDelLocalListener.onRenameLocalMv("" + path);
                break;
            case R.id.ll_play:
                PointEvent.youngtunes_mydownloaded_cl(8);
                if (path != null) {
                    List<LocalMusic> list = new ArrayList<>();
                    if (musicList!=null) list.add(musicList);
                    // Start index 0 selects the single track (or nothing, if the list is empty).
                    // source1 and page_type are passed through unchanged from the constructor.
                    UIHelper.gotoPlayerStorageActivity(context, list, 0, source1, page_type);
                    if (isShowing()) dismiss();
                }
                break;

            case R.id.ll_save:
                // Save is skipped when conversion failed. Otherwise one SongList is built from the
                // track name, three empty strings and the YouTube-derived url, and passed to the
                // add-to-playlist chooser with code 9. This sheet stays open.
                if (musicList!=null) {
                    String url = AddDataUtils.newInstance().getYoutubeId(bean.getYoutubeId());
                    SongList newsl = new SongList(musicList.getName(), "", "", "", url);
                    List<SongList> songLists = new ArrayList<>();
                    songLists.add(newsl);
                    DialogUtil.showAddtoPlayList(context, songLists, 9);
                }
                break;
        }
    }

    @Override
    public void show() {
        // context must be an Activity, or this cast throws. Nothing is shown while that activity
        // is finishing, since a window cannot be attached to it.
        if (((Activity) context).isFinishing()) return;
        super.show();
        // Window attributes are changed only after super.show(), once the window exists: a custom
        // animation style, full screen width and bottom gravity.
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = DevicesUtils.getScreenWidth(context); //设置窗口宽度
        window.setAttributes(p);

        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.playlist_operate_local;
    }

    /**
     * Only one receiver is kept for delete and rename; a later call replaces the earlier one.
     */
    public void setDelLocalListener(IDelLocalListener listener){
        this.iDelLocalListener = listener;
    }

    public interface IDelLocalListener{
        void onDeleteLocalMv(String path);
        void onRenameLocalMv(String path);
    }
}
