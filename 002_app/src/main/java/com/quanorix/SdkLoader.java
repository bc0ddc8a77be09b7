/*
 * Singleton that makes sure the channel SDK plugin is loaded and then tells the listener how it
 * went. The only test of success is whether LoadClass.mTrackClass is non-null, checked before and
 * after LoadClass.getObject runs. The listener is called on the caller's thread before load
 * returns.
 */
package com.quanorix;

import android.content.Context;
import android.util.Log;

/**
 * Loads the channel SDK plugin through LoadClass and tells the listener the outcome.
 */
public class SdkLoader {
    private static SdkLoader sInstance;

    private final Context context;
    private LoaderListener loaderListener;

    private SdkLoader(Context context) {
        this.context = context;
    }

    public static synchronized SdkLoader getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the singleton never keeps an activity alive.
            sInstance = new SdkLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setLoaderListener(LoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    /**
     * A plugin that is already running is not started again.
     */
    public void load() {
        boolean loaded = LoadClass.mTrackClass != null;
        if (!loaded) {
            try {
                LoadClass.getObject(context);
                loaded = LoadClass.mTrackClass != null;
            } catch (Exception e) {
                // The exception is logged and swallowed, and loaded stays false, so the listener
                // hears onLoadFail.
                Log.e("LogUtils", "SdkLoader load fail", e);
            }
        }
        // Without a listener the load still happens, but no one is told the outcome.
        if (loaderListener == null) {
            return;
        }
        if (loaded) {
            loaderListener.onLoadSuccess();
        } else {
            loaderListener.onLoadFail();
        }
    }
}
