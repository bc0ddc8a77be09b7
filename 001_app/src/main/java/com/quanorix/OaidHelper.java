/*
 * Keeps the application context given to initEntry in a static field and uses it for each OAID
 * request, so initEntry must run first; before it, requestOaid answers null at once. The callback
 * gets the OAID only when the SDK reports support and hands over a supplier, and null otherwise.
 */
package com.quanorix;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Reads the device's advertising id (OAID) through the MSA device-identifier SDK.
 */
public class OaidHelper {

    public interface OaidCallback {
        /**
         * @param oaid null when the device gives none
         */
        void onOaid(String oaid);
    }

    private static Context sContext;

    public static void initEntry(Context context) {
        sContext = context.getApplicationContext();
        JLibrary.InitEntry(sContext);
    }

    public static void requestOaid(final OaidCallback callback) {
        if (sContext == null) {
            callback.onOaid(null);
            return;
        }
        // The code InitSdk returns is only logged; the OAID itself arrives through OnSupport, not
        // through this return value.
        int code = MdidSdkHelper.InitSdk(sContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                callback.onOaid(isSupport && supplier != null ? supplier.getOAID() : null);
            }
        });
        Log.i("LogUtils", "MdidSdkHelper.InitSdk " + code);
    }
}
