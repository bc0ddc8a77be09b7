/*
 * Keeps process-wide SDK init state in two static flags, so every adapter shares one
 * initialization. init starts at most one SDK init at a time. It returns at once while an attempt
 * is pending or after success; otherwise it marks the attempt as pending and calls
 * AdUnionSDK.init. Without a caller listener, an internal listener records the outcome through
 * setInitResult. With a caller listener, the flags change only if setInitResult is called.
 */
package com.braletor.channel.ad.adapter;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.OnAuInitListener;

public class Ad4399Init {
    private static String TAG = "LogUtils_" + Ad4399Init.class.getName();
    /**
     * True from the start of an init attempt until a failure is recorded.
     */
    public static boolean isInited = false;
    /**
     * True only after a recorded success; adapters check it before every fetch.
     */
    public static boolean isInitSucc = false;


    public static void init(Context context, String appId, final OnAuInitListener listener) {
        Log.i(TAG, "Ad4399 Init start inited 4399 SDK is Release build ? ");
        if (isInited || isInitSucc) {
            return;
        }
        isInited = true;
        if (listener != null) {
            Log.i(TAG, "Ad4399 start init 4399 SDK, id:" + appId);
            AdUnionSDK.init(context, appId, listener);
        } else {
            Log.i(TAG, "Ad4399 start init 4399 SDK with new listener, id:" + appId);
            AdUnionSDK.init(context, appId, new OnAuInitListener() {
                @Override
                public void onSucceed() {
                    setInitResult(true);
                }

                @Override
                public void onFailed(String s) {
                    Log.i(TAG, "init4399 fail: " + s);
                    setInitResult(false);
                }
            });
        }

    }

    /**
     * 设置初始化结果
     */
    public static void setInitResult(boolean isSucc) {
        if (isSucc) {
            Log.i(TAG, "Ad4399 init Succ ");
            isInitSucc = true;
            isInited = true;
        } else {
            Log.i(TAG, "Ad4399 init Fail ");
            // Clearing both flags lets the next init call try again.
            isInitSucc = false;
            isInited = false;
        }
    }

}
