package com.game.officialad.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for the ad server: Android id, the id the server knows the device by, system
 * version and model.
 */
public class AndroidIdUtil {

    /**
     * null when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(GCUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Apps may not read the hardware serial, so the device id stands for it.
     */
    public static String getSerialNo() {
        return com.game.officialad.f.DeviceIdHelper.getDeviceId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
