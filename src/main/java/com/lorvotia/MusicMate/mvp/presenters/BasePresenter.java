package com.lorvotia.MusicMate.mvp.presenters;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: holds the view while it is attached and the Rx work started for it;
 * detachView drops the view and cancels that work.
 */
public class BasePresenter<V> {

    protected V mvpView;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(V view) {
        this.mvpView = view;
        subjectEvents();
    }

    /**
     * Subscribes to the bus events the presenter reacts to; called once from the constructor.
     */
    protected void subjectEvents() {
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
     * Runs the Observable on the io scheduler and delivers its items on the main thread.
     */
    protected <T> void addSubscription(Observable<T> observable, Subscriber<? super T> subscriber) {
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void detachView() {
        mvpView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
