/*
 * A static facade over Location. initMap requests permissions, sets the API key, registers one
 * listener and creates the location client, in that order; the other methods only log and
 * delegate. initMap must run before startLocation or stopLocation.
 */
package com.braletor.maplib;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.braletor.maplib.eventbus.EventBus;
import com.braletor.maplib.eventbus.MapEventListener;
import com.braletor.maplib.utils.ManiUtils;

public class MapSDK {

    public static void initMap(Activity activity, String api_key, MapEventListener listener) {
        // Requests ManiUtils.needPermissions with request code 1.
        setPermissions(activity);
        // The key is set before Location.initLocation creates the client.
        setApiKey(api_key);
        addEventListener(listener);
        Location.initLocation(activity);
    }

    public static void setApiKey(String api_key) {
        AMapLocationClient.setApiKey(api_key);
    }

    public static void setPermissions(Activity activity) {
        ManiUtils.checkRequestPermissions(activity, ManiUtils.needPermissions, 1);
    }

    public static void addEventListener(MapEventListener listener) {
        // Location posts its results as event 1, and the same listener is also registered for
        // event 2.
        EventBus.getInstance().addListener(1, listener);
        EventBus.getInstance().addListener(2, listener);
    }

    /**
     * The integer codes and flags are passed through unchanged and are interpreted by
     * Location.startLocation.
     */
    public static void startLocation(int mLocationMode, boolean mGpsFirst, int mHttpTimeOut, int mInterval, boolean mNeedAddress, boolean mOnceLocation, boolean mOnceLocationLatest,
                                     int mLocationProtocol, boolean mSensorEnable, boolean mWifiScan, boolean mLocationCacheEnable, int mGeoLanguage) {
        Log.d("LogUtils", "MapSDK--startLocation");
        Location.startLocation(mLocationMode, mGpsFirst, mHttpTimeOut, mInterval, mNeedAddress, mOnceLocation, mOnceLocationLatest, mLocationProtocol, mSensorEnable, mWifiScan, mLocationCacheEnable, mGeoLanguage);
    }

    public static void stopLocation() {
        Log.d("LogUtils", "MapSDK--stopLocation");
        Location.stopLocation();
    }

    public static void destroy() {
        Log.d("LogUtils", "MapSDK--destroy");
        Location.destroyLocation();
    }

}
