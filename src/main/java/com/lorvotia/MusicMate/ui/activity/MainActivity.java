/*
 * Hosts the four main pages in a ViewPager and keeps the bottom tabs and the toolbar in step with
 * whichever page is shown. initPages fills two parallel lists, so a pager position maps to a page
 * type. selectPage goes from a type to a position, and the page listener goes from a position back
 * to a type; both end in showTab, which restyles every tab and toolbar piece. onCreate then starts
 * the interstitial ad, the one-time download switch check, the playlist load and the unread count,
 * and routes the launching intent. onNewIntent routes later intents the same way, and bus events
 * refresh the unread count and the Me tab's download dot.
 */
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

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseMainActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SwitchBean;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.ui.dialogs.Enough150Dialog;
import com.lorvotia.MusicMate.ui.dialogs.FullScreenShareDialog;
import com.lorvotia.MusicMate.ui.fragment.MyMusicNewFragment;
import com.lorvotia.MusicMate.ui.fragment.NewHomeFragment;
import com.lorvotia.MusicMate.ui.fragment.NoiseFragment;
import com.lorvotia.MusicMate.ui.fragment.SearchFragment;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: a pager of the Home, Search, Me and Noise pages under a tab bar, with the
 * search bar and the shortcut icons in the toolbar.
 */
public class MainActivity extends BaseMainActivity {

    /**
     * These are page types, not pager positions. A type reaches its position through mPageTypes,
     * so the two only match while initPages adds the pages in this order.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SEARCH = 1;
    public static final int PAGE_ME = 2;
    public static final int PAGE_NOISE = 3;

    /** True while the lock-screen player is showing. */
    public static boolean isShowLock = false;
    /** What the background player last played: 0 audio, 1 video. */
    public static int onCreateMusicType = 0;

    /**
     * None of these views is assigned in this class. onCreate uses mViewPager and showTab right
     * after super.onCreate returns, so they have to be set by then.
     */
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

