/*
 * Hosts one fragment, chosen by class name from the launching intent, with a search field above
 * it, and hides the toolbar when no title is given. When the fragment is the download search list
 * and LOCAL_OR_SQLITE is not set, it asks for permission through PermissionSDUtils with request
 * code 2 directly in onCreate; an RxBus event can ask again. A grant posts a scan-start event on
 * EventBus and, the first time only, scans local music in the background, stores the count and
 * posts REFRESH_SCAN. The search-download view is always hidden and the search context text is
 * underlined.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseMainActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.ui.widget.ClearEditText;
import com.lorvotia.MusicMate.util.PermissionSDUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.shapps.mintubeapp.utils.RxBus;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GeneralSubSearchActivity extends BaseMainActivity {

    public  static final String KEY_ACTIVITY_TITLE = "key_title";
    public static final String KEY_CLASS_NAME = "key_class";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.iv_search_downdoad)
    View iv_search_downdoad;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;

    private String mClassName;
    private String mTitle;


    /**
     * The extras also become the fragment's arguments, so the fragment can read its own title and
     * class name back from them.
     */
    public static void startActivity(Context context, String title, String className) {
        Intent intent = new Intent(context, GeneralSubSearchActivity.class);
        intent.putExtra(KEY_ACTIVITY_TITLE, title);
        intent.putExtra(KEY_CLASS_NAME, className);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, since a window feature cannot be requested after content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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

        // Hidden before any fragment is added, whatever the title or class name.
        iv_search_downdoad.setVisibility(View.GONE);

        changeFragment(getIntent().getExtras(), mClassName);
        if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
            // Unlike GeneralSubActivity, the request is not posted to a view, so it runs during
            // onCreate, and no edit button is shown.
            if (mClassName.equals("com.lorvotia.MusicMate.ui.fragment.MyDownloadSearchFragment")) {
                if (!SharedPreferencesUtil.getBoolean(GeneralSubSearchActivity.this, "LOCAL_OR_SQLITE", false)){
                    PermissionSDUtils.requestPermission(GeneralSubSearchActivity.this, 2,
                            mPermissionNewGrant);
                }
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it to the existing flags.
        tv_search_context.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_sub_search;
    }

    @Override
    protected Subscription subscribeEvents() {
        // On the main thread, only the exact string "download_sd_permiss_new" triggers a new
        // permission request with code 2 and the same callback.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("download_sd_permiss_new")) {
                            PermissionSDUtils.requestPermission(GeneralSubSearchActivity.this, 2,
                                    mPermissionNewGrant);
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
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
        // No extras or an empty class name leaves the container without a fragment.
        if (data == null || TextUtils.isEmpty(className)) return;
        Fragment fragment = null;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The class name must be the full name of a Fragment subclass that reflection can
        // construct.
        fragment = Fragment.instantiate(GeneralSubSearchActivity.this, className, data);
        transaction.replace(R.id.content_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The field initializer runs at construction, so the callback exists before onCreate requests
     * permission.
     */
    private PermissionSDUtils.PermissionGrant mPermissionNewGrant = new PermissionSDUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

            if (!SharedPreferencesUtil.getBoolean(GeneralSubSearchActivity.this, "LOCAL_OR_SQLITE", false)) {
                EventBus.getDefault().post("onDownLoadListScanStart_me");
            }
            // SCAN_FIRST_TIME2 defaults to true, so the first grant after the flag was never
            // written triggers the scan.
            if (SharedPreferencesUtil.getBoolean(GeneralSubSearchActivity.this, "SCAN_FIRST_TIME2", true)){
                //首次进入执行扫描
                scanMusic();
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionSDUtils.requestPermissionsResult(GeneralSubSearchActivity.this,
                requestCode, permissions, grantResults, mPermissionNewGrant);
    }

    private void scanMusic() {
        // Cleared before the scan so a later grant does not start it again, even if this scan
        // fails.
        SharedPreferencesUtil.setBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);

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
                        // A null list is stored as 0 songs; REFRESH_SCAN is posted after each list
                        // the scan emits.
                        SharedPreferencesUtil.setInt(App.getInstance(), "SCAN_SIZE", list == null ? 0 : list.size());
                        RxBus.getInstance().post("REFRESH_SCAN");
                    }
                });
    }
}
