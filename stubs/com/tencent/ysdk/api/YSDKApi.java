// Stand-in for the store SDK's entry API (outside SDK); it keeps what the activity hands it.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

public class YSDKApi {
    public static Activity debugIconActivity;
    public static Intent lastActivityResult;

    public static void showDebugIcon(Activity activity) {
        debugIconActivity = activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastActivityResult = data;
    }
}
