package com.lorvotia.MusicMate.data.newnet;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Subscribes to a server call's Flowable: the answer goes to onSuccess, an HTTP error or network
 * failure to onFailure with its message, and onFinish follows either.
 */
public abstract class ApiCallback<T> implements Subscriber<T> {

    public abstract void onSuccess(T model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(String.valueOf(e.getMessage()));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
