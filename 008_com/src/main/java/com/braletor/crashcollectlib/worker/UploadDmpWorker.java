/*
 * Uploads crash dump files from a directory after a login succeeds, and deletes each file once it
 * is accepted. run() does no uploading itself: it registers a login listener, and each
 * onLoginSuccess starts a background thread. That thread checks the directory and the network,
 * then builds one config map with the app and platform ids. It sends every file through upload()
 * under a name that getFileNamePrefix builds from the login's openId.
 */
package com.braletor.crashcollectlib.worker;

import android.content.Context;
import android.util.Log;

import com.braletor.crashcollectlib.config.PhoneConfig;
import com.braletor.crashcollectlib.utils.FileUtils;
import com.braletor.crashcollectlib.utils.NetUtils;
import com.quanorix.Initialization;
import com.quanorix.LoginListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadDmpWorker implements Runnable {

    /**
     * Attempts per file in upload(). A 3000 ms wait follows every failed try, including the last,
     * so a file that fails three times holds the thread about 9 seconds.
     */
    private static final int MAX_SINGLE_UPLOAD_COUNT = 3;
    private static final int UPLOAD_FAIL_WAIT_TIME = 3000;

    private String dumpDirPath;
    private String uploadUrl;
    private Context context;

    public UploadDmpWorker(String dumpDirPath, String uploadUrl, Context context) {
        this.dumpDirPath = dumpDirPath;
        this.uploadUrl = uploadUrl;
        // Holds the application context, which lives as long as the app process, rather than the
        // context the caller passed in.
        this.context = context.getApplicationContext();
    }


    @Override
    public void run() {

        // Nothing is uploaded at this point; the scan starts only when a later login success
        // arrives, and logout or error callbacks do nothing.
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String s, String s1, int i, final String openId, String s3) {
                // A fresh thread per login success keeps the file and network work off the
                // callback's thread.
                new Thread() {

                    @Override
                    public void run() {
                        File dumpDir = new File(dumpDirPath);
                        if (FileUtils.isDirectory(dumpDir)) {
                            File[] files = dumpDir.listFiles();
                            if (files != null && files.length != 0) {
                                if (NetUtils.isNetworkConnected(context)) {
                                    // Built once per scan, so every file in this pass shares one
                                    // timestamp. For example, app id 7, version code 12, name
                                    // "1.2" and openId "u1" give "7_<millis>_12_1.2_u1_" followed
                                    // by the file name.
                                    String fileNamePrefix = getFileNamePrefix(openId);
                                    Map<String, String> configMap = new HashMap<>();
                                    configMap.put("app_id", String.valueOf(PhoneConfig.getAppId()));
                                    configMap.put("platform_id", String.valueOf(PhoneConfig.getPlatformId()));
                                    for (File file : files) {
                                        Log.i("xyz", "find dmp " + file.getAbsolutePath() + " " + this);
                                        String name = fileNamePrefix + file.getName();
                                        // Only an accepted upload deletes the file, so failed
                                        // files stay in the directory for the next login's scan.
                                        if (upload(file, name, configMap)) {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }.start();

            }

            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    private String getFileNamePrefix(String uid) {
        return PhoneConfig.getAppId() + "_" + System.currentTimeMillis() + "_" + PhoneConfig.getVersionCode(context) + "_" + PhoneConfig.getVersionName(context) + "_" + uid + "_";
    }

    private boolean upload(File file, String name, Map<String, String> stringsMap) {
        for (int i = 0; i < MAX_SINGLE_UPLOAD_COUNT; i++) {
            // Each attempt passes the same url, name, part names and config map to
            // NetUtils.upload.
            boolean success = NetUtils.upload(uploadUrl, file, name, "file", "config", stringsMap);
            Log.i("xyz", "upload " + success + name +" " + this);
            if (success) {
                return true;
            }
            try {
                Thread.sleep(UPLOAD_FAIL_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
