/*
 * Location service contract: init supplies the activity, key and the listener that gets results,
 * startLocation takes every option in one call, and stopLocation and destroy end it.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;

/**
 * Location and nearby search for the game.
 */
public interface IMap {
    void init(Activity activity, String appKey, IMapEventListener listener);

    void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress, boolean onceLocation, boolean onceLocationLatest, int locationProtocol, boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage);

    void stopLocation();

    void destroy();
}
