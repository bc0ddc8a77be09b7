// Stand-in for the ShareSDK/WeChat share wrapper: no share targets exist, so every share is reported as cancelled.
package com.braletor.sharesdk;

import android.content.Context;

public class ShareSDKUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShare(Context context, int shareType, String title, String titleUrl, String text,
                                 String imagePath, String url, String site, String siteUrl, ShareCallback callback) {
        if (callback != null) {
            callback.onCancel(shareType);
        }
    }
}
