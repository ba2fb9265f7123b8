package com.tw.garrobex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CheckPermissionUtil {

    private static final int REQUEST_ALBUM_PERMISSION = 1233; // 请求存储权限

    /**
     * True when reading storage is already allowed. Otherwise the permission is asked for and
     * false is returned; the user taps again once it is granted.
     */
    public static boolean checkAlbumPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ALBUM_PERMISSION);
        return false;
    }
}
