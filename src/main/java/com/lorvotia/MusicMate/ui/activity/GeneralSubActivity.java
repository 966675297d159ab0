/*
 * Hosts one fragment, chosen by class name from the launching intent, under a toolbar showing the
 * given title, and hides the toolbar when no title is given. When that fragment is the download
 * list, it also shows an edit button. Until the LOCAL_OR_SQLITE flag is set, it asks for
 * permission through PermissionSDUtils with request code 2, and an RxBus event can ask again
 * later. A grant posts a scan-start event on EventBus and, the first time only, scans local music
 * in the background, stores the count and posts REFRESH_SCAN on RxBus. A banner ad is shown into
 * its container on every resume.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseMainActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdBannerTool;
import com.lorvotia.MusicMate.util.PermissionSDUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GeneralSubActivity extends BaseMainActivity {

    /**
     * Intent extra keys; the full extras bundle, these two keys included, also becomes the hosted
     * fragment's arguments.
     */
    public  static final String KEY_ACTIVITY_TITLE = "key_title";
    public static final String KEY_CLASS_NAME = "key_class";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_edit_all)
    LinearLayout lyEdit;
    @BindView(R.id.banner_container_podcast)
    LinearLayout adContainer;
    private String mClassName;
    private String mTitle;


    /**
     * Example: startActivity(ctx, "Downloads", full name of MyDownloadFragment) opens this screen
     * with that title and the download list as its fragment.
     */
    public static void startActivity(Context context, String title, String className) {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CLASS_NAME, className);
        context.startActivity(intent);
    }

    private AdBannerTool adBannerTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content view is set, so it comes before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, the layout draws behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        mTitle = getIntent().getStringExtra(KEY_ACTIVITY_TITLE);
        mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);

        // Runs before the title check, so the fragment is added even when the toolbar is hidden;
        // with a null or empty title no permission is requested.
        changeFragment(getIntent().getExtras(), mClassName);
        if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
            // Only the download list shows the edit button, and it asks for permission with
            // request code 2 until LOCAL_OR_SQLITE is set; once the list is resumed, as only then
            // it takes the rescan that a grant asks for.
            if (mClassName.equals("com.lorvotia.MusicMate.ui.fragment.MyDownloadFragment")) {
                lyEdit.setVisibility(View.VISIBLE);
                if (!SharedPreferencesUtil.getBoolean(GeneralSubActivity.this, "LOCAL_OR_SQLITE", false)){
                    // post defers the request until the view's message queue runs it, after
                    // onCreate has returned.
                    lyEdit.post(() -> PermissionSDUtils.requestPermission(GeneralSubActivity.this, 2,
                            mPermissionNewGrant));
                }
            }
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            title.setText(mTitle);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        // Ads are requested on every resume, not only once in onCreate.
        showAds();
        super.onResume();
    }

    private void showAds() {
        AdBannerTool adBannerTool = AdBannerTool.getInstance();
        adBannerTool.show(adContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_sub;
    }

    @Override
    protected Subscription subscribeEvents() {
        // Events arrive on the main thread; only the exact string "download_sd_permiss_new" has an
        // effect, asking for permission again with the same code and callback.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("download_sd_permiss_new")) {
                            PermissionSDUtils.requestPermission(GeneralSubActivity.this, 2,
                                    mPermissionNewGrant);
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    @OnClick(R.id.ll_edit_all)
    public void onViewTask(){
        UIHelper.goLocalYtbEditActivity(this);
    }
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void changeFragment(Bundle data, String className) {
        // With no extras or no class name nothing is added, leaving the content container empty.
        if (data == null || TextUtils.isEmpty(className)) return;
        Fragment fragment = null;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // instantiate builds the fragment by reflection from the class name, so the name must be
        // the full name of a Fragment subclass with a public no-argument constructor.
        fragment = Fragment.instantiate(GeneralSubActivity.this, className, data);
        transaction.replace(R.id.content_fragment, fragment);
        // commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
        // of losing it if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Created with the activity, before onCreate, so it is never null when handed to
     * PermissionSDUtils there or in the RxBus handler.
     */
    private PermissionSDUtils.PermissionGrant mPermissionNewGrant = new PermissionSDUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

            // The scan-start event is posted on every grant while LOCAL_OR_SQLITE is false; the
            // scan itself is gated by SCAN_FIRST_TIME2, which defaults to true.
            if (!SharedPreferencesUtil.getBoolean(GeneralSubActivity.this, "LOCAL_OR_SQLITE", false)) {
                EventBus.getDefault().post("onDownLoadListScanStart_me");
            }
            if (SharedPreferencesUtil.getBoolean(GeneralSubActivity.this, "SCAN_FIRST_TIME2", true)){
                //首次进入执行扫描
                scanMusic();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every result, whatever its request code, to PermissionSDUtils together with
        // mPermissionNewGrant.
        PermissionSDUtils.requestPermissionsResult(GeneralSubActivity.this,
                requestCode, permissions, grantResults, mPermissionNewGrant);
    }

    private void scanMusic() {
        // The flag is cleared before the scan starts, so this path does not start the first-time
        // scan again even if this one fails.
        SharedPreferencesUtil.setBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);

        // The scan runs on the io scheduler and its results arrive on the main thread.
        AppRepository.getInstance()
                .scanAndCreatePlayList(1, App.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> list) {
                        // Example: a scan that finds 12 songs stores SCAN_SIZE 12 and a null list
                        // stores 0; REFRESH_SCAN then tells RxBus listeners to reload.
                        SharedPreferencesUtil.setInt(App.getInstance(), "SCAN_SIZE", list == null ? 0 : list.size());
                        RxBus.getInstance().post("REFRESH_SCAN");
                    }
                });
    }
}
