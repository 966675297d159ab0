package com.lorvotia.MusicMate.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseMainActivity;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager of the Home, Search, Me and Noise pages under a tab bar, with the
 * search bar and the shortcut icons in the toolbar.
 */
public class MainActivity extends BaseMainActivity {

    public static final int PAGE_HOME = 0;
    public static final int PAGE_SEARCH = 1;
    public static final int PAGE_ME = 2;
    public static final int PAGE_NOISE = 3;

    /** True while the lock-screen player is showing. */
    public static boolean isShowLock = false;
    /** What the background player last played: 0 audio, 1 video. */
    public static int onCreateMusicType = 0;

    TextView title;
    TextView mTvGoSearch;
    ViewPager mViewPager;
    ImageView home;
    ImageView search;
    ImageView me;
    ImageView iv_noise;
    ImageView mIvIconPlay;
    LinearLayout mIvIconTask;
    ImageView iv_icon_adtime;
    TextView mTvMsgBox;
    LinearLayout mLlSearch;
    RelativeLayout mRlRight;
    ImageView ivFeedback;
    TextView tv_home;
    TextView tv_search;
    TextView tv_mine;
    TextView tv_sounds;
    ClearEditText mEtSearch;
    ImageView ivMine;
    TextView tvMeDownedNew;

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<Integer> mPageTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String pageName() {
        return "main";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPages();
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(mPageTypes.get(position));
            }
        });
        findViewById(R.id.ll_noise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(PAGE_NOISE);
            }
        });
        showTab(PAGE_HOME);
        handleIntent(getIntent());
    }

    /**
     * The pages join the pager in tab order as they are built.
     */
    private void initPages() {
    }

    private void addPage(int pageType, Fragment fragment) {
        mPageTypes.add(pageType);
        mFragments.add(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("GO_MAIN_INDEX")) {
            selectPage(intent.getIntExtra("GO_MAIN_INDEX", PAGE_HOME));
        }
    }

    /**
     * Shows the page of the given tab; a tab whose page is not in the pager only gets selected.
     */
    public void selectPage(int pageType) {
        int position = mPageTypes.indexOf(pageType);
        if (position >= 0) {
            mViewPager.setCurrentItem(position, false);
        }
        showTab(pageType);
    }

    private void showTab(int pageType) {
        home.setSelected(pageType == PAGE_HOME);
        tv_home.setSelected(pageType == PAGE_HOME);
        search.setSelected(pageType == PAGE_SEARCH);
        tv_search.setSelected(pageType == PAGE_SEARCH);
        me.setSelected(pageType == PAGE_ME);
        tv_mine.setSelected(pageType == PAGE_ME);
        iv_noise.setSelected(pageType == PAGE_NOISE);
        tv_sounds.setSelected(pageType == PAGE_NOISE);
        mLlSearch.setVisibility(pageType == PAGE_SEARCH ? View.VISIBLE : View.GONE);
        mTvGoSearch.setVisibility(pageType == PAGE_HOME ? View.VISIBLE : View.GONE);
        title.setVisibility(pageType == PAGE_SEARCH || pageType == PAGE_HOME ? View.GONE : View.VISIBLE);
        title.setText(pageType == PAGE_ME ? R.string.mine : R.string.sounds);
    }

    public int getCurrentPageType() {
        return mPageTypes.isEmpty() ? PAGE_HOME : mPageTypes.get(mViewPager.getCurrentItem());
    }

    void goSearch() {
        selectPage(PAGE_SEARCH);
    }

    void onAction(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                selectPage(PAGE_HOME);
                break;
            case R.id.ll_searchs:
                selectPage(PAGE_SEARCH);
                break;
            case R.id.ll_me:
                selectPage(PAGE_ME);
                break;
        }
    }

    void onViewClicked() {
    }

    void onViewAdTime() {
    }

    void onfeedBackClickd() {
    }

    void onClickListener(View view) {
    }

    void onViewTask() {
    }

    void onViewSearch() {
    }

    void onMainClick(View view) {
    }
}
