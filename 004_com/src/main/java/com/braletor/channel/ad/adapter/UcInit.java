/*
 * Starts the NGA SDK once, tracked by two shared static flags: isInited is true whenever no init
 * is in flight, and isInitSucc is true after success. init begins SDK init only when it has not
 * yet succeeded and none is running, and the callbacks set both flags.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import java.util.HashMap;
import java.util.Map;

public class UcInit {
    private static String TAG = "LogUtils_" + UcInit.class.getName();


    public static boolean isInitSucc = false;
    public static boolean isInited = true;

    public static void init(final Activity activity,final String appId) {
        Map<String, Object> proMap = new HashMap<String, Object>();
        final NGASDK ngasdk = NGASDKFactory.getNGASDK();
        if(!isInitSucc && isInited) {
            Log.d(TAG, "Ngad Init start inited Ngad SDK,");
            proMap.put("debugMode", false);//调试模式
            proMap.put("appId", appId);
            // Cleared before the call so a repeat call during init just logs; after a failure it
            // is true again, so the next call retries.
            isInited = false;
            ngasdk.init(activity, proMap, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    isInitSucc = true;
                    isInited = true;
                    Log.i(TAG, "Ngad Init success");
                }

                @Override
                public void fail(Throwable throwable) {
                    isInitSucc = false;
                    isInited = true;
                    Log.w(TAG, "Ngad init failed " + throwable);
                }
            });
        }else{
            Log.d(TAG, " Ngad SDK is initting, return");
        }




    }

}
