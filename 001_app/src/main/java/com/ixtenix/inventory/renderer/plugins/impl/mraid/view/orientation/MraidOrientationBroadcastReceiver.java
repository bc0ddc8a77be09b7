package com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation;

import ad.orientation.OrientationCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Follows configuration changes for an MRAID view (OrientationHandler registers it) and keeps the last screen orientation. */
public class MraidOrientationBroadcastReceiver extends BroadcastReceiver {
    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public final OrientationCallback listener;
    public Context context;
    public int lastOrientation = -1;

    public MraidOrientationBroadcastReceiver(OrientationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction()) || this.context == null) {
            return;
        }
        int orientation = this.context.getResources().getConfiguration().orientation;
        if (orientation != lastOrientation) {
            logger.debug("orientation changed: {} -> {}", lastOrientation, orientation);
            lastOrientation = orientation;
        }
    }

    /** Stops listening; the handler's owner calls this when the view goes away. */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }
}
