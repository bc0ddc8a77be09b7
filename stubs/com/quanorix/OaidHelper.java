// Stand-in for the device-id (OAID) SDK entry (com.quanorix, outside code): this device offers no OAID, so none is reported.
package com.quanorix;

import android.content.Context;

public final class OaidHelper {
    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static void initEntry(Context context) {
    }

    public static void requestOaid(OaidCallback callback) {
    }
}
