/*
 * Reads all download records from AppRepository on an io thread and keeps those whose videofrom is
 * 2. It hands that list to the view on the main thread. Every deletion goes through delete, which
 * removes the file's folder and then waits for the repository row to go: a delete from the
 * per-episode dialog, from removeOneDownTask or from the confirmed multi-select dialog. Each of
 * these paths then calls loadFileDatas again so the view shows the new list. A rename changes the
 * file on disk first and updates the row only when that succeeds.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.FileInfo;
import com.lorvotia.MusicMate.mvp.views.IDownloadPodcastFragView;
import com.lorvotia.MusicMate.ui.dialogs.PlayOrSaveNewDialog;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The downloaded podcast episodes: lists them (newest first), and deletes or renames one, or
 * deletes a chosen set, folder and row together.
 */
public class DownloadPodcastsFragPresenter extends BasePresenter<IDownloadPodcastFragView> {
    /**
     * Serves as the Context for the repository, the dialogs, the toasts and the start of the
     * download service.
     */
    private final Activity mActivity;

    public DownloadPodcastsFragPresenter(Activity activity, IDownloadPodcastFragView view) {
        super(view);
        mActivity = activity;
    }

    public void loadFileDatas() {
        // The subscription goes through addSubscription so BasePresenter holds it. If the error
        // handler runs, the view gets no call and keeps its old list.
        addSubscription(AppRepository.getInstance().getDownloads(mActivity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloads -> {
                    List<DownVideoBean> podcasts = new ArrayList<>();
                    for (DownVideoBean bean : downloads) {
                        // Only records whose videofrom is 2 reach this list; records with any
                        // other value are skipped.
                        if (bean.getVideofrom() == 2) {
                            // Inserting at index 0 reverses the repository's order: records A, B,
                            // C arrive and the view gets C, B, A.
                            podcasts.add(0, bean);
                        }
                    }
                    // The io work can finish after the view has gone, so the result is dropped
                    // then.
                    if (mvpView != null) {
                        mvpView.onLoadDataSuccess(podcasts);
                    }
                }, e -> {
                }));
    }

    public void showAudioDialog(final DownVideoBean bean, int from) {
        PlayOrSaveNewDialog dialog = new PlayOrSaveNewDialog(mActivity, bean, false, from, 6);
        // The dialog's delete and rename actions come back here. The path argument is ignored, and
        // the work uses the bean captured above.
        dialog.setDelLocalListener(new PlayOrSaveNewDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(String path) {
                delete(bean);
                // The reload runs after delete has returned, so the removed row is already gone
                // from the repository.
                loadFileDatas();
            }

            @Override
            public void onRenameLocalMv(String path) {
                rename(bean);
            }
        });
        dialog.show();
    }

    /** Stops the episode's download in the service and removes what it left. */
    public void removeOneDownTask(DownVideoBean bean) {
        // Only youtubeId is set, so the service must find the task from that id alone.
        FileInfo info = new FileInfo();
        info.youtubeId = bean.getYoutubeId();
        // ACTION_DELETE asks the service to drop the running download. The folder and row are
        // removed right after, without waiting for the service.
        mActivity.startService(new Intent(mActivity, DownloadFileService.class)
                .setAction(DownloadFileService.ACTION_DELETE).putExtra("fileInfo", info));
        delete(bean);
        loadFileDatas();
    }

    /** Asks first, then deletes every episode in the list. */
    public void showDeleteConfig(final List<DownVideoBean> beans) {
        // A null or empty selection returns at once, and no dialog is shown.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The list is copied, so changes the caller makes to its own list while the dialog is open
        // don't change what gets deleted.
        final List<DownVideoBean> chosen = new ArrayList<>(beans);
        // The click lambdas are built before showSignOutDialog returns its dialog. A one-element
        // array lets them reach that dialog once it is assigned.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtil.showSignOutDialog(mActivity, R.string.download_delete_chosen, R.string.cancel, R.string.delete,
                v -> {
                    // Each chosen episode loses its folder and row before the single reload below.
                    for (DownVideoBean bean : chosen) {
                        delete(bean);
                    }
                    dialog[0].dismiss();
                    loadFileDatas();
                }, v -> dialog[0].dismiss());
    }

    private void delete(DownVideoBean bean) {
        // With a null address only the row is removed. Otherwise the whole parent folder goes, not
        // just the file: an address of /a/ep1/show.mp3 deletes /a/ep1.
        if (bean.getAddress() != null) {
            FileUtils.deleteFolder(new File(bean.getAddress()).getParent());
        }
        // toBlocking().first() waits on the calling thread until the repository call emits, so a
        // reload that follows sees the row gone.
        AppRepository.getInstance().removeDownVideo(bean).toBlocking().first();
    }

    private void rename(final DownVideoBean bean) {
        final File file = new File(bean.getAddress());
        // A file that no longer exists ends the rename with no dialog and no message.
        if (!file.exists()) {
            return;
        }
        String name = file.getName();
        // The suffix keeps its dot, so "show.mp3" gives ".mp3". The dialog is seeded with the name
        // without it.
        final String suffix = name.substring(name.lastIndexOf('.'));
        DialogUtil.getWithEditTextDialog(mActivity, R.string.rename, FileUtils.getFileNameNoSuffix(name), R.string.confirm, R.string.cancel,
                new DialogUtil.IRenameInterfaces() {
                    @Override
                    public void onPosClickListener(String s) {
                        // The typed name gets the old suffix back and stays in the same folder:
                        // "new" plus ".mp3" gives new.mp3 beside the old file.
                        File renamed = new File(file.getParentFile(), s + suffix);
                        if (file.renameTo(renamed)) {
                            bean.setAddress(renamed.getPath());
                            bean.setFileName(renamed.getName());
                            // The title becomes the new file name followed by
                            // Config.getSuffTemp().
                            bean.setTitle(renamed.getName() + Config.getSuffTemp());
                            // The row is updated only after the disk rename succeeded, so the two
                            // stay in step. A failed rename leaves both as they were and only
                            // shows a toast.
                            AppRepository.getInstance().updateDownVideo(bean).toBlocking().first();
                            ToastAUtil.showToast(mActivity, mActivity.getString(R.string.rename_success));
                            loadFileDatas();
                        } else {
                            ToastAUtil.showToast(mActivity, mActivity.getString(R.string.rename_failed));
                        }
                    }

                    @Override
                    public void onNegClickListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
