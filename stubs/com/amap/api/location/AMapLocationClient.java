// Stand-in for the AMap location client: reports the platform's last known fix (or error 12, no fix/permission) once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static String apiKey;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public void setLocationOption(AMapLocationClientOption value) {
        option = value;
    }

    public void setLocationListener(AMapLocationListener value) {
        listener = value;
    }

    public void startLocation() {
        started = true;
        handler.post(this::report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        listener.onLocationChanged(lastFix());
        if (!option.onceLocation) {
            handler.postDelayed(this::report, Math.max(1000, option.interval));
        }
    }

    /**
     * Only a cached last-known fix is reported, and no new fix is ever requested, unlike the AMap
     * client, which actively locates by GPS or network.
     */
    private AMapLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return new AMapLocation(fix);
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", 12, "no location permission");
        }
        return new AMapLocation("lbs", 12, "no location fix");
    }
}
