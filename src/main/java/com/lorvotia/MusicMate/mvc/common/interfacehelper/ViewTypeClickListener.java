package com.lorvotia.MusicMate.mvc.common.interfacehelper;

import android.view.View;

/** Clicks in a grouped list: on a group, on a child, and on a child's delete button. */
public interface ViewTypeClickListener {
    void onGroupViewClickListener(int groupPosition, View view);

    void onChildViewClickListener(int groupPosition, int childPosition, View view);

    void onChildDeleteClickListener(int groupPosition, int childPosition, View view);
}
