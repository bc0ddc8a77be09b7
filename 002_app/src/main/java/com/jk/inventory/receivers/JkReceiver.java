package com.jk.inventory.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jk.inventory.SQLite.AdApkDao;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;
import com.jk.inventory.utils.Utils;

import java.io.File;

/**
 * Reacts to two broadcasts for ads that started an APK download. On DOWNLOAD_COMPLETE, it finds
 * the download id in AdApkDao to get the APK path and the cached ad JSON. It then reports a
 * download-success event and hands the file to Utils.Install. On PACKAGE_ADDED, it looks up the
 * installed package name to find a requestadid. It launches that package and reports an
 * install-success event. getAdType turns the cached adStyle back into the AdType the event needs.
 */
public class JkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // Defaults to -1 when the extra is missing, and the lookups then search for the string
            // "-1".
            long downloadID = intent.getLongExtra("extra_download_id", -1);
            LogUtils.d("id=" + downloadID);

            AdApkDao adApkDao = new AdApkDao(context);
            // Reads three columns from the row keyed by this download id.
            String apkPath = adApkDao.alterDate("downloadid", String.valueOf(downloadID), "apkpath");
            String json = adApkDao.alterDate("downloadid", String.valueOf(downloadID), "json");
            String servertime = adApkDao.alterDate("downloadid", String.valueOf(downloadID), "servertime");

            // Parsed before the path check, so this runs even for downloads that are then ignored.
            AdBase adBase = ParseJsonUtils.parseCacheAdJson(json, servertime,context);
            LogUtils.d("数据库查询APK路径==" + apkPath);
            // An empty path means no recorded ad download matches this id, so the broadcast is
            // ignored.
            if (TextUtils.isEmpty(apkPath)) {
                return;
            }
            File file = new File(apkPath);
            if (!file.exists()) {
                LogUtils.i("apk is no exists");
                return;
            }
            // NetManager needs an Activity, so the one held by Utils is used instead of the
            // receiver's context.
            NetManager.getAdManagement(Utils.getmActivity())
                    .sendEventToServer(getAdType(adBase.adStyle), adBase, null, StringUtils.ADEVEN_AD_DOWNSUCCESS);
            Utils.Install(context, file,adBase);
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // For a package: URI, the scheme-specific part is the package name.
            String data = intent.getData().getSchemeSpecificPart();

            AdApkDao adApkDao = new AdApkDao(context);
            String requestadid = adApkDao.alterDate("packagename", data, "requestadid");
            LogUtils.d("数据库查询广告类型路径==" + requestadid);
            // Only packages recorded in AdApkDao are launched and reported, and other installs are
            // ignored.
            if (TextUtils.isEmpty(requestadid)) {
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(data);
            // The app is launched before the install event is sent.
            context.startActivity(launchIntent);

            // The second lookup is keyed by requestadid rather than by package name.
            String json = adApkDao.alterDate("requestadid", requestadid, "json");
            String servertime = adApkDao.alterDate("requestadid", requestadid, "servertime");
            AdBase adBase = ParseJsonUtils.parseCacheAdJson(json, servertime,context);
            NetManager.getAdManagement(Utils.getmActivity())
                    .sendEventToServer(getAdType(adBase.adStyle), adBase, null, StringUtils.ADEVEN_AD_INSTALL_SUCCESS);
        }
    }

    /**
     * Returns null when the value matches none of the five listed types.
     */
    public AdType getAdType(int type) {
        if (type == AdType.AD_INTERSTITIAL.getValues()) {
            return AdType.AD_INTERSTITIAL;
        }
        if (type == AdType.AD_BANNER.getValues()) {
            return AdType.AD_BANNER;
        }
        if (type == AdType.AD_FULLSCREEN.getValues()) {
            return AdType.AD_FULLSCREEN;
        }
        if (type == AdType.AD_VIDEO.getValues()) {
            return AdType.AD_VIDEO;
        }
        if (type == AdType.AD_SPLASH.getValues()) {
            return AdType.AD_SPLASH;
        }
        return null;
    }
}
