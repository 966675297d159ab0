package com.lorvotia.MusicMate.util.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Puts the unread count on the app's launcher icon through the badge broadcast that launchers
 * listen to; 0 clears it.
 */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
