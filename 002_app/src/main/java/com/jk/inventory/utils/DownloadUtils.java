/*
 * Fetches ad content in two ways. imageDownloadUtils gets an image over HTTP on a pool thread and
 * hands the decoded Bitmap to a listener. apkDownloadUtils either installs an APK that is already
 * on disk or queues it with the system DownloadManager. The APK file name is derived from
 * Utils.format of the ad URL, so the same URL always maps to the same file and a repeat call
 * installs instead of downloading. A newly queued download is saved in AdApkDao under its download
 * ID, and a start-download event is sent to the server.
 */
package com.jk.inventory.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.jk.inventory.SQLite.AdApkDao;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.network.ThreadManager;
import com.jk.inventory.threadpoolmanager.PoolThread;
import com.jk.inventory.threadpoolmanager.callback.AsyncCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /**
     * @param url    图片地址
     * @param listen 回调
     */

    public static void imageDownloadUtils(String url
            , DownloadImageListener listen) {
        // The name and zero delay are set on the executor before async queues the task, so the
        // download is not held back.
        PoolThread executor = ThreadManager.getExecutor();
        executor.setName("Init");
        executor.setDelay(0, TimeUnit.MILLISECONDS);
        executor.async(new Callable<String>() {
            @Override
            public String call() throws Exception {

                // A new client is built on every call, and the blocking execute below runs on the
                // pool thread, not on the caller's thread.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = null;
                try {
                    request = new Request.Builder()
                            .url(url)
                            .build();
                    // try-with-resources closes the response after the listener returns;
                    // decodeStream reads the stream fully before that, and it returns null when
                    // the body is not a decodable image, so the listener can receive null.
                    try (Response response = okHttpClient.newCall(request).execute()) {
                        InputStream is = response.body().byteStream();
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        // The listener runs on the pool thread, so any UI work it does must be
                        // posted to the main thread.
                        listen.onDownloadSuccess(bm);
                    }
                } catch (IOException e) {
                    // On an IOException the stack trace is printed and the listener gets no
                    // callback at all.
                    e.printStackTrace();
                }
                return null;
            }
        }, new AsyncCallback<String>() {
            // These callbacks do nothing, so results reach the caller only through the listener.
            @Override
            public void onSuccess(String user) {

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onStart(String Name) {

            }
        });


    }

    /**
     * App下载工具类
     *
     * @param mContext context
     * @param mAd      AdBase
     * @param adGuid   广告位
     */

    public static void apkDownloadUtils(Context mContext, AdBase mAd, AdType adGuid) {
        // The leading slash makes this a relative segment. If Utils.format returned "abc", the
        // path is "/abc.apk" and apkFile becomes the JKDownload external files directory followed
        // by "/abc.apk".
        File mFile = new File("/" + Utils.format(mAd.adUrl) + ".apk");
        File apkFile = new File(mContext.getExternalFilesDir("JKDownload").getPath() + mFile.getPath());
        LogUtils.d("adBase===" + mAd.toString());
        // When the file exists, the download, the database record and the server event are all
        // skipped.
        if (apkFile.exists()) {
            Utils.Install(mContext, apkFile, mAd);
        } else {
            Uri uri = Uri.parse(mAd.adUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The notification is shown while the download runs and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(mAd.adName);
            request.setDescription(mAd.adName + ",下载中...");
            request.setVisibleInDownloadsUi(true);
            // This uses the same directory and subpath as apkFile, so a later call for the same
            // URL finds the finished file through exists().
            request.setDestinationInExternalFilesDir(mContext, "JKDownload",
                    mFile.getPath());
            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns the ID at once and the system service downloads later, so the steps
            // below run before any bytes arrive.
            long downloadID = manager.enqueue(request);
            AdApkDao contactDao = new AdApkDao(mContext);
            contactDao.addDate(String.valueOf(downloadID), mContext.getExternalFilesDir
                            ("JKDownload").getPath() + mFile.getPath(),
                    mAd.apkName, mAd.adStyle, mAd.toString(), mAd.requestAdId);
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here, after the download has already been queued.
            NetManager.getAdManagement((Activity) mContext).sendEventToServer(adGuid, mAd, null, StringUtils.ADEVEN_AD_STARTDOWN);
            Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
        }
    }
}
