/*
 * Search screen that hosts AlbumSearchFragment in fl_content and turns the toolbar into a search
 * bar by hiding its other controls and showing the search field. It also keeps a badge with the
 * count of pending download tasks. onCreate seeds the badge from DataHolder and registers a
 * receiver, and each DOWNLOAD_END broadcast lowers the badge by one until it hides at zero. The
 * receiver is unregistered in onDestroy.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.ui.fragment.AlbumSearchFragment;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.PointEvent;
import com.shapps.mintubeapp.utils.RxBus;

public class AlbumSearchActivity extends BaseActivity {
  @BindView(R.id.toolbar_title) TextView title;
  @BindView(R.id.tv_gosearch) TextView mTvGoSearch;
  @BindView(R.id.ll_search) LinearLayout mLlSearch;
  @BindView(R.id.rl_right) RelativeLayout mRlRight;
  @BindView(R.id.iv_mine) ImageView ivMine;
  @BindView(R.id.iv_icon_adtime) ImageView iv_icon_adtime;
  @BindView(R.id.iv_icon_play) ImageView mIvIconPlay;
  @BindView(R.id.rootAnimation) public CoordinatorLayout rootAnimation;
  @BindView(R.id.et_search) ClearEditText mEtSearch;
  @BindView(R.id.tv_msg_num) TextView mTvMsgBox;

  @BindView(R.id.search_right_download) public RelativeLayout search_right_download;
  @BindView(R.id.tv_search_num) public TextView tv_search_num;

  /**
   * Set once in onCreate. onDestroy checks it for null before unregistering.
   */
  private DownloadBroadCastReceiver mReceiver;


  /**
   * The badge starts from getTaskDownSize(). For example, 0 hides it and 3 shows "3". The receiver
   * is registered only after the badge text is set, because onReceive parses that text.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    search_right_download.setVisibility(View.GONE);
    if (DataHolder.getInstance().getTaskDownSize() == 0) {
      tv_search_num.setVisibility(View.GONE);
    }else{
      tv_search_num.setVisibility(View.VISIBLE);
      // Appending "" turns the count into a String. setText with a bare int would be read as a
      // string resource id.
      tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
    }
    setFragment(new AlbumSearchFragment(), R.id.fl_content);
    init();

    IntentFilter filter = new IntentFilter();
    // Only broadcasts with exactly this action reach the receiver, so the sender must use the same
    // string.
    filter.addAction("com.emiao.down.DOWNLOAD_END");
    mReceiver = new DownloadBroadCastReceiver();
    registerReceiver(mReceiver, filter);

  }

  /**
   * Calls switchShow(true) to reveal the search bar and hide the toolbar controls, hides the
   * remaining ones and focuses the search field. It then posts "SWITCH_TO_SEARCH" on RxBus and
   * logs two search events, passing the optional playlist_id extra, which is null when the intent
   * lacks it.
   */
  private void init() {
    switchShow(true);
    title.setVisibility(View.GONE);
    mTvGoSearch.setVisibility(View.GONE);
    ivMine.setVisibility(View.GONE);
    ivMine.setVisibility(View.GONE);
    mRlRight.setVisibility(View.GONE);
    mIvIconPlay.setVisibility(View.GONE);
    iv_icon_adtime.setVisibility(View.GONE);
    mEtSearch.requestFocus();

    RxBus.getInstance().post("SWITCH_TO_SEARCH");
    String from = getIntent().getStringExtra("playlist_id");
    PointEvent.youngtunes_search_sh();
    PointEvent.youngtunes_search_sh_new(2,from);
  }

  /**
   * Animates only when the search bar is not already in the requested state, so repeated calls do
   * nothing. Showing scales the bar's width from 0 to 1 around its centre over 200 ms. Hiding
   * scales both width and height from 1 to 0 and restores the title, play icon and right-hand
   * area.
   */
  private void switchShow(boolean isOn){
    if (isOn){
      if (mLlSearch.getVisibility()!=View.VISIBLE)
      {
        mIvIconPlay.setVisibility(View.GONE);
        iv_icon_adtime.setVisibility(View.GONE);
        title. setVisibility(View.GONE);
        mRlRight.setVisibility(View.GONE);
        ScaleAnimation animation = new ScaleAnimation(0, 1, 1f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        mLlSearch.startAnimation(animation);
        mLlSearch.setVisibility(View.VISIBLE);
      }
    }else{
      if (mLlSearch.getVisibility()!=View.GONE)
      {
        mIvIconPlay.setVisibility(View.VISIBLE);
        title. setVisibility(View.VISIBLE);
        mRlRight.setVisibility(View.VISIBLE);
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        mLlSearch.startAnimation(animation);
        mLlSearch.setVisibility(View.GONE);
      }
    }
  }


  /**
   * Returns null, so this screen supplies no page name to whatever reads it.
   */
  @Override protected String pageName() {
    return null;
  }

  /**
   * Unregisters the receiver registered in onCreate. The null check covers a destroy that happens
   * before that registration.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if(mReceiver!=null){
      unregisterReceiver(mReceiver);
    }
  }


  // Decrements the pending download badge when a download finishes
  public class DownloadBroadCastReceiver extends BroadcastReceiver
  {
    /**
     * Acts only while the badge is visible, reading the current count back from its text. For
     * example, "2" becomes "1" and stays shown, while "1" becomes 0 and hides the badge. A hidden
     * badge ignores further broadcasts, so the count never goes below zero.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent!=null && tv_search_num.getVisibility() ==View.VISIBLE){
        int num = Integer.valueOf(tv_search_num.getText().toString());
        num--;
        if(num ==0){
          tv_search_num.setVisibility(View.GONE);
        }else {
          tv_search_num.setVisibility(View.VISIBLE);
          tv_search_num.setText(num + "");
        }
      }
    }
  }
  /**
   * Tells the base activity which layout to inflate. That layout has to contain every id bound in
   * AlbumSearchActivity_ViewBinding.
   */
  @Override protected int getLayoutId() {
    return R.layout.activity_search_main;
  }

}
