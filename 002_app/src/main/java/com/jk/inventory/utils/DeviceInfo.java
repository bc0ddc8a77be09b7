/*
 * Static helpers that read device, network, storage and app facts from Android system services and
 * Build, plus four cached strings: the app and channel ids set at init, the user agent and the
 * OAID. setUA and getOaid(Context) must run before getUA and getOaid() return anything but empty
 * text, and the OAID arrives later through the identifier SDK's listener. Most readers turn a
 * missing value into "", 0 or -1 instead of throwing.
 */
package com.jk.inventory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The device and app facts the ad server is told with each request, and the ids the app gave at
 * init.
 */
public class DeviceInfo {
    /**
     * Stays null until the app sets it at init.
     */
    private static String mAppId;
    private static String mChannelId;
    /**
     * ua and oaid start as "", so their getters return empty text before setup.
     */
    private static String ua = "";
    private static String oaid = "";

    public static void setmAppId(String appId) {
        mAppId = appId;
    }

    public static String getmAppId() {
        return mAppId;
    }

    public static void setmChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static String getmChannelId() {
        return mChannelId;
    }

    /**
     * Asks the device-identifier SDK for the OAID; getOaid() gives it once known.
     */
    public static void getOaid(Context context) {
        // The application context is passed, so the listener does not hold an activity. oaid is
        // replaced only when support is reported and the supplier gives a non-null OAID; otherwise
        // it keeps its earlier value.
        MdidSdkHelper.InitSdk(context.getApplicationContext(), false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (isSupport && supplier != null && supplier.getOAID() != null) {
                    oaid = supplier.getOAID();
                }
            }
        });
    }

    /**
     * "" when the device gives no OAID.
     */
    public static String getOaid() {
        return oaid;
    }

    public static void setUA(Context context) {
        try {
            // When getDefaultUserAgent throws, the JVM's http.agent property is used, or "" when
            // that is unset.
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            ua = System.getProperty("http.agent", "");
        }
    }

    public static String getUA() {
        return ua;
    }

    /**
     * Apps may not read the IMEI, so none is sent.
     */
    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Wi-Fi interface's hardware address, or "" when the system hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is used. When no such interface exists the loop
                // ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, and negative bytes print
                    // unsigned. For example, the bytes 0x02 and -1 give "02:FF".
                    text.append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            LogUtils.d("getMacAddress: " + e);
        }
        return "";
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" without a network.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no capabilities for the active network gives "NONE".
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "NONE";
        }
        // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transport
        // returns "WIFI".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /**
     * The battery's remaining charge in mAh, or -1 when the system does not tell it.
     */
    public static int getmAth(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (battery == null) {
            return -1;
        }
        int microAh = battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        // The charge counter is in microampere-hours, and Integer.MIN_VALUE means it is
        // unsupported. For example, 2,500,000 µAh gives 2500, while 0 or any negative value gives
        // -1.
        return microAh <= 0 || microAh == Integer.MIN_VALUE ? -1 : microAh / 1000;
    }

    /**
     * Total bytes of the shared (external) storage.
     */
    public static long getSDCardMemory() {
        return totalBytes(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Total bytes of the internal data storage.
     */
    public static long getRomMemroy() {
        return totalBytes(Environment.getDataDirectory().getPath());
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            // StatFs throws for a path it cannot read, and 0 then means unknown.
            return 0;
        }
    }

    /**
     * Free memory in bytes.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // The activity service is used without a null check, unlike the battery and connectivity
        // services above.
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getCpuInfo() {
        // Gives Build.HARDWARE, a space, then the preferred ABI such as arm64-v8a. With no ABIs
        // listed, the text ends in a space.
        return Build.HARDWARE + " " + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Seconds since the device started.
     */
    public static long getBootTimes() {
        // elapsedRealtime includes deep sleep, and the integer division drops the remainder:
        // 90,500 ms gives 90.
        return SystemClock.elapsedRealtime() / 1000;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDate() {
        // Locale.US keeps the digits ASCII whatever the device locale is. The time is in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Rounds the same way in reverse: 30 px at density 2.75 is 10.9, plus 0.5 gives 11.4, cast
        // to 11.
        return (int) (px / getDensity(context) + 0.5f);
    }
}
