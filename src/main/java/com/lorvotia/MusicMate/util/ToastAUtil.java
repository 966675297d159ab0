package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short toast at a time: a new message replaces the one on screen.
 */
public class ToastAUtil {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
