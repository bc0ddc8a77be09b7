/*
 * Bound Android service that hands clients an IPipeInterface binder; each sendEvent call is
 * forwarded with its event code and parameter map to DynamicInnerApi.pipeEventDispatchEvent, and
 * that call's map is returned to the client.
 */
package com.tencent.ysdk.module.sandbox.pipe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.pipe.IPipeInterface;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import java.util.Map;

public class PipeService extends Service {
    public static final String TAG = "pipe_plugin";

    public IPipeInterface.Stub mStub = new IPipeInterface.Stub() {
        @Override
        public Map sendEvent(int event, Map params) {
            return DynamicInnerApi.pipeEventDispatchEvent(event, params);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "PipeService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "PipeService onStartCommand");
        // Starting the service only logs, so the system is told not to recreate it after killing
        // it; clients reach it through onBind.
        return START_NOT_STICKY;
    }
}
