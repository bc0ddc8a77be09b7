// Stand-in for the AMap location SDK's fix: the platform Location plus AMap's address and error fields (no geocoding here).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int locationType;
    int errorCode;
    String errorInfo = "";
    String locationDetail = "";
    final AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    public AMapLocation(Location fix) {
        super(fix);
        locationType = 1;
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return qualityReport.gpsSatellites;
    }

    /**
     * Every address getter returns an empty string here, whereas the AMap SDK fills them by
     * reverse geocoding when an address is requested.
     */
    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
