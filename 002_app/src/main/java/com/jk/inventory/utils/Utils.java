package com.jk.inventory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.network.NetManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The activity the ad SDK was started from, file names for downloads, and installing a downloaded
 * APK.
 */
public class Utils {
    /** Authority of the FileProvider that hands downloaded APKs to the installer (manifest). */
    public static final String FILE_PROVIDER_SUFFIX = ".jk.fileprovider";

    private static Activity mActivity;

    public static void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getmActivity() {
        return mActivity;
    }

    /**
     * A file name for the address: the hex MD5 of it, so the same address gives the same file.
     */
    public static String format(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    /**
     * Opens the system installer on the APK and reports the install start to the ad server.
     */
    public static void Install(Context context, File file, AdBase adBase) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        if (adBase != null && mActivity != null) {
            NetManager.getAdManagement(mActivity).sendEventToServer(AdType.getAdType(adBase.adStyle), adBase, null,
                    StringUtils.ADEVEN_AD_START_INSTALL);
        }
    }
}
