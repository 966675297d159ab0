/*
 * Looks up strings, string arrays, colors and integers by resource id through App.getContext(), so
 * callers need no Context of their own. The two keyboard methods instead take an activity to reach
 * the InputMethodManager, and do nothing when that service or the field is null.
 */
package com.lorvotia.MusicMate.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvotia.MusicMate.base.App;

/**
 * Resources and the soft keyboard, reached through the application context.
 */
public class UiUtils {

    public static Context getContext() {
        return App.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The resource acts as a format pattern, e.g. "%1$d songs" with 3 gives "3 songs".
     */
    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static String[] getStringArr(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    /**
     * ContextCompat reads the theme-aware color on API 23 and later and falls back to
     * Resources.getColor below that.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static void hideSoftInputMethod(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // The token comes from the field's window, so the field must be attached; flag 0 hides
            // the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInputMethod(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // showSoftInput only acts for the view holding input focus, so focus is requested
            // first.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
