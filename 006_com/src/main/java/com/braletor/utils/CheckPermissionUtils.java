package com.braletor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Permissions the user has denied so far. A login or pay that needs them asks again for these;
 * each one granted is taken off the list.
 */
public class CheckPermissionUtils {
    public static List<String> denyPermissions = new CopyOnWriteArrayList<>();

    /**
     * True when the permission is granted (always below API 23). A denied one is put on
     * denyPermissions.
     */
    public static boolean checkPermssionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            denyPermissions.remove(permission);
        } else if (!denyPermissions.contains(permission)) {
            denyPermissions.add(permission);
        }
        return granted;
    }
}
