// Stand-in for the HUAWEI ID entry (sign-in is not rebuilt): the sign-in screen never ran, so its result is a cancelled sign-in.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return Task.forException(new ApiException(new Status(2012, "sign-in cancelled: no HUAWEI ID service")));
    }
}
