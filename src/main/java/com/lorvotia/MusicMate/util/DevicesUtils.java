/*
 * Gathers device, install, network and user facts as plain values, plus screen size and dp
 * conversion. The install facts go through one PackageInfo lookup that yields null on failure, and
 * each caller then falls back to "", 0 or 0 days. Sign-in state is read from App.mACache and the
 * user id from SPUtil.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorvotia.MusicMate.base.App;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device, the install and the user that every analytics event carries, and the
 * screen size that dialogs fit themselves to.
 */
public class DevicesUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks up this app's own package; a NameNotFoundException becomes null so callers apply
     * defaults instead.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The mobile country code of the network, e.g. "460"; "" without a mobile network.
     */
    public static String getMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // The operator string begins with the three-digit country code, so "46001" gives "460"; a
        // null manager or operator, or one under three characters, gives "".
        return operator == null || operator.length() < 3 ? "" : operator.substring(0, 3);
    }

    public static String getSystemDescLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDK_INT() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 1 when a user is signed in, else 0.
     */
    public static int getLoginStatus() {
        // An unset IS_LOGIN flag reads as false and so counts as signed out.
        return App.mACache.get("IS_LOGIN", false) ? 1 : 0;
    }

    public static String getUserID() {
        return (String) SPUtil.getData(App.getContext(), "LOGIN_USERID", "");
    }

    /**
     * The device's time zone id, e.g. "Asia/Tokyo".
     */
    public static String getTimeZoneValue() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 1 on Wi-Fi, 2 on a mobile network, 0 without a connection.
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network, or one not yet connected all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Whole days since the app was first installed.
     */
    public static long getInstallLen() {
        PackageInfo info = packageInfo(App.getContext());
        // Integer division drops the partial day, so 36 hours since install gives 1; a failed
        // lookup gives 0.
        return info == null ? 0 : (System.currentTimeMillis() - info.firstInstallTime) / 86400000L;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dipToPx(Context context, float dp) {
        // Unlike DensityUtil.Dp2Px this keeps the fraction, so 3 dp at density 1.5 is 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
