/*
 * Holds the user acquisition settings from the grid, currently a list of network names under
 * "aANs", as one lazily created, process-wide instance. It follows the same pattern as
 * ConsentGrid: getInstance restores the instance from JSON text saved in the shared "prefs" file,
 * or falls back to a default. onReceiveNewGrid parses new JSON, swaps the instance and saves the
 * text for later processes.
 */
package com.ixtenix.funnetworks.grid;

import android.content.Context;
import androidx.annotation.NonNull;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/*
example:
    "aANs" : ["com.example.network"] // aANs = AppsFlyer networkS
*/
public class UserAcquisitionConfiguration {

    static final String MAIN_GRID_TAG = "uAC";

    private static final String TAG = UserAcquisitionConfiguration.class.getSimpleName();

    private static final String SHARED_PREF_USER_ACQUISITION = "userAcquisitionConf";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile UserAcquisitionConfiguration singleton;

    /**
     * Stays null when nothing is stored, parsing fails, or the JSON has no "aANs" key.
     */
    @JsonProperty("aANs")
    private String[] appsFlyerConsents = null;

    /**
     * The second null test inside the lock keeps two threads from both building an instance; a
     * corrupt saved string is logged and a default instance is used.
     */
    public static UserAcquisitionConfiguration getInstance(@NonNull Context context) {
        if (singleton == null) {
            synchronized (UserAcquisitionConfiguration.class) {
                if (singleton == null) {
                    final String storedConfiguration = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                                              .getString(SHARED_PREF_USER_ACQUISITION, null);
                    UserAcquisitionConfiguration configuration = null;
                    if (storedConfiguration != null) {
                        try {
                            configuration = Util.JSONStringToObj(storedConfiguration, UserAcquisitionConfiguration.class);
                        } catch (IOException e) {
                            Logger.warning(TAG, "Unable to parse stored configuration: \"%s\"", storedConfiguration, e);
                        }
                    }
                    if (configuration != null) {
                        singleton = configuration;
                    } else {
                        singleton = new UserAcquisitionConfiguration();
                    }
                }
            }
        }
        return singleton;
    }

    /**
     * Public, unlike ConsentGrid's version. A parse failure or null result leaves both the current
     * instance and the saved text as they were.
     */
    public static void onReceiveNewGrid(@NonNull JSONObject newGridJson, @NonNull Context context) {
        Logger.verbose(TAG, "Received new grid data: \"%s\"", newGridJson);

        try {
            final UserAcquisitionConfiguration configuration = Util.JSONStringToObj(newGridJson.toString(), UserAcquisitionConfiguration.class);
            if (configuration != null) {
                // Same lock as getInstance, so a concurrent first call cannot replace this
                // instance with the older saved one.
                synchronized (UserAcquisitionConfiguration.class) {
                    singleton = configuration;
                }
                // The raw JSON is saved under "userAcquisitionConf" in "prefs", the same file that
                // GridSetup uses.
                context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                       .edit()
                       .putString(SHARED_PREF_USER_ACQUISITION, newGridJson.toString())
                       .apply();
            } else {
                Logger.warning(TAG, "Received null config, skipping");
            }
        } catch (IOException e) {
            Logger.warning(TAG, "Unable to update UserAcquisitionConfiguration from Grid: \"%s\"", newGridJson, e);
        }
    }

    /**
     * May return null, and returns the internal array itself rather than a copy.
     */
    public String[] getAppsFlyerConsents() {
        return appsFlyerConsents;
    }
}
