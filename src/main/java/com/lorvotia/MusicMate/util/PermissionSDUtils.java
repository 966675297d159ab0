/*
 * Handles Android runtime permission requests for one permission picked by an index code.
 * requestPermission checks whether it is already granted and then calls the PermissionGrant
 * callback at once; otherwise it shows one shared PermissionPromptDialog, and either of its
 * buttons starts the system request. The Activity must pass its onRequestPermissionsResult on to
 * requestPermissionsResult, which calls the callback on a grant, logs an event, and sends a
 * refusal that shows no rationale to the app's system settings page after saving a flag.
 */
package com.lorvotia.MusicMate.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.widget.Toast;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.ui.dialogs.PermissionPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限处理
 *
 */
@SuppressWarnings("unused")
public class PermissionSDUtils {
    /*******权限处理1.存储卡读写	***************************************************/
    // 需要添不同的权限，只要修改数组即可
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;

    /**
     * Codes 0 to 9 index requestPermissions and must keep its order; 10 to 12 and 100 lie outside
     * that range, so requestPermission rejects them.
     */
    public static final int CODE_GET_ACCOUNTS = 0;
    public static final int CODE_READ_EXTERNAL_STORAGE = 1;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 2;
    public static final int CODE_RECORD_AUDIO = 3;
    public static final int CODE_READ_PHONE_STATE = 4;
    public static final int CODE_CAMERA = 5;
    public static final int CODE_ACCESS_FINE_LOCATION = 6;
    public static final int CODE_ACCESS_COARSE_LOCATION = 7;
    public static final int CODE_RECEIVE_SMS = 8;
    public static final int CODE_SEND_SMS = 9;
    public static final int CODE_MULTI_MAINACTIVITY2 = 10;
    public static final int CODE_MULTI_LIVESHOW = 11;
    public static final int CODE_MULTI_PROFILE = 12;
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String TAG = PermissionSDUtils.class.getSimpleName();
    /**
     * The order matches the CODE_ values, e.g. index 5 (CODE_CAMERA) is CAMERA.
     */
    public static final String[] requestPermissions = new String[]{
                                                                        Manifest.permission.GET_ACCOUNTS,
                                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                        Manifest.permission.RECORD_AUDIO,
                                                                        Manifest.permission.READ_PHONE_STATE,
                                                                        Manifest.permission.CAMERA,
                                                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                        Manifest.permission.RECEIVE_SMS,
                                                                        Manifest.permission.SEND_SMS};
    public static final String[] mainActivity2Permissions = new String[]{
                                                                               Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                               Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                               Manifest.permission.READ_PHONE_STATE};
    public static final String[] sdPermissions = new String[]{
                                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] liveShowPermissions = new String[]{
                                                                          Manifest.permission.CAMERA,
                                                                          Manifest.permission.RECORD_AUDIO};

    public static final String[] profileTakePhoto = new String[]{
                                                                   Manifest.permission.CAMERA,
                                                                   Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fires with the original request code once the permission is known to be granted, either at
     * once from requestPermission or later from requestPermissionsResult.
     */
    public interface PermissionGrant {
        /**
         * 授权成功
         *
         * @param requestCode 申请授权时传入的码 请求的requestCode 例：{@link #CODE_GET_ACCOUNTS}
         */
        void onPermissionGranted(final int requestCode);
    }

    /**
     * Shared by every call of both overloads, so at most one prompt exists at a time; both button
     * handlers clear it so the next ungranted request builds a new one.
     */
    private static PermissionPromptDialog dialog = null;

    /**
     * Activity申请权限
     *
     * @param requestCode       requestCode 例：{@link #CODE_READ_EXTERNAL_STORAGE}
     * @param permissionGranted 权限申请通过后的回调
     */
    public static void requestPermission(final Activity activity, final int requestCode, final PermissionGrant permissionGranted) {
        // A null activity returns silently and the callback never runs.
        if (activity == null)
            return;
        // Guards the array index; e.g. CODE_MULTI_PERMISSION (100) only logs a warning and nothing
        // else happens.
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        final String requestPermission = requestPermissions[requestCode];

        //判断权限是否获取
        int checkSelfPermission;
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                PermissionChecker.checkSelfPermission(activity, requestPermission);
            }
            checkSelfPermission = PermissionChecker.checkSelfPermission(activity, requestPermission);
        } catch (RuntimeException e) {
            // A failing check shows a toast and returns without requesting or calling back.
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        // If a prompt already exists it is only shown again, so the later request keeps the
        // activity, permission and code captured by the first call.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            if (dialog == null) {
                dialog = new PermissionPromptDialog(activity, App.getInstance().getResources().getString(R.string.permission_error_sd_desc), new PermissionPromptDialog.OnCallBack() {
                    @Override
                    public void onSure() {
                        dialog = null;
                        // Both buttons lead to the system request, so cancelling the prompt does
                        // not skip it; the answer arrives in the activity's
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
                    }

                    @Override
                    public void onCancel() {
                        dialog = null;
                        ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
                    }
                });
                dialog.show();
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else {
            // Already granted: the callback runs synchronously on the caller's thread.
            permissionGranted.onPermissionGranted(requestCode);
        }
    }

