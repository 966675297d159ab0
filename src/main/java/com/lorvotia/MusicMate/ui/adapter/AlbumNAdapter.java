/*
 * Reuses the playlist screen's rows and keeps AlbumActivity's bottom actions in step with the
 * checks. It wraps the listener so a check box tap first updates the bottom bar. It also refreshes
 * the bar after a check-all or clear-all.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;

import java.util.ArrayList;

/**
 * Song rows of AlbumActivity: the playlist screens' rows, and the album screen's bottom actions
 * are enabled while any song is checked.
 */
public class AlbumNAdapter extends PlayLIstNewActivitydapter {

    /**
     * Kept to reach AlbumActivity when the checked songs change.
     */
    private final Context context;

    public AlbumNAdapter(Context context, ArrayList<SongList> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public void setListener(final IOnItemOrChildClickListener listener) {
        // Wraps the caller's listener. Row taps pass straight through, and child taps pass through
        // after the check box case.
        super.setListener(new IOnItemOrChildClickListener() {
            @Override
            public void onItemClickListener(View view, SongList bean, int position) {
                listener.onItemClickListener(view, bean, position);
            }

            @Override
            public void addOnClickListener(View view, SongList bean, int position) {
                if (view.getId() == R.id.cb_edit) {
                    // A check box tap tells the activity whether any song is now checked.
                    onCheckedChanged();
                }
                listener.addOnClickListener(view, bean, position);
            }
        });
    }

    @Override
    public void setCheckAlls(boolean checkAll) {
        super.setCheckAlls(checkAll);
        // The bar is refreshed after the superclass has set the checks. Check-all then enables the
        // actions, and clear-all disables them.
        onCheckedChanged();
    }

    private void onCheckedChanged() {
        // Hosts other than AlbumActivity get no bottom-bar update.
        if (context instanceof AlbumActivity) {
            ((AlbumActivity) context).bottomIsClickType(!getCheckedResources().isEmpty());
        }
    }
}
