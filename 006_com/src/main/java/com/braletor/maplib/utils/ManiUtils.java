/*
 * Holds the location, storage and phone-state permissions the map code asks for, plus a helper
 * that checks them at runtime on Android 6.0 and later.
 */
package com.braletor.maplib.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class ManiUtils {
   public static String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * 检查权限，有未授予的则发起请求并返回false
     */
    @TargetApi(23)
    public static boolean checkRequestPermissions(Activity activity, String[] needPermissions, int requestCode) {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            for (String s : needPermissions) {
                if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(s);
                }
            }
            // An empty input array leaves the list empty, so the method returns true.
            if (permissions.size() > 0) {
                // The request covers the whole array passed in, including permissions already
                // granted, and the outcome arrives later in the activity's
                // onRequestPermissionsResult with this requestCode.
                activity.requestPermissions(needPermissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
