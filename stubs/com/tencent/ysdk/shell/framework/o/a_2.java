// Stand-in for the store SDK shell's message links (outside SDK): builds a message's link and logs its showing.
package com.tencent.ysdk.shell.framework.o;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class a_2 {
    public static String a(String url, String messageId, String businessId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("msgid", messageId)
                .appendQueryParameter("businessid", businessId).build().toString();
    }

    public static void a(long duration, String url, String type, boolean clicked) {
        Log.i("YSDK_MSGBOX", "show type " + type + " " + url + " for " + duration + " s");
    }
}
