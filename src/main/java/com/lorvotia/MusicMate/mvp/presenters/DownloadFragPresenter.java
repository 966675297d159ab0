/*
 * Lists downloads for an IDownloadFragView in two shapes and lets the user delete or rename
 * downloaded files. loadDowningDatas copies the repository's records, reversed, into the public
 * downVideoBeanList. filterDowns then sorts that list into video, audio and podcast groups, each
 * holding entries with a status other than 8 ahead of those with status 8. Delete, rename and
 * single-task removal update the file system and the repository, edit downVideoBeanList in place
 * and call filterDowns on it instead of reading the repository again. The operation dialogs route
 * their delete and rename callbacks to deleteAbsEntity and renameAbsEntity.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.mvp.views.IDownloadFragView;
import com.lorvotia.MusicMate.ui.dialogs.PlayOrSaveNewDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayDeleteDialog;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载Frag
 * 完成情况列表填充数据并下载操作
 */

public class DownloadFragPresenter extends BasePresenter<IDownloadFragView> {
    public static final String TAG = "DownloadFragPresenter";
    private Activity mActivity;
    /**
     * Holds the last loaded records in reversed order. Delete, rename and removal edit it in
     * place, and every redraw is built from it.
     */
    public List<DownVideoBean> downVideoBeanList;
    /**
     * Holds the name prefix up to and including "=ytb" between opening the rename dialog and
     * confirming it. It is empty when the name has no such prefix, and each renameAbsEntity call
     * overwrites it.
     */
    private String youtbId;



    public DownloadFragPresenter(Activity activity, IDownloadFragView iDViewInfoView) {
        super(iDViewInfoView);
        mActivity = activity;
        downVideoBeanList = new ArrayList<>();
    }

