package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.util.PermissionUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A page (layout from getLayoutId, views bound) that listens to the bus: what subscribeEvents
 * returns is subscribed when the page is created and released when it is destroyed, together with
 * everything given to addSubscription.
 */
public abstract class SubscripBaseFragment extends BaseFragment {

    private CompositeSubscription mCompositeSubscription;

    /**
     * Null when the page listens to nothing.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSubscription(subscribeEvents());
    }

    /**
     * A null subscription is ignored.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Calls the listener once writing to storage is allowed, asking the user first when needed.
     */
    public void requestSDPermission(OnPerssiomison listener) {
        PermissionUtils.requestPermission(getActivity(), BaseActivity.REQUEST_WRITE_STORAGE, listener::onSucceed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
