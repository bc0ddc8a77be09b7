/*
 * Decides which screen obstructions the app uses and keeps them in one static field that
 * getDisplayObstructionsInfo returns. On each grid config change it parses the optional grid
 * description. Unless the grid sets oA, it also asks the manufacturer API for the activity's
 * current rotation. An API answer wins, and the grid's description is used only when the API
 * returns null or is skipped.
 */
package com.ixtenix.funnetworks.ui.obstructions;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;

import com.ixtenix.funnetworks.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the screen obstructions of this device. The grid may describe them ("dOI": orientation
 * "o", obstructions "os" with rect "r" as "left top right bottom" and "t" transparent, "oA" to
 * override the manufacturer API); otherwise the manufacturer API is asked.
 */
public class DisplayObstructionsHelper {

    private static final String TAG = DisplayObstructionsHelper.class.getSimpleName();

    /**
     * Volatile so other threads see the latest value. It is null before the first call and when
     * neither source yields a description.
     */
    private static volatile DisplayObstructionsInfo displayObstructionsInfo;

    private DisplayObstructionsHelper() {
    }

    public static DisplayObstructionsInfo getDisplayObstructionsInfo() {
        return displayObstructionsInfo;
    }

    /**
     * Called with the grid's config, or null when the grid has none.
     */
    public static void initDisplayObstructionsOnRemoteConfigChange(Activity activity, String configJson) {
        DisplayObstructionsInfo remote = null;
        boolean overrideApi = false;
        if (configJson != null) {
            try {
                JSONObject config = new JSONObject(configJson);
                overrideApi = config.optBoolean("oA", false);
                List<DisplayObstruction> obstructions = new ArrayList<>();
                JSONArray os = config.optJSONArray("os");
                // A missing "os" array leaves the list empty instead of failing.
                for (int i = 0; os != null && i < os.length(); i++) {
                    JSONObject o = os.getJSONObject(i);
                    // unflattenFromString expects four space-separated integers, such as "0 0 1080
                    // 80". Text that does not match returns null, and that obstruction is skipped.
                    Rect rect = Rect.unflattenFromString(o.getString("r"));
                    if (rect != null) {
                        obstructions.add(new DisplayObstruction(rect, o.optBoolean("t", false)));
                    }
                }
                // An orientation name that matches no constant throws IllegalArgumentException,
                // caught below, so the whole grid description is dropped.
                remote = new DisplayObstructionsInfo(
                        DisplayObstructionsInfo.Orientation.valueOf(config.optString("o", "PORTRAIT")), obstructions);
            } catch (JSONException | IllegalArgumentException e) {
                Logger.warning(TAG, "Unreadable display obstructions config: %s", configJson, e);
            }
        }

        DisplayObstructionsInfo fromApi = null;
        // With oA true, the result is the grid's description, or null if it failed to parse.
        if (!overrideApi) {
            fromApi = ManufacturerDisplayObstructionsUtils.getManufacturerDisplayObstructions(activity,
                    currentOrientation(activity), Build.MANUFACTURER, Build.MODEL);
        }
        displayObstructionsInfo = fromApi != null ? fromApi : remote;
    }

    private static DisplayObstructionsInfo.Orientation currentOrientation(Activity activity) {
        // ROTATION_0 and any unlisted value map to PORTRAIT.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return DisplayObstructionsInfo.Orientation.LANDSCAPE_LEFT;
            case Surface.ROTATION_180:
                return DisplayObstructionsInfo.Orientation.PORTRAIT_UPSIDE_DOWN;
            case Surface.ROTATION_270:
                return DisplayObstructionsInfo.Orientation.LANDSCAPE_RIGHT;
            default:
                return DisplayObstructionsInfo.Orientation.PORTRAIT;
        }
    }
}