    public void loadDowningDatas(final boolean isExpand) {
        if (mActivity == null) {
            return;
        }
        // The loading indicator is shown only for an expanding load, but it is hidden after every
        // result or error.
        if(isExpand && mvpView!=null){
            mvpView.showLoading();
        }
        addSubscription(AppRepository.getInstance().getDownloads(mActivity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownVideoBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if(mvpView!=null){
                    mvpView.hideLoading();
                }
            }

            @Override
            public void onNext(List<DownVideoBean> downVideoBeans) {
                if(mvpView!=null){
                    mvpView.hideLoading();
                }
                if(downVideoBeanList ==null){
                    downVideoBeanList = new ArrayList<>();
                }
                downVideoBeanList.clear();
                downVideoBeanList.addAll(downVideoBeans);
                // Reversing the copy puts the repository's last record first, and filterDowns
                // keeps that relative order within each list.
                Collections.reverse(downVideoBeanList);
                filterDowns(downVideoBeanList, isExpand);
            }
        }));
    }


    /**
     * Entries with status 8 go to the *finish lists and all others to the *ing lists. Within each,
     * an entry is audio when isAudio is set and videofrom is not 2, podcast when isAudio is set
     * and videofrom is 2, and video otherwise. Null entries are skipped.
     */
    private void filterDowns(@Nullable List<DownVideoBean> data, boolean isExpand) {
        List<DVideoParentBean> groups = new ArrayList<>();
        List<DownVideoBean> videofinish = new ArrayList<>();
        List<DownVideoBean> audiofinish = new ArrayList<>();
        List<DownVideoBean> podcastfinish = new ArrayList<>();
        List<DownVideoBean> videoing = new ArrayList<>();
        List<DownVideoBean> audioing = new ArrayList<>();
        List<DownVideoBean> podcasting = new ArrayList<>();
        // With null or empty data, groups and all three lists stay empty, but they are still sent
        // to the view.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    if (data.get(i).getDownStatus() == 8) {
                        if (data.get(i).isAudio()) {
                            if(data.get(i).getVideofrom()!= 2) {
                                audiofinish.add(data.get(i));
                            }else{
                                podcastfinish.add(data.get(i));
                            }
                        } else {
                            videofinish.add(data.get(i));
                        }
                    } else {
                        if (data.get(i).isAudio()) {
                            if(data.get(i).getVideofrom()!= 2) {
                                audioing.add(data.get(i));
                            }else{
                                podcasting.add(data.get(i));
                            }
                        } else {
                            videoing.add(data.get(i));
                        }
                    }
                }
            }
            DVideoParentBean dVideoParentBean_video = new DVideoParentBean();
            dVideoParentBean_video.setName(App.getInstance().getResources().getString(R.string.text_video));
            if (videoing.size() > 0){
                // Reverses the non-8 entries and puts them ahead of the status-8 ones. For video
                // entries A, B and C in that order, where only B has status 8, videoing is [A, C]
                // and videofinish is [B], so the group gets [C, A, B].
                Collections.reverse(videoing);
                videofinish.addAll(0, videoing);
            }
            dVideoParentBean_video.setDvbList(videofinish);
            groups.add(dVideoParentBean_video);
            DVideoParentBean dVideoParentBean_audio = new DVideoParentBean();
            dVideoParentBean_audio.setName(App.getInstance().getResources().getString(R.string.text_audio));
            if (audioing.size() > 0){
                Collections.reverse(audioing);
                audiofinish.addAll(0, audioing);
            }
            dVideoParentBean_audio.setDvbList(audiofinish);
            groups.add(dVideoParentBean_audio);
            DVideoParentBean dVideoParentBean_podcast = new DVideoParentBean();
            dVideoParentBean_podcast.setName(App.getInstance().getResources().getString(R.string.text_podcast));
            if (podcasting.size() > 0){
                Collections.reverse(podcasting);
                podcastfinish.addAll(0, podcasting);
            }
            dVideoParentBean_podcast.setDvbList(podcastfinish);
            groups.add(dVideoParentBean_podcast);

        }
        if (mvpView != null) {
            // onLoadDatainfo receives the same merged lists that were passed to setDvbList for the
            // three groups.
            mvpView.onLoadDatainfo(videofinish,audiofinish,podcastfinish);
            mvpView.onLoadDataSuccess(groups);
            if (isExpand) {
                mvpView.expandAll();
            }
        }
    }

        /**
         * Removes the record, the file's whole parent folder and the in-memory entry, then redraws
         * from downVideoBeanList without reloading.
         */
        public void deleteAbsEntity(final DownVideoBean downVideoBean){
            if(mActivity==null){
                return;
            }
            // The repository removal runs outside addSubscription and its outcome is ignored, so
            // the toast below reflects only the folder deletion.
            AppRepository.getInstance().removeDownVideo(downVideoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(removed -> { }, e -> { });
            if(FileUtils.deleteFolder(new File(downVideoBean.getAddress()).getParent())){
                ToastAUtil.showToast(mActivity, mActivity.getString(R.string.remove_success));
            }else{
                ToastAUtil.showToast(mActivity, mActivity.getString(R.string.remove_failed));
            }
            // Iterating over a copy lets matching entries be removed from downVideoBeanList
            // without a ConcurrentModificationException. Every entry with the same id is removed.
            List<DownVideoBean> mviList = new ArrayList<>();
            mviList.addAll(downVideoBeanList);
            for(DownVideoBean sm:mviList){
                if(sm.id == downVideoBean.id){
                    downVideoBeanList.remove(sm);
                }
            }
            filterDowns(downVideoBeanList, false);
        }

        public void renameAbsEntity(final DownVideoBean videoBean){
            if(mActivity==null){
                return;
            }

            // Nothing happens when the file no longer exists at the stored address.
            final File entity = new File(videoBean.getAddress());
            if (entity.exists()) {
                final String name = entity.getName();
                int dotIndex = name.lastIndexOf(".");
                String leftPart = name.substring(0, dotIndex);
                final String suffix = name.substring(dotIndex);
                final File file = entity.getParentFile();
                youtbId = "";
                // keep the "...=ytb" prefix out of the editable name
                if (!TextUtils.isEmpty(leftPart) && leftPart.contains("=ytb")) {
                    // For "abc=ytbSong.mp4", leftPart is "abc=ytbSong" and index is 3 + 4 = 7.
                    // youtbId becomes "abc=ytb" and the dialog offers "Song". For a left part that
                    // ends in "=ytb", the length check fails and the whole left part stays
                    // editable.
                    int index = leftPart.indexOf("=ytb") + 4;
                    if (leftPart.length() > index) {
                        youtbId = leftPart.substring(0, index);
                        leftPart = leftPart.substring(index, leftPart.length());
                    }
                }
                DialogUtil.getWithEditTextDialog(mActivity, R.string.rename, leftPart+"", R.string.confirm, R.string.cancel, new DialogUtil.IRenameInterfaces() {
                    @Override
                    public void onPosClickListener(String s) {
                        if (entity.exists()) {
                            // The new name is the kept prefix, the typed text and the old suffix,
                            // for example "abc=ytb" + "New" + ".mp4". The file stays in the same
                            // folder.
                            File newRename = new File(file, youtbId + s + suffix);
                            if (entity.renameTo(newRename)) {
                                // The bean's path, name and title change only after renameTo
                                // succeeds. The title gets Config.getSuffTemp() appended.
                                videoBean.setAddress(newRename.getPath());
                                videoBean.setFileName(newRename.getName());
                                videoBean.setTitle(newRename.getName()+ Config.getSuffTemp());
                                AppRepository.getInstance().updateDownVideo(videoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(updated -> { }, e -> { });

                                // List entries with the same id get the same new values, which
                                // also covers entries that are separate objects from videoBean.
                                List<DownVideoBean> mviList = new ArrayList<>();
                                mviList.addAll(downVideoBeanList);
                                for(DownVideoBean sm:mviList){
                                    if(sm.id == videoBean.id){
                                        sm.setAddress(newRename.getPath());
                                        sm.setFileName(newRename.getName());
                                        sm.setTitle(newRename.getName()+ Config.getSuffTemp());
                                    }
                                }

                                filterDowns(downVideoBeanList, false);
                                ToastAUtil.showToast(mActivity, mActivity.getString(R.string.rename_success));
                            }else{
                                ToastAUtil.showToast(mActivity, mActivity.getString(R.string.rename_failed));
                            }
                        }
                    }

                    @Override
                    public void onNegClickListener(DialogInterface dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    /**
     * Opens PlayDeleteDialog for the bean's file with 0 as the fourth argument. Its callbacks
     * ignore the file and whichFrag arguments and act on bean.
     */
    public void showOperatDialog(final DownVideoBean bean,int currentStat,int from) {
        if(mActivity==null){
            return;
        }
        final PlayDeleteDialog playDeleteDialog = new PlayDeleteDialog(mActivity,new File(bean.getAddress()), currentStat,0,from);
        playDeleteDialog.setListener(new PlayDeleteDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(File file,int whichFrag) {
                deleteAbsEntity(bean);
            }

            @Override
            public void onRenameLocalMv(File file,int whichFrag) {
                renameAbsEntity(bean);

            }
        });
        playDeleteDialog.show();
    }

    /**
     * Identical to showOperatDialog except that 1 is passed to PlayDeleteDialog instead of 0.
     */
    public void showOperatDialogPod(final DownVideoBean bean,int currentStat,int from) {
        if(mActivity==null){
            return;
        }
        final PlayDeleteDialog playDeleteDialog = new PlayDeleteDialog(mActivity,new File(bean.getAddress()), currentStat,1,from);
        playDeleteDialog.setListener(new PlayDeleteDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(File file,int whichFrag) {
                deleteAbsEntity(bean);
            }

            @Override
            public void onRenameLocalMv(File file,int whichFrag) {
                renameAbsEntity(bean);
            }
        });
        playDeleteDialog.show();
    }
    /**
     * Uses PlayOrSaveNewDialog. Rename goes ahead only when the reported path exists, and the
     * dialog is shown only if it is not already showing.
     */
    public void showAudioDialog(final DownVideoBean bean,int currentStat,int from) {
        if(mActivity==null){
            return;
        }
        final PlayOrSaveNewDialog playDeleteDialog = new PlayOrSaveNewDialog(mActivity, bean, true,currentStat,from);
        playDeleteDialog.setDelLocalListener(new PlayOrSaveNewDialog.IDelLocalListener() {
            @Override
            public void onDeleteLocalMv(String filePath) {
                deleteAbsEntity(bean);
            }

            @Override
            public void onRenameLocalMv(String filePath) {
                File entity = new File(filePath);
                if (entity.exists()) {
                    renameAbsEntity(bean);
                }
            }
        });
        if (!playDeleteDialog.isShowing()) {
            playDeleteDialog.show();
        }
    }



    @Override
    protected void subjectEvents() {
        super.subjectEvents();
    }

    /**
     * Deletes the folder holding the bean's file when a companion file named address plus ".octmp"
     * exists, swallowing any exception, and then removes the record.
     */
    public void removeOneDownTask(final DownVideoBean bean) {
        try {
            File flagFile = new File(bean.getAddress()+".octmp");
            if(flagFile.exists())
            {
                FileUtils.deleteFolder(flagFile.getParent());
            }
        } catch (Exception e) {
        }

        addSubscription(AppRepository.getInstance().removeDownVideo(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            // Only on success is the entry dropped from downVideoBeanList and the groups rebuilt.
            // On error neither the list nor the view changes.
            @Override
            public void onNext(Boolean aBoolean) {
                List<DownVideoBean> mviList = new ArrayList<>();
                mviList.addAll(downVideoBeanList);
                for(DownVideoBean sm:mviList){
                    if(sm.id == bean.id){
                       downVideoBeanList.remove(sm);
                    }
                }
                filterDowns(downVideoBeanList, false);
            }
        }));
    }

}
