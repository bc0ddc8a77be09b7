// Stand-in for the channel SDK's plugin loader (com.quanorix, outside code): load() loads the SDK plugin through LoadClass and reports the outcome.
package com.quanorix;

import android.content.Context;

public final class SdkLoader {
    private static SdkLoader instance;

    private final Context context;
    private LoaderListener listener;

    private SdkLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SdkLoader(context);
        }
        return instance;
    }

    public void setLoaderListener(LoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean loaded;
        try {
            LoadClass.getObject(context);
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
        if (listener != null) {
            if (loaded) {
                listener.onLoadSuccess();
            } else {
                listener.onLoadFail();
            }
        }
    }
}
