/*
 * Holds the consent settings received from the grid as one lazily created, process-wide instance.
 * getInstance first rebuilds it from the JSON text saved in the "consent_preferences" file. If
 * nothing is saved or the text cannot be parsed, it falls back to a default instance.
 * onReceiveNewGrid parses fresh JSON, swaps the shared instance and saves the same text, so the
 * next process start restores it. The getters expose the parsed values, with the validity period
 * converted from days to milliseconds.
 */
package com.ixtenix.funnetworks.grid;

import android.content.Context;
import androidx.annotation.NonNull;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/*
example:
    "cR" : true, // cR = consent required
    "fCBD" : 66437448, // fCBD = first consent base date
    "cVIDs" : 1, // cVIDs = consent valid time in days
    "cFANs" : [{ // cFANs = consent for android networks
        "n" : "UA", // network

        "cp" : { // cp = consent providers
            "aS" : "com.google.ads", // aS = android source
            "u" : "https://www.google.com/2" // u = url
        }
    }, {
        "n" : "MAX",

        "cp" : {
            "aS" : "com.applovin.max",
            "u" : "https://www.applovin.com/3"
        }
    }]
 */
public class ConsentGrid {

    static final String MAIN_GRID_TAG = "iGC";

    private static final String TAG = ConsentGrid.class.getSimpleName();

    private static final String SHARED_PREFERENCES_NAME = "consent_preferences";
    private static final String SHARED_PREF_GRID = "grid";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile ConsentGrid singleton;

    /**
     * The annotations map the short JSON keys onto these fields. A default instance, created when
     * nothing is stored or parsing fails, reports consent not required, an empty provider list, a
     * base time of -1 and 364 valid days.
     */
    @JsonProperty("cR")
    private boolean consentRequired = false;

    @JsonProperty("cFANs")
    private List<GridConsentDto> gridConsents = new ArrayList<>();

    @JsonProperty("fCBD")
    private long consentBaseTime = -1;

    @JsonProperty("cVIDs")
    private long consentValidPeriodInDays = 364;


    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads from both reading preferences and creating instances.
     */
    public static ConsentGrid getInstance(@NonNull Context context) {
        if (singleton == null) {
            synchronized (ConsentGrid.class) {
                if (singleton == null) {
                    final String storedGrid = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                                                     .getString(SHARED_PREF_GRID, null);
                    ConsentGrid grid = null;
                    if (storedGrid != null) {
                        try {
                            grid = Util.JSONStringToObj(storedGrid, ConsentGrid.class);
                        } catch (IOException e) {
                            // A corrupt stored grid is only logged; execution continues to the
                            // default instance, and the bad text stays in preferences until a new
                            // grid overwrites it.
                            Logger.warning(TAG, "Unable to parse stored consent grid: %s", storedGrid, e);
                        }
                    }
                    if (grid != null) {
                        singleton = grid;
                    } else {
                        singleton = new ConsentGrid();
                    }
                }
            }
        }
        return singleton;
    }

    /**
     * Parsing happens before anything changes, so a failed or null parse leaves both the current
     * instance and the saved text untouched.
     */
    static void onReceiveNewGrid(@NonNull JSONObject newGridJson, @NonNull Context context) {
        Logger.verbose(TAG, "Received new grid data: \"%s\"", newGridJson);

        try {
            final ConsentGrid grid = Util.JSONStringToObj(newGridJson.toString(), ConsentGrid.class);
            if (grid != null) {
                // The lock matches the one in getInstance, so a concurrent first call cannot
                // overwrite this fresh grid with the older stored one.
                synchronized (ConsentGrid.class) {
                    singleton = grid;
                }
                // Saves the raw JSON rather than re-serialising the object, so a later getInstance
                // parses exactly what was received; apply writes asynchronously after memory is
                // already updated.
                context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                       .edit()
                       .putString(SHARED_PREF_GRID, newGridJson.toString())
                       .apply();
            } else {
                Logger.warning(TAG, "Received null config, skipping");
            }
        } catch (IOException e) {
            Logger.warning(TAG, "Unable to update ConsentGrid from Grid: \"%s\"", newGridJson, e);
        }
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    /**
     * Returns the live internal list, so changes made by a caller are seen by every user of the
     * singleton.
     */
    public List<GridConsentDto> getGridConsents() {
        return gridConsents;
    }

    public long getConsentValidPeriod() {
        // Converts days to milliseconds in long arithmetic; the default 364 days gives 364 ×
        // 86,400,000 = 31,449,600,000 ms.
        return consentValidPeriodInDays * 24L * 3600L * 1000L;
    }

    public long getConsentBaseTime() {
        return consentBaseTime;
    }
}
