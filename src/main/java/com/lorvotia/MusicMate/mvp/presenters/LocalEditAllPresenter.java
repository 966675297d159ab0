/*
 * Asks AppRepository for local songs and passes the list to the view while it is still attached.
 * Completion and errors cause no view call, so on failure the screen keeps whatever it last
 * showed.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.mvp.views.ILocalEditAllView;

import java.util.List;

import rx.Subscriber;

/**
 * Loads the device's songs for the pick-several screen: all of them, or those of one folder.
 */
public class LocalEditAllPresenter extends BasePresenter<ILocalEditAllView> {

    public LocalEditAllPresenter(ILocalEditAllView view) {
        super(view);
    }

    public void loadDatas(boolean isAllLocal, String parentPath) {
        // When isAllLocal is true, parentPath is ignored and the query gets null. Otherwise only
        // that folder is queried.
        addSubscription(AppRepository.getInstance().queryFolderMusic(isAllLocal ? null : parentPath),
                new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        if (mvpView != null) mvpView.loadDataFinish(localMusics);
                    }
                });
    }
}
