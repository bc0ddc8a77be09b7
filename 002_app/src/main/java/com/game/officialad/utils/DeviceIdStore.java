package com.game.officialad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random device id made once and kept in the app's preferences, for devices whose Android id is
 * missing or the well-known shared one.
 */
public class DeviceIdStore {
    private static DeviceIdStore instance;
    private static String deviceId;
    private final Context context;

    private DeviceIdStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdStore(context);
        }
        return instance;
    }

    public void init() {
        SharedPreferences prefs = context.getSharedPreferences("officialad_device", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
