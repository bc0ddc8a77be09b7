// Stand-in for the AMap nearby search's upload record: a user and where they are.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    String userID;
    LatLonPoint point;
    int coordType;

    public void setUserID(String value) {
        userID = value;
    }

    public void setPoint(LatLonPoint value) {
        point = value;
    }

    public void setCoordType(int value) {
        coordType = value;
    }
}
