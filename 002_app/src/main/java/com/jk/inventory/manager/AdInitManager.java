/*
 * Runs the two-stage ad start-up after a one-second delay: it sends an init JSON through
 * NetManager.sendInfoToServer and parses the reply into an AdInitBase. If the reply's jiumenInit
 * flag is set, it starts ADSDK with jmVectorId; otherwise it reports success at once. A shared
 * one-element flag lets the SDK success callback, the SDK error callback and a five-second timeout
 * deliver at most one result to the caller's AdInitListener. The SDK outcome is then reported back
 * to the server. The JkReceiver broadcast registrations are made in the same delayed task,
 * whatever the init request returns.
 */
package com.jk.inventory.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADInitCallback;
import com.jk.inventory.base.AdInitBase;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.interfaces.AdInitResponseListener;
import com.jk.inventory.json.CreateJsonUtils;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.receivers.JkReceiver;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

import org.json.JSONObject;

public class AdInitManager {

    /**
     * Written by NetManager.sendInfoToServer: true after any successful init response and false
     * after any failure. This includes the later SDK status reports sent with a null listener.
     */
    public static boolean isInitSuccess;
    /**
     * Set to true on both ADSDK error and success, so it marks that the SDK has answered, not that
     * it succeeded.
     */
    public static boolean isInitJm = false;
    /**
     * Holds the receiver from the latest registersRecever call, and that instance is the one
     * unRegistersRecever unregisters.
     */
    public static JkReceiver adReceiver;

    /**
     * context is cast to Activity inside, so it must be one. new Handler() binds to the calling
     * thread's Looper, so call this from a thread that has a Looper, such as the main thread.
     */
    public static void init(Context context, final AdInitListener adInitListener) {
        //服务器初始化
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject object = CreateJsonUtils.createInitJson(context, 100, 200);
                NetManager.getAdManagement((Activity) context).sendInfoToServer(object.toString(), new AdInitResponseListener() {
                    @Override
                    public void OnGetInitListener(String msg) {
                        AdInitBase adInitBase = ParseJsonUtils.parseInitJson(msg, context);
                        // A null parse result ends the flow with a failure, and ADSDK is never
                        // started.
                        if (adInitBase == null) {
                            adInitListener.OnFial("init parse fail");
                            return;
                        }
                        //初始化久盟SDK
                        LogUtils.i("jm init:" + adInitBase.jiumenInit);
                        if (adInitBase.jiumenInit) {
                            // A one-element array lets the anonymous callbacks share a mutable
                            // flag, and the first of success, error or timeout wins. Example: if
                            // onAdError fires at 2 s, the 5 s timeout finds the flag set and stays
                            // silent. If onAdSuccess fires at 6 s, the timeout failure has already
                            // been delivered, and only the server report is sent.
                            final boolean[] reported = {false};
                            ADSDK.getInstance().initAd(context, adInitBase.jmVectorId, new ADInitCallback() {
                                @Override
                                public void onAdError(String msg) {
                                    isInitJm = true;
                                    LogUtils.i("jm init onError :" + msg);
                                    if (!reported[0]) {
                                        reported[0] = true;
                                        adInitListener.OnFial("jm init onError " + msg);
                                    }
                                    // The failure is reported to the server even when the caller
                                    // already heard a timeout. A null listener makes the request
                                    // fire-and-forget.
                                    JSONObject object = CreateJsonUtils.createInitJson(context, StringUtils.ADEVEN_JM_INIT_FAIL, -200);
                                    NetManager.getAdManagement((Activity) context).sendInfoToServer(object.toString(), null);
                                }

                                @Override
                                public void onAdSuccess() {
                                    isInitJm = true;
                                    if (!reported[0]) {
                                        reported[0] = true;
                                        adInitListener.OnSuccess();
                                    }
                                    LogUtils.i("jm init onSuccess");
                                    JSONObject object = CreateJsonUtils.createInitJson(context, StringUtils.ADEVEN_JM_INIT_SUCCESS, 200);
                                    NetManager.getAdManagement((Activity) context).sendInfoToServer(object.toString(), null);
                                }
                            });
                            // This Handler binds to the Looper of whichever thread delivers the
                            // init response. The 5000 ms timeout counts from the moment initAd is
                            // called.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!reported[0]) {
                                        reported[0] = true;
                                        adInitListener.OnFial("jm init timeout ");
                                    }
                                }
                            }, 5000);
                        } else {
                            // The server did not ask for the SDK, so success is reported without
                            // waiting on any callback.
                            adInitListener.OnSuccess();
                        }
                    }

                    @Override
                    public void onInitFail(String msg) {
                        adInitListener.OnFial(msg);
                    }
                });
                // Runs right after the init request is queued, so the receivers are registered
                // whether or not the request succeeds.
                registersRecever(context);
            }
        }, 1000);

    }

    /**
     * Registers the same receiver instance under three filters, so a single unregisterReceiver
     * call removes all of them.
     */
    public static void registersRecever(Context context) {
        //注册广播
        adReceiver = new JkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        context.registerReceiver(adReceiver, intentFilter);
        IntentFilter addApkFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: data URI, and a filter without this scheme
        // would not match them.
        addApkFilter.addDataScheme("package");
        context.registerReceiver(adReceiver, addApkFilter);
        IntentFilter downApkFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // Only senders holding the named permission can deliver this broadcast. The null scheduler
        // makes onReceive run on the main thread.
        context.registerReceiver(adReceiver, downApkFilter, "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS", null);
    }

    /**
     * Android throws IllegalArgumentException if adReceiver is not currently registered on this
     * context.
     */
    public static void unRegistersRecever(Context context) {
        context.unregisterReceiver(adReceiver);
    }
}
