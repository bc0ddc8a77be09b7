// Stand-in for the QuickSDK channel SDK's core (channel SDK, not rebuilt): init answers at once on the main thread; exit reports success.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Sdk {
    private static final Sdk instance = new Sdk();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        initialized = true;
        MAIN.post(() -> {
            if (QuickSDK.getInstance().initNotifier != null) {
                QuickSDK.getInstance().initNotifier.onSuccess();
            }
        });
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * The lifecycle methods are empty in this stub, whereas QuickSDK passes each lifecycle call on
     * to the channel's own SDK.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        }
    }
}
