/*
 * loadNewData puts the view in its loading state and asks DataSource for the home data. It ends
 * the loading state in both the response and the failure callback before passing on the body or a
 * message. subjectEvents listens on the app-wide RxBus and turns each RecentChangeEvent into
 * refreshRecent on the main thread; it ignores other events. Each view call first checks mvpView,
 * since answers can arrive after the view has gone.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;

import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import retrofit2.Call;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the home feed from the server (DataSource.getHomeDatas) for the home page, and tells it to
 * refresh its recently played section when the recent list changes.
 */
public class NewHomeFragPresenter extends BasePresenter<INewHomeFragView> {

    public NewHomeFragPresenter(Activity activity, INewHomeFragView view) {
        super(view);
    }

    @Override
    protected void subjectEvents() {
        // The subscription goes through addSubscription so BasePresenter holds it. Bus errors are
        // only printed.
        addSubscription(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof RecentChangeEvent && mvpView != null) {
                        mvpView.refreshRecent();
                    }
                }, Throwable::printStackTrace));
    }

    /** An HTTP error or an unreachable server ends in onLoadDataFailed. */
    public void loadNewData() {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        DataSource.getHomeDatas(new ICallback<NewHomeBean>() {
            @Override
            public void onResponse(Call<NewHomeBean> call, Response<NewHomeBean> response) {
                // ICallback's own handling runs before the view is touched.
                super.onResponse(call, response);
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                // isSuccessful covers 2xx codes. For a 404, say, the view gets response.message()
                // instead of a body.
                if (response.isSuccessful()) {
                    mvpView.onLoadDataFinish(response.body());
                } else {
                    mvpView.onLoadDataFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<NewHomeBean> call, Throwable t) {
                super.onFailure(call, t);
                if (mvpView != null) {
                    mvpView.hideLoading();
                    mvpView.onLoadDataFailed(t.getMessage());
                }
            }
        });
    }
}
