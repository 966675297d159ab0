package com.lorvotia.MusicMate.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lorvotia.MusicMate.base.BaseActivity;

/**
 * Asks for the storage permission, the only one the app requests, before a download or a save.
 */
public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Calls grant at once when storage may be written. Otherwise asks the user; on one of the
     * app's screens (a BaseActivity) grant is called once the user allows it, elsewhere the user
     * repeats the action.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestWriteStorage(code -> grant.onPermissionGranted(requestCode));
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }
}
