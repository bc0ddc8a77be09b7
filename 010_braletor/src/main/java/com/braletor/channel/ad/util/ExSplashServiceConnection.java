/*
 * Connects to the Huawei ads splash service. Once bound, it turns the binder into an
 * ExSplashService proxy and asks it to enable user info, and only logs a RemoteException from that
 * call.
 */
package com.braletor.channel.ad.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.ads.ExSplashService;

/**
 * 开屏页连接类
 */
public final class ExSplashServiceConnection implements ServiceConnection {

    private static final String TAG = "LogUtils";

    private Activity activity;

    public ExSplashServiceConnection(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        // asInterface returns null for a null binder, hence the check before the remote call.
        ExSplashService exSplashService = ExSplashService.Stub.asInterface(service);
        if (null != exSplashService) {
            try {
                exSplashService.enableUserInfo(true);
            } catch (RemoteException e) {
                Log.i(TAG, "enableUserInfo error");
            } finally {
                // This log runs whether or not enableUserInfo threw, so it marks the end of the
                // attempt, not its success.
                Log.i(TAG, "exSplashService stop");
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "onServiceDisconnected");
    }
}
