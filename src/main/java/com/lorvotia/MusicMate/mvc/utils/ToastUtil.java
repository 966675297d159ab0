/*
 * Shows toasts through one shared Toast, created from the application context on the first call,
 * so each new message replaces the text and duration of the previous toast rather than queuing a
 * fresh one.
 */
package com.lorvotia.MusicMate.mvc.utils;

import android.widget.Toast;

import com.lorvotia.MusicMate.base.App;

/**
 * @FileName: mvc.utils.ToastUtil.java
 */

public class ToastUtil {

    private static Toast mtoast;

    public static void showShortToast(String message) {
        if (mtoast != null) {
            mtoast.setText(message);
            // Duration must be reset because the shared toast may last have been set to long.
            mtoast.setDuration(Toast.LENGTH_SHORT);
        } else {
            mtoast = Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
        }

        mtoast.show();
    }

    public static void showLongToast(String message) {
        if (mtoast != null) {
            mtoast.setText(message);
            mtoast.setDuration(Toast.LENGTH_LONG);
        } else {
            mtoast = Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG);
        }
        mtoast.show();
    }


}
