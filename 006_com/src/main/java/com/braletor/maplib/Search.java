/*
 * Wraps the AMap nearby-search service for one user. initSearch must run first to fill the static
 * sNearbySearch; every other method uses it. uploadLocation sends the user's point and then starts
 * a nearby query around that same point with radius 10000. The query result arrives asynchronously
 * in sNearbyListener, which turns it into a text message and posts it on the shared EventBus under
 * SEARCH_MESSAGE. destroy releases the library's nearby-search singleton.
 */
package com.braletor.maplib;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.braletor.maplib.eventbus.Event;
import com.braletor.maplib.eventbus.EventBus;

public class Search {
    private static NearbySearch sNearbySearch;

    public static void initSearch(Context context) {
        sNearbySearch = NearbySearch.getInstance(context.getApplicationContext());
    }

    public static void uploadLocation(LatLonPoint latLonPoint, String user) {
        sNearbySearch.uploadNearbyInfoAsyn(getUploadInfo(latLonPoint, user));
        // The query starts straight after the asynchronous upload, without waiting for
        // onNearbyInfoUploaded.
        nearbyQuery(latLonPoint, 10000);
    }

    private static UploadInfo getUploadInfo(LatLonPoint latLonPoint, String user) {
        UploadInfo loadInfo = new UploadInfo();
        //设置上传的坐标类型，这里是高德
        loadInfo.setCoordType(1);
        //设置上传的经纬度
        loadInfo.setPoint(latLonPoint);
        //设置上传的用户ID
        loadInfo.setUserID(user);
        return loadInfo;
    }

    public static void nearbyQuery(LatLonPoint latLonPoint, int radius) {
        // The same listener object is added on each query before the search starts, so the
        // callback always has a receiver.
        sNearbySearch.addNearbyListener(sNearbyListener);
        //异步查询
        sNearbySearch.searchNearbyInfoAsyn(getNearbyQuery(latLonPoint, radius));
    }

    private static NearbySearch.NearbyQuery getNearbyQuery(LatLonPoint latLonPoint, int radius) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        //设置查询的中心点
        query.setCenterPoint(latLonPoint);
        //设置查询的坐标类型，这里是高德
        query.setCoordType(1);
        //设置查询半径
        query.setRadius(radius);
        //设置查询的时间段
        query.setTimeRange(10000);
        // Ranking by driving distance is why each result also carries getDrivingDistance.
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        return query;
    }

    /**
     * A single shared listener handles the callbacks for all uploads and queries made through this
     * class.
     */
    private static NearbySearch.NearbyListener sNearbyListener = new NearbySearch.NearbyListener() {
        @Override
        public void onUserInfoCleared(int resultCode) {
            Log.d("LogUtils", "onUserInfoCleared resultCode : " + resultCode);
        }

        @Override
        public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
            String msg;
            // Any other result code goes to the error branch, and the code is included in the
            // message.
            if (resultCode == 1000) {
                // 查询成功
                if (nearbySearchResult != null && nearbySearchResult.getNearbyInfoList() != null
                        && nearbySearchResult.getNearbyInfoList().size() > 0) {
                    // Only the first entry is described, together with the total count of results.
                    NearbyInfo nearbyInfo = nearbySearchResult.getNearbyInfoList().get(0);
                    Log.d("LogUtils", "周边搜索结果为" + "size " + nearbySearchResult.getNearbyInfoList().size() + " first：" +
                            nearbyInfo.getUserID() + "  " + nearbyInfo.getDistance() + "  " + nearbyInfo.getDrivingDistance() + "  " +
                            nearbyInfo.getTimeStamp() + "  " + nearbyInfo.getPoint().toString());
                    msg = "周边搜索结果为" + "size " + nearbySearchResult.getNearbyInfoList().size() + " first：" +
                            nearbyInfo.getUserID() + "  " + nearbyInfo.getDistance() + "  " + nearbyInfo.getDrivingDistance() + "  " +
                            nearbyInfo.getTimeStamp() + "  " + nearbyInfo.getPoint().toString();
                } else {
                    Log.d("LogUtils", "周边搜索结果为空");
                    msg = "周边搜索结果为空";
                }
            } else {
                Log.d("LogUtils", "周边搜索出现异常，异常码为：" + resultCode);
                msg = "周边搜索出现异常，异常码为：" + resultCode;
            }
            // Each branch sets msg, so each search callback posts exactly one event. It is posted
            // through the bus Handler, so listeners run on the bus thread and not on the
            // callback's thread.
            EventBus.getInstance().postEvent(Event.SEARCH_MESSAGE, msg);
        }

        @Override
        public void onNearbyInfoUploaded(int resultCode) {
            Log.d("LogUtils", "onNearbyInfoUploaded resultCode : " + resultCode);
        }
    };

    public static void destroy() {
        NearbySearch.destroy();
    }
}
