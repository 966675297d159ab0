/*
 * Shows local playlists as rows with a name and a song count. Each row has an overflow menu for
 * deleting or renaming the playlist, and a tap on the row is passed to the listener given to
 * setListener. The menu icon is hidden on the row whose name equals the device playlist string
 * resource. Renaming writes the new name into the playlist object, then updateDb saves it through
 * AppRepository on an io thread and swaps in the returned list on the main thread. Deleting asks
 * for confirmation through the dialog kept in d, and the row is removed only after the repository
 * emits a result.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.ui.dialogs.DialogWithEdit;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LPlayListAdapter extends BaseAdapter<LocalPlayList> {

    /**
     * Receives row taps. It stays null until setListener is called, and while it is null, row taps
     * do nothing.
     */
    OnItemClickListener<LocalPlayList> listener;

    public LPlayListAdapter(Context context, List<LocalPlayList> datas) {
        super(context, R.layout.item_playlist_lpa, datas);
    }

    @Override
    public void convert(ViewHolder holder, final LocalPlayList localPlayList, final int position) {
        holder.setText(R.id.title, localPlayList.getName() + "");
        if(localPlayList!=null){
            List<LocalMusic> localMusics = localPlayList.getLocalMusics();
            // A playlist whose getLocalMusics is null shows a count of 0. The count is turned into
            // a string before it is put into the song_size format resource.
            holder.setText(R.id.song_size,UiUtils.getString(R.string.song_size,(localMusics==null?0:localMusics.size()) + ""));
        }
        // Both branches set the visibility because a recycled holder would otherwise keep the menu
        // state of the row it showed before.
        if (localPlayList.getName().equals(UiUtils.getString(R.string.device_playlist))) {//为了隐藏设备歌单
            holder.getView(R.id.img_menu).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_menu).setVisibility(View.VISIBLE);
        }
        holder.setOnclickListener(R.id.img_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.youngtunes_local_playlist_cl(3);
                // The menu is anchored to the tapped icon and aligned bottom-end, so it opens just
                // under it.
                PopupMenu popupMenu = new PopupMenu(context, v, Gravity.BOTTOM | Gravity.END);
                popupMenu.inflate(R.menu.local_list_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_item_delete:
                                // The id tells the repository which playlist to delete. The
                                // position captured at bind time tells the adapter which row to
                                // remove.
                                showDelDialog(position, localPlayList.getId());
                                break;
                            case R.id.menu_item_rename:
                                //修改歌单
                                DialogWithEdit dialogWithEdit = new DialogWithEdit(context, R.string.rename, localPlayList.getName() + "", new DialogWithEdit.IDialogListener() {
                                    @Override
                                    public void onPositiveListener(String content) {
                                        // The in-memory playlist gets the new name before the
                                        // database write starts, so this object holds the new name
                                        // whether or not the write succeeds.
                                        localPlayList.setName(content);
                                        updateDb(localPlayList, position);
                                    }

                                    @Override
                                    public void onNegativeListener(String content) {

                                    }
                                });
                                // The isShowing check keeps the same rename dialog from being
                                // shown a second time.
                                if (!dialogWithEdit.isShowing())
                                    dialogWithEdit.show();
                                break;
                        }
                        // Returning true marks every menu click as handled, including item ids
                        // that the switch does not match.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        holder.setOnclickListener(R.id.local_list_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, localPlayList, v);
                }
            }
        });
    }


    public void setListener(OnItemClickListener<LocalPlayList> listener) {
        this.listener = listener;
    }

    /**
     * Saves the playlist's current name under its id on an io thread. The result is delivered on
     * the main thread so the adapter can change its list and notify safely.
     */
    private void updateDb(LocalPlayList localPlayList, final int position) {
        AppRepository.getInstance().renamePlayListDevices(localPlayList.getId(), localPlayList.getName() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("==dlj==", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("==dlj==", "db_error:" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalPlayList> localPlayLists) {
                        // The adapter's whole list is replaced with the list the repository emits,
                        // but only the row at the captured position is refreshed.
                        datas.clear();
                        datas.addAll(localPlayLists);
                        notifyItemChanged(position);
                    }
                });
    }

    /**
     * Holds the dialog most recently returned by showDelDialog. Both the confirm and cancel
     * callbacks dismiss it through this field.
     */
    Dialog d;

    /**
     * The first listener deletes the playlist by id through AppRepository, and the second only
     * closes the dialog. The delete runs on an io thread and reports back on the main thread.
     */
    private void showDelDialog(final int position, final long id) {
         d = DialogUtil.showSignOutDialog(context, R.string.delete_tip, R.string.cancel2, R.string.delete2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRepository.getInstance().deletePlayListDevices(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<LocalPlayList>>() {
                            @Override
                            public void onCompleted() {
                                // The dialog closes whether the delete finishes or fails. On
                                // success, onNext has already removed the row by then.
                                d.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                d.dismiss();
                            }

                            @Override
                            public void onNext(List<LocalPlayList> localPlayLists) {
                                removeItem(position);
                            }
                        });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
