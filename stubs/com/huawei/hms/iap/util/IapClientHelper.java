// Stand-in for the HMS IAP result helper (billing is not rebuilt): the result code carried by a result intent, -1 when there is none.
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra("returnCode", -1);
    }
}
