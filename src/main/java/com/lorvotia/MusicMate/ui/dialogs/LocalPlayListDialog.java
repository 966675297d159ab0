/*
 * Lets the user pick a device playlist for the given local songs. onCreate starts loading the
 * user's playlists into the list. A tap on a row adds the songs to that playlist, and the create
 * row asks for a name in DialogWithEdit and makes a new playlist that holds them. Both paths end
 * in save, which runs the repository call on the io scheduler and reports back on the main thread
 * with a toast and the listener's result. The dialog closes only on success, so the user can try
 * again after a failure.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.ui.adapter.LPlayListDialogAdapter;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves local songs to a playlist on the device: one the user made before, or a new one named in
 * this dialog. The listener hears whether the songs were saved.
 */
public class LocalPlayListDialog extends BaseDialog {
    private final List<LocalMusic> musics;
    /**
     * The same list object is handed to the adapter, so it is refilled in place and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private final List<LocalPlayList> playLists = new ArrayList<>();
    private LPlayListDialogAdapter adapter;
    private ISaveSuccessListener listener;

    public interface ISaveSuccessListener {
        void saveSuccessListener(boolean isSuccess);
    }

    /** isYoutube: the songs are the app's own downloads (they keep their YouTube id). */
    public LocalPlayListDialog(Context context, List<LocalMusic> musics, boolean isYoutube) {
        super(context, R.style.NoBackGroundDialog);
        this.musics = musics;
    }

    public void setListener(ISaveSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.dialog_local_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_playlists);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LPlayListDialogAdapter(context, playLists);
        // The chosen row's playlist is matched by its id.
        adapter.setListener((position, playList, view) ->
                save(AppRepository.getInstance().addMusicsToPlayList(playList.getId(), musics)));
        list.setAdapter(adapter);
        findViewById(R.id.ll_create).setOnClickListener(v ->
                new DialogWithEdit(context, R.string.local_new_playlist, "", new DialogWithEdit.IDialogListener() {
                    @Override
                    public void onPositiveListener(String name) {
                        save(AppRepository.getInstance().createLocalPlayList(name, musics));
                    }

                    @Override
                    public void onNegativeListener(String msg) {
                    }
                }).show());
        // Rows appear only once this load returns; until then the list is empty, though the create
        // row already works.
        addSubscription(AppRepository.getInstance().getUserPlayLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Clearing before adding keeps the rows from doubling if results arrive more
                    // than once.
                    playLists.clear();
                    playLists.addAll(result);
                    adapter.notifyDataSetChanged();
                }, e -> { }));
    }

    /**
     * Takes the repository's pending save, which emits the playlist that got the songs; its name
     * goes into the success toast.
     */
    private void save(Observable<LocalPlayList> saving) {
        addSubscription(saving.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastAUtil.showToast(context, UiUtils.getString(R.string.added_failed));
                        // On failure the dialog stays open, so another playlist can be tried.
                        if (listener != null) listener.saveSuccessListener(false);
                    }

                    @Override
                    public void onNext(LocalPlayList playList) {
                        ToastAUtil.showToast(context, UiUtils.getString(R.string.save_to_success, playList.getName()));
                        if (listener != null) listener.saveSuccessListener(true);
                        // The result can arrive after the user has already closed the dialog, so
                        // it is dismissed only while still showing.
                        if (isShowing()) dismiss();
                    }
                }));
    }
}