    /**
     * Fragment申请权限
     *
     * @param requestCode       requestCode 例：{@link #CODE_READ_EXTERNAL_STORAGE}
     * @param permissionGranted 权限申请通过后的回调
     */
    public static void requestPermission(final Fragment fragment, final int requestCode, final PermissionGrant permissionGranted) {
        // Fragment version of the same flow; the check and the prompt use the host activity, but
        // the request goes through the fragment, so its result reaches the fragment's own
        // onRequestPermissionsResult.
        if (fragment == null)
            return;
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        final String requestPermission = requestPermissions[requestCode];

        //判断权限是否获取
        int checkSelfPermission;
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                PermissionChecker.checkSelfPermission(fragment.getActivity(), requestPermission);
            }
            checkSelfPermission = PermissionChecker.checkSelfPermission(fragment.getActivity(), requestPermission);
        } catch (RuntimeException e) {
            // The toast is shown only while the host activity exists and is not finishing; the
            // method returns either way.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                Toast.makeText(fragment.getActivity(), "please open this permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
            }
            return;
        }

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            if (dialog == null) {
                dialog = new PermissionPromptDialog(fragment.getActivity(), App.getInstance().getResources().getString(R.string.permission_error_sd_desc), new PermissionPromptDialog.OnCallBack() {
                    @Override
                    public void onSure() {
                        dialog = null;
                        // If the fragment was detached while the prompt was open, nothing is
                        // requested, though the dialog is still cleared.
                        if (fragment.isAdded()) {
                            fragment.requestPermissions(new String[]{requestPermission}, requestCode);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog = null;
                        if (fragment.isAdded()) {
                            fragment.requestPermissions(new String[]{requestPermission}, requestCode);
                        }
                    }
                });
                dialog.show();
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else {
            permissionGranted.onPermissionGranted(requestCode);
        }
    }

    /**
     * 多个的权限回调处理
     */
    private static void requestMultiResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant permissionGranted) {
        if (activity == null)
            return;
        Map<String, Integer> perms = new HashMap<>();
        //只对于全部申请的权限处理
        ArrayList<String> notGranted = new ArrayList<>();
        // Expects grantResults to have at least as many entries as permissions; every name not
        // granted is collected.
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions[i]);
            }
        }
        // 全部权限都通过
        if (notGranted.size() == 0) {
            // The same analytics call that requestPermissionsResult makes for a single grant.
            PointEvent.youngtunes_get_permission(1, 1, 1);
            permissionGranted.onPermissionGranted(requestCode);
            return;
        }
        // 彻底拒绝,且不在提示
        openSettingActivity(activity, App.getInstance().getString(R.string.permission_error));
    }

    /**
     * 引导前往设置打开
     *
     * @param message
     */
    private static void showMessageOKCancel(Activity activity, String message) {
        // Builds an app-details settings intent for this package's URI, where the user can switch
        // permissions on by hand.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Log.d(TAG, "getPackageName(): " + activity.getPackageName());
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Activity中授权结果回调
     *
     * @param requestCode  授权请求的requestCode
     *                     例：{@link #CODE_READ_EXTERNAL_STORAGE}
     * @param permissions  授权请求的permissions
     * @param results      授权请求的结果
     * @param permissionGranted 权限申请通过后的回调
     */
    public static void requestPermissionsResult(final Activity activity, final int requestCode, @NonNull String[] permissions, @NonNull int[] results, final PermissionGrant permissionGranted) {
        if (activity == null)
            return;
        // shouldShowRequestPermissionRationale is false both when the permission is granted and
        // when it is refused for good, and only the first name is checked; requestMultiResult then
        // tells these cases apart by the results.
        if (permissions != null && permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            requestMultiResult(activity, requestCode, permissions, results, permissionGranted);
            return;
        }
        // 单次申请
        if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
            PointEvent.youngtunes_get_permission(1, 1, 1);
            permissionGranted.onPermissionGranted(requestCode);
        } else {
            PointEvent.youngtunes_get_permission(1, 2, 1);
        }
    }

    /**
     * 打开系统设置界面
     */
    private static void openSettingActivity(Activity activity, String message) {
        // Stores 1 under "DOWN_IS_PERMISSION" through SPUtil before leaving for settings, and
        // passes the fixed permission_error_sd_desc2 text on in place of the given message.
        SPUtil.saveData(activity, "DOWN_IS_PERMISSION", 1);
        showMessageOKCancel(activity, App.getInstance().getResources().getString(R.string.permission_error_sd_desc2));
    }
}
