/*
 * Wraps a map and location library behind the "open_map" config key and exposes it through IMap.
 * The singleton reads the flag once. When it is off, each method only logs and the supplied
 * listener is never called. When it is on, init registers a bridge listener that turns the
 * library's numeric events into IMapEventListener callbacks, and startLocation, stopLocation and
 * destroy pass straight through to MapSDK.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.IMap;
import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.maplib.MapSDK;
import com.braletor.maplib.eventbus.MapEventListener;

public class MapImpl implements IMap {
    private static MapImpl sMap;
    private boolean isOpenMap = false;

    private static final String OPEN_MAP_SDK = "0";

    private MapImpl() {
        // "0" enables the library; null or any other value disables it for the one instance
        // getInstance hands out.
        isOpenMap = OPEN_MAP_SDK.equals(SdkConfig.getInstance().getKey("open_map"));
        LogUtils.d("MapImpl--openMap : " + isOpenMap);
    }

    public static MapImpl getInstance() {
        if (sMap == null) {
            synchronized (MapImpl.class) {
                if (sMap == null) {
                    sMap = new MapImpl();
                }
            }
        }
        return sMap;
    }

    @Override
    public void init(Activity activity, String appKey, IMapEventListener listener) {
        LogUtils.d("MapImpl--init");
        if (isOpenMap) {
            // The anonymous listener captures the caller's listener. Only event id 1 is handled:
            // its payload is cast to String and passed to onLocation. Every other id is dropped
            // without notice.
            MapSDK.initMap(activity, appKey, new MapEventListener() {
                @Override
                public void onEvent(int eventId, Object object) {
                    switch (eventId) {
                        // location result
                        case 1:
                            String result = (String) object;
                            listener.onLocation(result);
                            break;
                    }
                }
            });
        }

    }

    @Override
    public void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval, boolean needAddress, boolean onceLocation, boolean onceLocationLatest, int locationProtocol, boolean sensorEnable, boolean wifiScan, boolean locationCacheEnable, int geoLanguage) {
        LogUtils.d("MapImpl--startLocation");
        if (isOpenMap) {
            // All twelve options are forwarded unchanged and in the same order, so their meaning
            // and valid ranges are those of MapSDK.startLocation.
            MapSDK.startLocation(locationMode, gpsFirst, httpTimeOut, interval, needAddress, onceLocation, onceLocationLatest, locationProtocol, sensorEnable, wifiScan, locationCacheEnable, geoLanguage);
        }
    }

    @Override
    public void stopLocation() {
        LogUtils.d("MapImpl--stopLocation");
        if (isOpenMap) {
            MapSDK.stopLocation();
        }
    }

    @Override
    public void destroy() {
        LogUtils.d("MapImpl--destroy");
        if (isOpenMap) {
            MapSDK.destroy();
        }
    }
}
