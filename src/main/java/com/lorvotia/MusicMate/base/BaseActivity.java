/*
 * Each screen's onCreate shows the layout from getLayoutId(), binds its views, then registers the
 * subscription from subscribeEvents(). RxJava 1 subscriptions and RxJava 2 disposables added while
 * the screen lives are gathered in two lazily made composites that onDestroy ends, together with
 * the view binding. A storage request keeps its listener until onRequestPermissionsResult answers
 * it.
 */
package com.lorvotia.MusicMate.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.permission.OnPerssiomison;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: sets the layout, binds the views, keeps the Rx work of the screen
 * and releases it in onDestroy, and asks for the storage permission on behalf of the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and to the listener; the result callback only acts
     * on this code.
     */
    public static final int REQUEST_WRITE_STORAGE = 1001;

    private Unbinder unbinder;
    private CompositeSubscription mCompositeSubscription;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only while a storage request is pending, and cleared after any permission result, so a
     * listener is called at most once.
     */
    private OnPerssiomison permissionListener;

    protected abstract int getLayoutId();

    /**
     * The page name reported to analytics.
     */
    protected String pageName() {
        return getClass().getSimpleName();
    }

    /**
     * Subscribed in onCreate and released in onDestroy; null when the screen listens to nothing.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    public boolean enableSlideClose() {
        return false;
    }

    public boolean isLockScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, or there are no views to bind.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // A null from subscribeEvents() is ignored by addSubscription.
        addSubscription(subscribeEvents());
    }

    public Toolbar initToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar get null back and no action bar is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The built-in title is hidden so only the toolbar_title text shows; the up arrow
                // is handled by onOptionsItemSelected as a back press.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFragment(Fragment fragment, int containerId) {
        // Allowing state loss lets the swap run after the state was saved, at the cost of it being
        // dropped if the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * A null subscription is ignored.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        // Made on first use; onDestroy skips it while it is still null.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Runs the Flowable on the io scheduler and delivers results on the main thread.
     */
    protected <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Calls the listener at once when writing to storage is allowed, else asks for it and calls the
     * listener when the user grants it.
     */
    public void requestWriteStorage(OnPerssiomison listener) {
        // Already granted: the listener runs at once and is not kept.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onSucceed(REQUEST_WRITE_STORAGE);
            }
            return;
        }
        // Overwrites any listener still waiting, so only the latest request is answered.
        permissionListener = listener;
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted; index 0 is the single permission
        // asked for.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissionListener != null) {
            permissionListener.onSucceed(requestCode);
        }
        // Cleared also on denial or another request code.
        permissionListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        if (unbinder != null) {
            // Unbinding drops the bound view references once the screen is gone.
            unbinder.unbind();
        }
    }
}
