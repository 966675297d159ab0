/*
 * Base for the app's dialogs: it drops the window title, inflates the layout named by
 * provideLayoutId in onCreate and binds it with ButterKnife. RxJava 2 disposables and RxJava 1
 * subscriptions gathered by the add methods are cleared by onUnsubscribe, which dismiss runs after
 * closing the window. The spinner helpers share the progressDialog field and do nothing once the
 * owning Activity is finishing or destroyed.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.Window;

import butterknife.ButterKnife;

import com.lorvotia.MusicMate.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must run before setContentView, which onCreate calls later; requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    public ProgressDialogs progressDialog;


    /**
     * Created lazily on the first addDisposable; if nothing was ever added it stays null and
     * onUnsubscribe skips it.
     */
    protected CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    private CompositeSubscription mCompositeSubscription;

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }

        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        this.mCompositeSubscription.add(subscription);
    }


    /**
     * Upstream runs on the io scheduler and results reach the subscriber on the main thread; no
     * handle goes into either composite, so onUnsubscribe does not cancel this subscription.
     */
    public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the bind, since ButterKnife looks the annotated views up
        // in the inflated layout; subclasses use their bound fields only after calling this.
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutId());
        ButterKnife.bind(this, this);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        onUnsubscribe();
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            // clear disposes each member but keeps the composite open, so a dialog shown again can
            // still add new disposables.
            mCompositeDisposable.clear();
        }

        // The RxJava 1 composite is cleared, so it stays usable for later adds.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Layout resource used as the dialog content.
     */
    @LayoutRes
    public abstract int provideLayoutId();

    /**
     * Returns the current spinner when context is null and null when the Activity is finishing or
     * destroyed; otherwise it replaces the spinner. A resId of 0 falls back to
     * R.string.text_loading; any other id is shown as given.
     */
    public ProgressDialogs showProgressDialog(@StringRes int resId) {
        if (context == null) {
            return progressDialog;
        } else if (context instanceof Activity && !isInvalidContext((Activity) context)) {
            return null;
        }

        // A new ProgressDialogs replaces the field each call, and the previous one is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogs(context);

        progressDialog.setCancelable(cancelAble());
        progressDialog.setCanceledOnTouchOutside(cancelAble());
        if (resId == 0) {
            progressDialog.setText(R.string.text_loading);
        } else {
            progressDialog.setText(resId);
        }
        // The cast needs context to be an Activity; if it is finishing at this point, the new
        // spinner is stored and returned but not shown.
        if (!((Activity) context).isFinishing()) {
            progressDialog.show();
        }

        return progressDialog;
    }

    public ProgressDialogs showProgressDialog(CharSequence resId) {
        if (context == null) {
            return progressDialog;
        } else if (context instanceof Activity && !isInvalidContext((Activity) context)) {
            return null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogs(context);

        progressDialog.setCancelable(cancelAble());
        progressDialog.setCanceledOnTouchOutside(cancelAble());
        progressDialog.setText(resId);
        if (!((Activity) context).isFinishing()) {
            progressDialog.show();
        }

        return progressDialog;
    }

    // Returns true while the activity is neither finishing nor destroyed.
    @SuppressLint("NewApi")
    private boolean isInvalidContext(Activity context) {
        if (Build.VERSION.SDK_INT >= 17) {
            return !(
                    context.isDestroyed() || context.isFinishing()
                    );
        } else {
            return !context.isFinishing();
        }
    }

    /**
     * Hook read by both showProgressDialog overloads for back-key and outside-touch cancelling; a
     * subclass returns false to keep the spinner up until dismissProgressDialog.
     */
    protected boolean cancelAble() {
        return true;
    }

    /**
     * Skips everything when context is null or the Activity is gone, and only dismisses a spinner
     * that is showing, so a second call is harmless.
     */
    public void dismissProgressDialog() {
        if (context == null) {
            return;
        } else if (context instanceof Activity && !isInvalidContext((Activity) context)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
