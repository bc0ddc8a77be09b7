package com.ixtenix.funnetworks.grid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the grid's privacy configuration ("pC"): its consent grid ("iGC") replaces the stored one
 * and is merged into the stored consents, as the funnetworks grid download does.
 */
public class AnalyticsTrackerConfiguration {

    private static final String TAG = AnalyticsTrackerConfiguration.class.getSimpleName();

    private AnalyticsTrackerConfiguration() {
    }

    public static void onReceiveNewGrid(@NonNull JSONObject privacyConfiguration, @NonNull Context context) {
        if (!privacyConfiguration.has(ConsentGrid.MAIN_GRID_TAG)) {
            return;
        }
        try {
            ConsentGrid.onReceiveNewGrid(privacyConfiguration.getJSONObject(ConsentGrid.MAIN_GRID_TAG), context);
            ConsentTool.getInstance(context).onReceiveNewGrid();
        } catch (JSONException e) {
            Logger.warning(TAG, "Unreadable consent grid in %s", privacyConfiguration, e);
        }
    }
}
