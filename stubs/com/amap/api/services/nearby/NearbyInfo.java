// Stand-in for one AMap nearby search hit.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    final String userID;
    final LatLonPoint point;
    final int distance;
    final long timeStamp;

    NearbyInfo(String userID, LatLonPoint point, int distance, long timeStamp) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
        this.timeStamp = timeStamp;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public int getDistance() {
        return distance;
    }

    public boolean getDrivingDistance() {
        return false;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
