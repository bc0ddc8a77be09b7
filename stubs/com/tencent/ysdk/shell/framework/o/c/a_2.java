// Stand-in for the store SDK shell's in-app browser (outside SDK): opens the page in the device's browser.
package com.tencent.ysdk.shell.framework.o.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.web.browser.e.b;

import java.util.Map;

public class a_2 {
    public static void a(Activity activity, String url, String title, int style, Map<String, String> params, b callback) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
