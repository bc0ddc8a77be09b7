// Stand-in for the 4399 ad union SDK entry (outside ad SDK): init succeeds for any app id on the main thread.
package com.elvatix.adunion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvatix.adunion.listener.OnAuInitListener;

public class AdUnionSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String appId;

    public static void init(Context context, final String id, final OnAuInitListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    listener.onFailed("app id is empty");
                } else {
                    appId = id;
                    listener.onSucceed();
                }
            }
        });
    }
}
