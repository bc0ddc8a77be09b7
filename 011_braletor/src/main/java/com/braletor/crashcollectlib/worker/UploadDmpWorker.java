/*
 * Uploads leftover native crash dumps once a user logs in. run only registers a LoginListener with
 * Initialization. Each onLoginSuccess starts a new thread that scans the dump directory and checks
 * the network. It names every file with an app, version and account prefix, uploads it with up to
 * three attempts, then deletes it once sent. The onError and onLogoutSuccess callbacks do nothing.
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

public class UploadDmpWorker implements Runnable{

    private static final int UPLOAD_FAIL_WAIT_TIME = 3 * 1000;

    private static final int MAX_SINGLE_UPLOAD_COUNT = 3;

    private Context context;

    private String uploadUrl;

    private String dumpDirPath;

    public UploadDmpWorker(String dumpDirPath,String uploadUrl,Context context){
        this.dumpDirPath = dumpDirPath;
        this.uploadUrl =uploadUrl;
        // Keeps the application context rather than the one passed in, since it is used later from
        // the background thread.
        this.context =  context.getApplicationContext();

    }


    @Override
    public void run() {
        //监听登录
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(final String code,final String playCode ,int userCode, final String account,  String nickname) {
                new Thread(){
                    @Override
                    public void run() {
                        File dir = new File(dumpDirPath);

                        if (!FileUtils.isDirectory(dir)) {
                            return;
                        }

                        File[] files = dir.listFiles();

                        if (null == files || files.length == 0) {
                            return;
                        }

                        // With no network the dumps stay on disk for a later login to pick up.
                        if (!NetUtils.isNetworkConnected(context)) {
                            return;
                        }
                        // The prefix is built once per batch, so every file in it shares one
                        // timestamp. For app id 12, version code 34, version name 1.2 and account
                        // acct, a.dmp is sent as 12_<millis>_34_1.2_acct_a.dmp.
                        String fileNamePrefix = getFileNamePrefix(account);

                        Map<String, String> configMap = new HashMap<>();
                        configMap.put("app_id", String.valueOf(PhoneConfig.getAppId()));
                        configMap.put("platform_id", String.valueOf(PhoneConfig.getPlatformId()));


                        for (File file : files) {
                            Log.i("xyz","find dmp "+file.getAbsolutePath() +" "+this);
                            String fileName = fileNamePrefix + file.getName();
                            // The file is deleted only once an upload succeeds; otherwise it stays
                            // on disk for a later login to pick up.
                            if (upload(file, fileName, configMap)) {
                                file.delete();
                            }
                        }
                    }
                }.start();

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onLogoutSuccess() {

            }
        });




    }



    private String getFileNamePrefix(String id) {

        String fileNamePrefix = PhoneConfig.getAppId() + "_"
                + System.currentTimeMillis() + "_"
                + PhoneConfig.getVersionCode(context) + "_"
                + PhoneConfig.getVersionName(context) + "_"
                + id + "_";
        return fileNamePrefix;
    }


    private boolean upload(File crashFile, String crashFileName, Map<String, String> value) {
        boolean b = false;
        // Makes up to three attempts, pausing 3 s after each failure including the last, so a dump
        // that always fails costs about 9 s of sleep plus request time. An interrupt is only
        // logged and the loop goes on.
        for (int i = 0; i < MAX_SINGLE_UPLOAD_COUNT; i++) {
            b = NetUtils.upload(uploadUrl, crashFile, crashFileName, "file", "config", value);
            Log.i("xyz","upload "+b+crashFileName+" "+UploadDmpWorker.this);
            if (b) {
                break;
            }

            try {
                Thread.sleep(UPLOAD_FAIL_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return b;
    }


}
