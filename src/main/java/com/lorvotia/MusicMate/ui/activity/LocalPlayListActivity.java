/*
 * Keeps musics and files as two parallel lists, filled together by loadDataRefresh. The song
 * adapter is given files, while the row menu and play look up musics at the same position.
 * onResume reloads each time the screen comes back: the device page asks DeviceStoragePresenter
 * for the scanned songs and loads all local playlists, and any other playlist queries its own
 * songs. Delete and rename return the updated song list, which show passes to loadDataRefresh, so
 * the screen is refilled from that result.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.mvp.presenters.DeviceStoragePresenter;
import com.lorvotia.MusicMate.mvp.views.IDeviceStorageView;
import com.lorvotia.MusicMate.ui.adapter.LPlayListAdapter;
import com.lorvotia.MusicMate.ui.adapter.LocalMvAdapter;
import com.lorvotia.MusicMate.ui.dialogs.DialogWithEdit;
import com.lorvotia.MusicMate.ui.dialogs.PlayOrSaveDialog;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.lorvotia.MusicMate.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The songs of one local playlist: a tap plays one in the local player, the row menu plays, saves
 * to another playlist, renames or removes it. Opened for the device playlist (IS_FOLDER) it is
 * the device's storage page: a scan fills it, several songs can be picked and saved at once, and
 * the user's playlists are listed below to open, rename or delete.
 */
public class LocalPlayListActivity extends BaseActivity implements IDeviceStorageView {

    /**
     * Defaults to AppRepository.DEVICE_PLAYLIST_ID when the intent carries no PLAYLIST_ID; play,
     * delete and rename all act on this list.
     */
    private long playListId;
    /**
     * Passed unchanged to the song menu and to playlists opened from this page.
     */
    private int sourceFrom;
    private boolean isDevice;
    /**
     * Index i of musics and of files always describes the same song; only loadDataRefresh refills
     * them, and it rebuilds both together.
     */
    private final List<LocalMusic> musics = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private final List<LocalPlayList> playLists = new ArrayList<>();
    private LocalMvAdapter songAdapter;
    private LPlayListAdapter playListAdapter;
    /**
     * Created only for the device page and null otherwise; onResume and the rescan click use it
     * only when isDevice is set, and onDestroy checks for null.
     */
    private DeviceStoragePresenter presenter;
    private TextView tvCount;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playListId = getIntent().getLongExtra("PLAYLIST_ID", AppRepository.DEVICE_PLAYLIST_ID);
        sourceFrom = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        isDevice = getIntent().getBooleanExtra("IS_FOLDER", false);
        initToolBar(getIntent().getStringExtra("PLAYLIST_NAME"));
        tvCount = (TextView) findViewById(R.id.tv_count);
        emptyView = findViewById(R.id.tv_empty);

        RecyclerView songList = (RecyclerView) findViewById(R.id.rv_songs);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new LocalMvAdapter(this, files);
        songAdapter.setListener(new LocalMvAdapter.IOnItemOrChildClickListener() {
            @Override
            public void addOnClickListener(View view, File data, int position) {
                // The row position can index musics because it matches files position for
                // position.
                showSongMenu(musics.get(position));
            }

            @Override
            public void onItemClickListener(View view, File data, int position) {
                play(position);
            }
        });
        songList.setAdapter(songAdapter);
        // Play all starts at the first song; on an empty list play returns without doing anything.
        findViewById(R.id.tv_play_all).setOnClickListener(v -> play(0));

        if (isDevice) {
            presenter = new DeviceStoragePresenter(this, this);
            View rescan = findViewById(R.id.tv_rescan);
            rescan.setVisibility(View.VISIBLE);
            // The rescan runs only after requestWriteStorage calls back.
            rescan.setOnClickListener(v -> requestWriteStorage(code -> presenter.rescanMusic()));
            TextView select = (TextView) findViewById(R.id.tv_righttext);
            select.setText(R.string.editall);
            select.setVisibility(View.VISIBLE);
            select.setOnClickListener(v -> UIHelper.goLocalEditActivity(this, true, null));
            findViewById(R.id.ll_playlists).setVisibility(View.VISIBLE);
            RecyclerView lists = (RecyclerView) findViewById(R.id.rv_playlists);
            lists.setLayoutManager(new LinearLayoutManager(this));
            playListAdapter = new LPlayListAdapter(this, playLists);
            playListAdapter.setListener((position, playList, view) -> {
                // The device playlist itself is not opened again from its own page.
                if (playList.getId() != AppRepository.DEVICE_PLAYLIST_ID) {
                    UIHelper.goLocalPlayListActivity(this, playList.getName(), playList.getId(), sourceFrom);
                }
            });
            lists.setAdapter(playListAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means that changes made on screens opened from
        // this page show up on return.
        if (isDevice) {
            presenter.loadLocalMusic();
            addSubscription(AppRepository.getInstance().getLocalPlayLists()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The playlists are replaced as a whole; a load error is dropped and
                        // leaves the old rows.
                        playLists.clear();
                        playLists.addAll(result);
                        playListAdapter.notifyDataSetChanged();
                    }, e -> { }));
        } else {
            show(AppRepository.getInstance().queryPlayListMusic(playListId));
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    public void loadDataRefresh(List<LocalMusic> localMusics) {
        musics.clear();
        files.clear();
        if (localMusics != null) musics.addAll(localMusics);
        for (LocalMusic music : musics) {
            files.add(new File(music.getLocalPath()));
        }
        songAdapter.notifyDataSetChanged();
        tvCount.setText(UiUtils.getString(R.string.song_size, String.valueOf(musics.size())));
        emptyView.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Plays the song in the local player: a video with the videos beside it, else this playlist. */
    private void play(int position) {
        // Guards against out-of-range positions, e.g. play(0) on an empty list, where 0 >= 0.
        if (position >= musics.size()) return;
        String path = musics.get(position).getLocalPath();
        // A video file is opened with 2 in place of the playlist id; any other file is opened with
        // playListId.
        if (Utility.getFileType(path) == Utility.FileType.VIDEO) {
            UIHelper.goLocalPlaying(this, path, 2);
        } else {
            UIHelper.goLocalPlaying(this, path, playListId);
        }
    }

    private void showSongMenu(final LocalMusic music) {
        PlayOrSaveDialog dialog = new PlayOrSaveDialog(this, music, false, sourceFrom, 1);
        dialog.setDelLocalListener(new PlayOrSaveDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(String path) {
                // The repository returns the playlist's songs after the removal, and that list
                // replaces the shown one.
                show(AppRepository.getInstance().removeMusicFromPlayList(playListId, path));
            }

            @Override
            public void onRenameLocalMv(final String path) {
                new DialogWithEdit(LocalPlayListActivity.this, R.string.rename, music.getName(),
                        new DialogWithEdit.IDialogListener() {
                            @Override
                            public void onPositiveListener(String name) {
                                // Renames the song within this playlist and shows the list that
                                // comes back.
                                show(AppRepository.getInstance().renameMusic(playListId, path, name));
                            }

                            @Override
                            public void onNegativeListener(String msg) {
                            }
                        }).show();
            }
        });
        dialog.show();
    }

    /**
     * Runs the query on the io scheduler and hands the result to loadDataRefresh on the main
     * thread. Errors are swallowed, so a failed query leaves the current list on screen.
     */
    private void show(Observable<List<LocalMusic>> loading) {
        addSubscription(loading.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadDataRefresh, e -> { }));
    }
}
