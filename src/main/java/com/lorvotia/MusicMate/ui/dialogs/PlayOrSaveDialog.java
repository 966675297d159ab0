/*
 * A bottom sheet of actions for one downloaded LocalMusic item: play it, add it to a local
 * playlist, rename it or delete it. Play opens the storage player itself and save opens
 * LocalPlayListDialog. Rename and delete only close the sheet and pass the item's local path to
 * the IDelLocalListener the host sets with setDelLocalListener. The YouTube row is shown only when
 * the dialog was built with isyt true.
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
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayOrSaveDialog extends BaseDialog {

  @BindView(R.id.ll_ytb)
  LinearLayout vYtb;
  @BindView(R.id.ll_delete)
  LinearLayout vDelete;
  @BindView(R.id.ll_rename)
  LinearLayout vRename;
  @BindView(R.id.ll_save)
  LinearLayout ll_save;
  @BindView(R.id.tv_optitle)
  TextView tvname;
  private LocalMusic musicList;
  private boolean isyoutube = false;
  /**
   * source1 and page_type are passed unchanged to the player screen when play is tapped.
   */
  private final int source1;
  private final int page_type;
  IDelLocalListener iDelLocalListener;

  public PlayOrSaveDialog(Context context, LocalMusic mv, boolean isyt, int source, int type) {
    super(context, R.style.NoBackGroundDialog);
    musicList = mv;
    isyoutube = isyt;
    source1 = source;
    page_type = type;
    // Window features have to be requested before the content view is set, so this runs in the
    // constructor rather than in onCreate.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Title text comes from the play_list_song format; the empty-string concatenation turns a null
    // name into the text null.
    tvname.setText(UiUtils.getString(R.string.play_list_song, "" + musicList.getName()));
    vYtb.setVisibility(isyoutube ? View.VISIBLE : View.GONE);
  }


  @OnClick({R.id.ll_play, R.id.ll_rename, R.id.ll_delete, R.id.ll_save})
  public void onFunction(View view) {
    switch (view.getId()) {
      case R.id.ll_play:
        // Analytics codes are 8 for play, 12 for rename and 11 for delete; save logs nothing here.
        PointEvent.youngtunes_mydownloaded_cl(8);
        if (musicList != null) {
          // The player takes a list, so the single item is wrapped and started at index 0.
          List<LocalMusic> list = new ArrayList<>();
          if (musicList != null) {
            list.add(musicList);
          }
          UIHelper.gotoPlayerStorageActivity(context, list, 0, source1, page_type);
          if (isShowing()) {
            dismiss();
          }
        }
        break;
      case R.id.ll_save:
        if (musicList == null) {
          break;
        }

        List<LocalMusic> list = new ArrayList<>(1);
        list.add(musicList);
        // The save dialog gets the same one-item list and the isyoutube flag; this sheet stays
        // open until that dialog reports a successful save.
        LocalPlayListDialog localPlayListDialog = new LocalPlayListDialog(context, list, isyoutube);
        localPlayListDialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
          @Override
          public void saveSuccessListener(boolean isSuccess) {
            if (isSuccess && PlayOrSaveDialog.this.isShowing()) {
              dismiss();
            }
          }
        });
        if (!localPlayListDialog.isShowing()) {
          // If the Activity is finishing, nothing is shown and the sheet stays as it is.
          if (((Activity) context).isFinishing()) {
            return;
          }
          localPlayListDialog.show();
        }


        break;
      case R.id.ll_rename:
        PointEvent.youngtunes_mydownloaded_cl(12);
        // Rename and delete close the sheet before the listener runs; with no listener set, the
        // tap only closes the sheet.
        if (isShowing()) {
          dismiss();
        }
        if (iDelLocalListener != null) {
          iDelLocalListener.onRenameLocalMv(musicList.getLocalPath() + "");
        }

        break;
      case R.id.ll_delete:
        PointEvent.youngtunes_mydownloaded_cl(11);
        if (isShowing()) {
          dismiss();
        }
        if (iDelLocalListener != null) {
          iDelLocalListener.onDeleteLocalMv(musicList.getLocalPath() + "");
        }

        break;
    }
  }

  @Override
  public void show() {
    if (((Activity) context).isFinishing()) {
      return;
    }
    super.show();
    Window window = getWindow();
    window.setWindowAnimations(R.style.mypopwindow_anim_style);
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.width = DevicesUtils.getScreenWidth(context);
    window.setAttributes(wl);
    // Full screen width, anchored to the bottom with the popup animation style; nothing happens if
    // the Activity is finishing.
    window.setGravity(Gravity.BOTTOM);
  }

  @Override
  public int provideLayoutId() {
    return R.layout.playlist_operate_local;
  }

  public void setDelLocalListener(IDelLocalListener listener) {
    this.iDelLocalListener = listener;
  }

  /**
   * onDeleteLocalMv and onRenameLocalMv both receive the item's local path, not its display name.
   */
  public interface IDelLocalListener {
    void onDeleteLocalMv(String path);
    void onRenameLocalMv(String name);
  }
}
