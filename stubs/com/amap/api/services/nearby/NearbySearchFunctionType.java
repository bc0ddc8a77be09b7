// Stand-in for the AMap nearby search's distance types.
package com.amap.api.services.nearby;

public class NearbySearchFunctionType {
    public static final int DISTANCE_SEARCH = 0;
    public static final int DRIVING_DISTANCE_SEARCH = 1;
}
