/*
 * Starts the NGA SDK for all three adapters, keeping their shared state in static flags. isInited
 * is true while no init call is in flight, and isInitSucc becomes true only after the SDK reports
 * success. A call proceeds only when the SDK is idle and not yet up. A failed init sets isInited
 * back to true, so the next adapter setup tries again.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NgadInit {
    public static boolean isInitSucc = false;
    private static String TAG = "NGAD_" + NgadInit.class.getName();
    public static boolean isInited = true;

    public static void initNgad(Activity activity, final String appId) {
        // debugMode is sent as the inverse of AppConfig.RC, so a release config sends false.
        boolean isReleaseMode = AppConfig.RC; // false: debug
        Map<String, Object> initMap = new HashMap<>();
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        if (!isInitSucc && isInited) {
            // debugMode反馈线上时，更换为false
            initMap.put("debugMode", !(isReleaseMode)); //0发布模式 ，1,开发模式
            initMap.put("appId", appId);

            // Cleared before init is called, so any call that arrives before the callback returns
            // without starting a second init.
            isInited = false;

            ngasdk.init(activity, initMap, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    // 广告初始化成功
                    isInitSucc = true;
                    isInited = true;
                    Log.i(TAG, "Ngad Init success   appId>>>" + appId);

                }

                @Override
                public void fail(Throwable throwable) {
                    // 广告初始化失败
                    isInitSucc = false;
                    isInited = true;
                    Log.w(TAG, "Ngad init failed >>>" + throwable.getMessage());

                }
            });
        } else {
            Log.d(TAG, " Ngad SDK is initting, return");
        }
    }
}
