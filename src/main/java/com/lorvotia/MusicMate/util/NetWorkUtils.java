/*
 * Reports the ConnectivityManager type constant of the active network and logs whether it is Wi-Fi
 * or mobile, returning 2 when no network is active or available.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkUtils {

    public static int getNetWorkType(Context context) {
        int NetWorkType = 2;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, so the null check must
        // come before isAvailable.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            // Any available type is returned as is; types other than Wi-Fi and mobile are returned
            // too, just not logged.
            NetWorkType = type;
            if (type == ConnectivityManager.TYPE_WIFI) {
                Log.e("NETSTATUE", "当前网络状态为-wifi");
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                Log.e("NETSTATUE", "当前网络状态为-mobile");
            }

        } else {
            Log.e("NETSTATUE", "无网络连接");
            NetWorkType = 2;
        }

        return NetWorkType;


    }
}
