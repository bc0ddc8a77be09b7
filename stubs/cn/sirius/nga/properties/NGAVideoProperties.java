// Stand-in for the NGA ad SDK (ads are not rebuilt): a rewarded-video request: activity, app id, position id and listener.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private final Activity activity;
    private final String appId;
    private final String positionId;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String positionId) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public NGAVideoListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPositionId() {
        return positionId;
    }
}
