package com.jalravia.sdk;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens for finished downloads and newly added packages to report APK download and install events.
 */
final class DownloadHelper {
    private final static Map<Long, DownloadTask> pendingTasks = new ConcurrentHashMap<>();
    private final static Map<String, Long> pendingPackages = new ConcurrentHashMap<>();
    private final static InstallTracker tracker = new InstallTracker(SDK.getContext()).build();

    private static BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    return;
                }
                final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                final DownloadTask task = pendingTasks.get(id);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
                if (c == null || !c.moveToFirst()) {
                    if (c != null) c.close();
                    tracker.recordFailure(task.getTargetUrl());
                    pendingTasks.remove(id);
                    Logger2.warn("DownloadHelper", "Download failed", new TargetUrlMap(task));
                    return;
                }

                final Uri local_uri = getLocalUri(c);
                c.close();
                if (local_uri == null) {
                    tracker.recordFailure(task.getTargetUrl());
                    dm.remove(id);
                    pendingTasks.remove(id);
                    Logger2.warn("DownloadHelper", "Download failed", new TargetUrlMap(task));
                } else {
                    Logger2.info("DownloadHelper", "Download success", new TargetUrlMap(task));
                    task.trackEvent("download_ended_trackers");
                    if (!startInstall(id, task, local_uri)) pendingTasks.remove(id);
                }
            } catch (Exception e) {
                Logger2.error("DownloadHelper", "Download failed", e);
            }
        }
    };

    private static BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) return;
                String packageName = intent.getDataString();
                if (packageName == null) return;
                if (packageName.startsWith("package:")) {
                    packageName = packageName.substring(8);
                }
                Long id = pendingPackages.remove(packageName);
                if (id == null) return;
                final DownloadTask task = pendingTasks.remove(id);
                if (task == null) return;

                final String package_name = packageName;
                Logger2.info("DownloadHelper", "Install complete",
                        new TargetUrlMap(task) {
                            {
                                put("package_name", package_name);
                            }
                        });
                task.trackEvent("installed_trackers");
            } catch (Exception e) {
                Logger2.error("DownloadHelper", "Install failed", e);
            }
        }
    };

    static void registerReceivers() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        SDK.getContext().registerReceiver(downloadReceiver, filter);
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        SDK.getContext().registerReceiver(installReceiver, installFilter);
    }

    @SuppressWarnings("all")
    private static Uri getLocalUri(Cursor downloadCursor) {
        Uri local_uri = null;
        try {
            int index = downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            local_uri = Uri.parse(downloadCursor.getString(index));
        } catch (Throwable ignored) {
        }
        return local_uri;
    }

    private static boolean startInstall(final long id, final DownloadTask task, final Uri local_uri) {
        final Context context = SDK.getContext();
        final String apkFilePath = local_uri.getPath();
        final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (info == null) return false;
        task.setPackageName(info.packageName);
        pendingPackages.put(info.packageName, id);
        tracker.recordInstall(task.getTargetUrl(), id, info.packageName, info.versionCode);
        try {
            final Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(local_uri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean launchApp(final String actionPackageName, final int actionPackageVerionCode) {
        if (actionPackageName == null || actionPackageName.isEmpty()) return false;
        final Context context = SDK.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(actionPackageName, PackageManager.GET_ACTIVITIES);
            if (info == null || info.versionCode < actionPackageVerionCode) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(actionPackageName);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                return true;
            }
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    static native void a(Uri uri, DownloadTask task);
}
