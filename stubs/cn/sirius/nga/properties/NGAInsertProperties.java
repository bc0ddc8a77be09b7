// Stand-in for the NGA ad SDK (ads are not rebuilt): a insert request: activity, app id, position id, the container it is shown in (may be null) and listener.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties {
    private final Activity activity;
    private final String appId;
    private final String positionId;
    private final ViewGroup container;
    private NGAInsertListener listener;

    public NGAInsertProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.container = container;
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    public NGAInsertListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPositionId() {
        return positionId;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
