// Stand-in for the UMeng push SDK wrapper: no push service, so registration after init hands out a device token made on this device (no message ever arrives); before init it fails.
package com.bradedex.umengpushlib;

import android.app.Application;

import java.util.UUID;

public class UMengPushManager {
    private static final UMengPushManager instance = new UMengPushManager();
    private Application app;
    private String token = "";

    public interface RegisterCallback {
        void success(String deviceToken);

        void fail(String message);
    }

    public static UMengPushManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        app = application;
    }

    public void onCreate() {
    }

    public void register(RegisterCallback callback) {
        if (app == null) {
            callback.fail("push not initialised");
            return;
        }
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
        }
        callback.success(token);
    }

    public String getToken() {
        return token;
    }
}
