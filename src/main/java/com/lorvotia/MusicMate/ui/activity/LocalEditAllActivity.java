/*
 * Lets the user tick local songs and save the ticked ones to a playlist. It reads the IS_ALL_LOCAL
 * and PATH_FOLDER extras and passes them to LocalEditAllPresenter, which answers through
 * loadDataFinish. The header checkbox drives select-all via adapter.setCheckAlls. The right-hand
 * text only flips that checkbox, so both routes pass through onCheckedChanged. Saving opens
 * LocalPlayListDialog with the checked songs and finishes the screen when the dialog reports back.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.mvp.other.MvpActivity;
import com.lorvotia.MusicMate.mvp.presenters.LocalEditAllPresenter;
import com.lorvotia.MusicMate.mvp.views.ILocalEditAllView;
import com.lorvotia.MusicMate.ui.adapter.MusicEditAdapter;
import com.lorvotia.MusicMate.ui.dialogs.LocalPlayListDialog;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalEditAllActivity extends MvpActivity<LocalEditAllPresenter> implements ILocalEditAllView, CompoundButton.OnCheckedChangeListener {


  @BindView(R.id.rl_save_to_playlist)
  View savePlayList;

  @BindView(R.id.listview)
  RecyclerView listView;

  @BindView(R.id.cb_edit_title)
  CheckBox checkBox;


  @BindView(R.id.tv_righttext)
  TextView tvRightText;

  private MusicEditAdapter adapter;
  /**
   * Shared with the adapter and refilled in place by loadDataFinish.
   */
  private List<LocalMusic> datas;

  /**
   * Taken from the intent extras and used only as arguments to the presenter's load.
   */
  boolean isAllLocal = false;
  String parentPath;

  boolean isEditAll = false;
  public static final String IS_ALL_LOCAL = "IS_ALL_LOCAL";
  public static final String PATH_FOLDER = "PATH_FOLDER";


  @Override
  protected int getLayoutId() {
    return R.layout.activity_local_editall;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // IS_ALL_LOCAL defaults to false when absent, and parentPath is then null.
    isAllLocal = getIntent().getBooleanExtra(IS_ALL_LOCAL, false);
    parentPath = getIntent().getStringExtra(PATH_FOLDER);

    initToolBar(UiUtils.getString(R.string.editall));
    tvRightText.setText(R.string.select_all);
    tvRightText.setVisibility(View.VISIBLE);

    datas = new ArrayList<>();
    adapter = new MusicEditAdapter(this,datas);
    listView.setLayoutManager(new LinearLayoutManager(this));
    listView.setAdapter(adapter);

    // The checkbox is unchecked before its listener is attached, so this initial state fires no
    // callback.
    checkBox.setChecked(false);
    checkBox.setVisibility(View.VISIBLE);
    checkBox.setOnCheckedChangeListener(this);

    // Loading is skipped when there is no presenter. Otherwise its results arrive in
    // loadDataFinish.
    if(mvpPresenter != null){
      mvpPresenter.loadDatas(isAllLocal,parentPath);
    }


  }


  @Override
  protected String pageName() {
    return null;
  }

  @Override
  protected LocalEditAllPresenter createPresenter() {
    return new LocalEditAllPresenter(this);
  }


  @OnClick({R.id.tv_righttext, R.id.rl_save_to_playlist})
  public void onClickListener(View v) {
    switch (v.getId()) {

      case R.id.tv_righttext:
        // Flipping the checkbox fires onCheckedChanged, which updates this text and the adapter.
        checkBox.setChecked(!checkBox.isChecked());
        break;

      case R.id.rl_save_to_playlist:
        doSaveToPlayList();
        break;
    }

  }


  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    switch (buttonView.getId()) {

      case R.id.cb_edit_title:
        // A checked box shows the cancel label and ticks every row. An unchecked box shows
        // select-all and clears them.
        tvRightText.setText(isChecked ? R.string.cancel : R.string.select_all);
        if(adapter != null){
          adapter.setCheckAlls(isChecked);
        }
        break;

      default:
        break;
    }
  }


  @Override
  public void loadDataFinish(List<LocalMusic> result) {
    // Replaces the contents in one step. A null result would make addAll throw.
    datas.clear();
    datas.addAll(result);
    adapter.notifyDataSetChanged();
  }


  private void doSaveToPlayList() {

    // Nothing happens when no song is checked.
    if(adapter != null && adapter.getCheckedResources() != null && adapter.getCheckedResources().size() > 0) {

      List<LocalMusic> checkedMusic = adapter.getCheckedResources();
      LocalPlayListDialog dialog = new LocalPlayListDialog(this, checkedMusic, false);
      dialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
        // The screen closes on any callback, whatever the boolean says.
        @Override
        public void saveSuccessListener(boolean isShaveSuccess) {

          finish();
        }
      });
      // Shown only if it is not already visible.
      if (!dialog.isShowing()) {
        dialog.show();
      }


    }

  }


}
