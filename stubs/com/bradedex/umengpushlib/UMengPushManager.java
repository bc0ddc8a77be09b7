// Stand-in for the UMeng push SDK wrapper: no push service, so registration fails with a message and the token stays empty.
package com.bradedex.umengpushlib;

import android.app.Application;

public class UMengPushManager {
    private static final UMengPushManager instance = new UMengPushManager();
    private Application app;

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
        callback.fail(app == null ? "push not initialised" : "no push service");
    }

    public String getToken() {
        return "";
    }
}