    /**
     * These two lists are parallel: index i is pager position i, mFragments holds its page and
     * mPageTypes its type. addPage is the only writer and adds to both, so they always have the
     * same size.
     */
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
        // This has to run before the adapter is set, because getCount and getItem read mFragments.
        initPages();
        // With four pages, a limit of 3 keeps every other page alive whichever one is shown, so
        // switching tabs does not rebuild them.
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
        // A swipe changes only the pager position, so the type is looked up again to restyle the
        // tabs.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(mPageTypes.get(position));
            }
        });
        // The Noise tab gets its listener here; the other three tabs go through onAction.
        findViewById(R.id.ll_noise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(PAGE_NOISE);
            }
        });
        // The pager starts at position 0, which initPages makes Home, so only the tab styling
        // needs to be set.
        showTab(PAGE_HOME);
        AdInterstitialTool.getInstance().initAd(this);
        loadDownloadMode();
        // The stored favourites and recent lists become the app's in-memory lists.
        addSubscription(AppRepository.getInstance().playLists().subscribeOn(Schedulers.io())
                .subscribe(lists -> { }, Throwable::printStackTrace));
        showUnread();
        handleIntent(getIntent());
    }

    /**
     * Reads the server's download switch once, as Enough150Dialog does: "15712*174" turns on the
     * download features, and the Me page is refreshed to show them.
     */
    private void loadDownloadMode() {
        // Once the flag is stored as true, the server is never asked again. While it is false,
        // every start asks again.
        if (SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false)) {
            return;
        }
        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean model) {
                // The download features turn on only when all of these hold: status 200, data
                // present, and the first entry's resolution equal to the expected string.
                if (model != null && model.getStatus() == 200 && model.getData() != null
                        && "15712*174".equals(model.getData().getTab1().getData().get(0).getResolution())) {
                    SharedPreferencesUtil.setBoolean(MainActivity.this, "DOWNLOAD_MODE", true);
                    // The Me page listens for this bus event to redraw with the download features.
                    RxBus.getInstance().post("REFRESH_SCAN");
                }
            }

            // A failure leaves the flag false, so the switch is checked again on the next start.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The order of these calls fixes the pager positions: Home 0, Search 1, Me 2, Noise 3.
     */
    private void initPages() {
        addPage(PAGE_HOME, NewHomeFragment.newInstance());
        addPage(PAGE_SEARCH, SearchFragment.newInstance());
        addPage(PAGE_ME, new MyMusicNewFragment());
        addPage(PAGE_NOISE, new NoiseFragment());
    }

    /**
     * Message counts change with "unread"; a queued download shows the dot on the Me tab.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if ("unread".equals(event)) {
                        showUnread();
                    } else if ("DOWN_POINT".equals(event) && getCurrentPageType() != PAGE_ME) {
                        tvMeDownedNew.setVisibility(View.VISIBLE);
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Shows the number of unread notices on the message icon and on the launcher badge.
     */
    private void showUnread() {
        UIHelper.showUnReadSize();
        addSubscription(AppRepository.getInstance().noticeList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notices -> {
                    int unread = 0;
                    if (notices != null) {
                        for (MessageBean.DataBean.SystemBean notice : notices) {
                            if (notice.getUnread() == 1) {
                                unread++;
                            }
                        }
                    }
                    // The count is capped for display: 150 unread notices show "99", and 0 hides
                    // the box.
                    mTvMsgBox.setText(String.valueOf(Math.min(unread, 99)));
                    mTvMsgBox.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        // The ad is released before the base class tears the activity down.
        AdInterstitialTool.getInstance().destroyAd();
        super.onDestroy();
    }

    /**
     * This is true if either the app's base player or the local AudioPlayer is playing. The base
     * player is null-checked first.
     */
    public boolean isPlaying() {
        return (App.getInstance().getBasePlayer() != null && App.getInstance().getBasePlayer().isPlaying())
                || AudioPlayer.get().isPlaying();
    }

    private void addPage(int pageType, Fragment fragment) {
        mPageTypes.add(pageType);
        mFragments.add(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the launching
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extra holds a page type, for example 2 opens Me. The default is never used because
        // hasExtra is checked first.
        if (intent.hasExtra("GO_MAIN_INDEX")) {
            selectPage(intent.getIntExtra("GO_MAIN_INDEX", PAGE_HOME));
        }
        String action = intent.getAction();
        // The action is null for plain launches and for any intent already handled, because it is
        // cleared at the end.
        if (action == null) {
            return;
        }
        switch (action) {
            case "navigate_nowplaying":
            case "navigate_podcast_nowplaying":
            case "navigate_localplaying":
                // All three now-playing actions lead to the same screen as the now-playing icon.
                UIHelper.goLocalByIcon(this, 101, 1);
                break;
            case "NOTIFY_TO_PLAYER":
                // The PLAYLIST extra is cast to PlayList and passed on as is.
                PlayList playList = (PlayList) intent.getSerializableExtra("PLAYLIST");
                UIHelper.gotoDetail(this, playList, intent.getIntExtra("TYPE", 0), -2, false, 0, 1, null);
                break;
            case "NOTIFY_TO_MSG_BOX":
                UIHelper.goMsgBox(this);
                break;
            case "NOTIFY_TO_DOWNLOADDING":
                UIHelper.goLocalMVDownload(this);
                break;
        }
        // An action is handled once, not again when the screen is recreated.
        intent.setAction(null);
    }

    /**
     * Shows the page of the given tab; a tab whose page is not in the pager only gets selected.
     */
    public void selectPage(int pageType) {
        // indexOf returns -1 for a type that is not in the pager, so the pager stays where it is.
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
        // The search bar appears only on Search, and the task icon only on Me.
        mLlSearch.setVisibility(pageType == PAGE_SEARCH ? View.VISIBLE : View.GONE);
        mIvIconTask.setVisibility(pageType == PAGE_ME ? View.VISIBLE : View.GONE);
        if (pageType == PAGE_ME) {
            tvMeDownedNew.setVisibility(View.GONE);
        }
        // The go-search link appears only on Home.
        mTvGoSearch.setVisibility(pageType == PAGE_HOME ? View.VISIBLE : View.GONE);
        // The title is hidden on Home and Search. Me shows the "mine" string, and any other type,
        // such as Noise, shows the "sounds" string.
        title.setVisibility(pageType == PAGE_SEARCH || pageType == PAGE_HOME ? View.GONE : View.VISIBLE);
        title.setText(pageType == PAGE_ME ? R.string.mine : R.string.sounds);
    }

    public int getCurrentPageType() {
        // The current pager item indexes mPageTypes. With no pages registered it falls back to
        // Home.
        return mPageTypes.isEmpty() ? PAGE_HOME : mPageTypes.get(mViewPager.getCurrentItem());
    }

    void goSearch() {
        selectPage(PAGE_SEARCH);
        // Focus goes to the search field after the Search page is selected, so typing can start at
        // once.
        mEtSearch.requestFocus();
    }

    /**
     * This handles clicks for the Home, Search and Me tabs; any other view id is ignored.
     */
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

    /** The now-playing icon returns to the player that played last. */
    void onViewClicked() {
        UIHelper.goLocalByIcon(this, 101, 1);
    }

    /** Coins buy a day without ads. */
    void onViewAdTime() {
        new Enough150Dialog(this).show();
    }

    void onfeedBackClickd() {
        Intent intent = new Intent(this, SimplePageActivity.class);
        // Opens SimplePageActivity on its feedback page.
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.FEEDBACK.getValue());
        startActivity(intent);
    }

    /** The message box. */
    void onClickListener(View view) {
        UIHelper.goMsgBox(this);
    }

    void onViewTask() {
        UIHelper.goTaskActivity(this);
    }

    /** Searches the downloaded files. */
    void onViewSearch() {
        UIHelper.goLocalMVDownload2(this);
    }

    /** Shares the app. */
    void onMainClick(View view) {
        // Each share dialog gets a newly created Facebook callback manager.
        new FullScreenShareDialog(this, CallbackManager.Factory.create()).show();
    }
}
