package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * The app's version name and the device's language.
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The language code of the device's locale, e.g. "ja".
     */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }
}
