// Stand-in for the AMap nearby search service: uploads are kept in this process and searched by straight-line distance (code 1000 = ok).
package com.amap.api.services.nearby;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearbySearch {
    private static NearbySearch instance;
    private final Map<String, NearbyInfo> uploads = new LinkedHashMap<>();
    private final List<NearbyListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NearbyListener {
        void onUserInfoCleared(int resultCode);

        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);
    }

    public static class NearbyQuery {
        LatLonPoint center;
        int coordType;
        int radius = 1000;
        int timeRange = 1800;
        int type;

        public void setCenterPoint(LatLonPoint value) {
            center = value;
        }

        public void setCoordType(int value) {
            coordType = value;
        }

        public void setRadius(int value) {
            radius = value;
        }

        public void setTimeRange(int value) {
            timeRange = value;
        }

        public void setType(int value) {
            type = value;
        }
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void addNearbyListener(NearbyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void uploadNearbyInfoAsyn(final UploadInfo info) {
        handler.post(() -> {
            int code = info.userID == null || info.point == null ? 2204 : 1000;
            if (code == 1000) {
                uploads.put(info.userID, new NearbyInfo(info.userID, info.point, 0, System.currentTimeMillis() / 1000));
            }
            for (NearbyListener l : new ArrayList<>(listeners)) {
                l.onNearbyInfoUploaded(code);
            }
        });
    }

    /**
     * The query's type and coordinate type are ignored, so hits are never ranked by driving
     * distance as the AMap SDK does for a driving search.
     */
    public void searchNearbyInfoAsyn(final NearbyQuery query) {
        handler.post(() -> {
            List<NearbyInfo> hits = new ArrayList<>();
            long since = System.currentTimeMillis() / 1000 - query.timeRange;
            for (NearbyInfo info : uploads.values()) {
                float[] meters = new float[1];
                Location.distanceBetween(query.center.getLatitude(), query.center.getLongitude(),
                        info.point.getLatitude(), info.point.getLongitude(), meters);
                if (meters[0] <= query.radius && info.timeStamp >= since) {
                    hits.add(new NearbyInfo(info.userID, info.point, Math.round(meters[0]), info.timeStamp));
                }
            }
            Collections.sort(hits, Comparator.comparingInt(NearbyInfo::getDistance));
            for (NearbyListener l : new ArrayList<>(listeners)) {
                l.onNearbyInfoSearched(new NearbySearchResult(hits), 1000);
            }
        });
    }
}
