/*
 * Wraps a view in a focusable, content-sized PopupWindow and shows it as soon as it is built,
 * either as a dropdown under the anchor or centered horizontally just above it; show() displays it
 * again under the anchor or centered on the view.
 */
package com.lorvotia.MusicMate.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopupwindow {

    public PopupWindow popupWindow;
    private View down;
    private View view;

    public MyPopupwindow(int type, View view, View v) {
        this.down = v;
        this.view = view;
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Measuring with UNSPECIFIED gives the content's natural size before it is on screen,
        // which the above-anchor position needs.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // type 0 drops down below the anchor, otherwise the popup is centered above it
        if (type == 0) {
            popupWindow.showAsDropDown(v);
        } else {
            // Gravity 0 makes the coordinates absolute: an anchor at x 100 and 200 wide with an
            // 80-wide popup gives x 160, and y is the anchor top minus the popup height.
            popupWindow.showAtLocation(v, 0, (location[0] + v.getWidth() / 2 - measuredWidth / 2), location[1] - measuredHeight);
        }
    }

    public PopupWindow getInstance() {
        return popupWindow;
    }
    public void show()
    {
        if(null!=down)
            popupWindow.showAsDropDown(down, 0, 0);
        else
            popupWindow.showAtLocation(view,
                    Gravity.CENTER, 0, 0);

    }
}
