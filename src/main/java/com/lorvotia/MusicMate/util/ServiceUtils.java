package com.lorvotia.MusicMate.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether one of the app's services is running.
 */
public class ServiceUtils {

    /**
     * @param className the service's full class name
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
