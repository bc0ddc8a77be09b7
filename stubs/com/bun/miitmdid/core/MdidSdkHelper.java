// Stand-in for the MSA device-identifier SDK (outside SDK): this machine has no identifier service, so it answers that the device gives no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The SDK's code for a device without the identifier service. */
    public static final int DEVICE_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
