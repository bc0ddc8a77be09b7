// Stand-in for the AMap location SDK's fix quality report.
package com.amap.api.location;

public class AMapLocationQualityReport {
    /**
     * Nothing sets these fields, so getters give zero, empty or false.
     */
    int gpsStatus;
    int gpsSatellites;
    String networkType = "";
    long netUseTime;
    boolean wifiAble;

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getNetUseTime() {
        return netUseTime;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }
}
