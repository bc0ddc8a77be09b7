/*
 * Turns a JSON payload into an offer store and a layout configuration and hands both to a
 * callback. parse reads the text once, then parseData fills the store from the "a" and "o" lists
 * under the "pc"/"gWC" node, checking each identifier against installed apps. parseConfiguration
 * then builds units from that node's "l" array plus scalar settings. Text that is not valid JSON
 * yields a null result; otherwise the pair is delivered, with defaults wherever nodes are missing.
 * A passed-in store is reused, and its lists are replaced under the store's own lock.
 */
package app.ixbenia.config;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.util2.AppState;
import app.util2.DebugLog;
import app.util2.DelayUtil;
import app.ixbenia.config2.ConfigMarker;
import app.ixbenia.config2.CustomConfiguration;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.config2.LayoutConfigurationParser;
import app.ixbenia.config2.UnitFactory;
import ixbenia.model.AppOffer;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.Offer;
import ixbenia.model.OfferGroup;
import ixbenia.model.OfferStore;
import ixbenia.model.Placeholder;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both collaborator fields must be non-null: each parse step checks its own field first and stops
 * with a NullPointerException before doing any work if it is missing.
 */
public class IxbeNiaConfigParser {

    public final Placeholder dataParser;
    public final ConfigMarker configParser;

    public interface ParseCallback {
        /**
         * Receives null when the input is not valid JSON; otherwise the first element is the offer
         * store and the second the layout configuration.
         */
        void onParsed(@Nullable Pair<OfferStore, LayoutConfiguration> result);
    }

    public IxbeNiaConfigParser(Placeholder dataParser, ConfigMarker configParser) {
        this.dataParser = dataParser;
        this.configParser = configParser;
    }

    /**
     * Both halves are built one after the other on the calling thread from one JSONObject, and
     * only the delivery is posted. existingStore may be null, in which case parseData creates a
     * fresh store.
     */
    public void parse(String input, ParseCallback callback, Context context, OfferStore existingStore, boolean isChinookDevice, boolean isChinookPlusDevice) {
        JSONObject json;
        try {
            json = new JSONObject(input);
        } catch (JSONException e) {
            // Malformed text still reaches the callback, as a null result, so callers always hear
            // back for bad input.
            deliver(callback, null);
            return;
        }

        OfferStore offerStore = parseData(context, json, existingStore);
        LayoutConfiguration configuration = parseConfiguration(json, isChinookDevice, isChinookPlusDevice);
        deliver(callback, Pair.create(offerStore, configuration));
    }

    /**
     * The callback is never run inline; it is passed to AppState.post, so it runs wherever that
     * method schedules it.
     */
    public final void deliver(ParseCallback callback, @Nullable Pair<OfferStore, LayoutConfiguration> result) {
        AppState.post(() -> callback.onParsed(result));
    }

    /**
     * Upper-casing with Locale.ENGLISH keeps enum lookup independent of the device language. For
     * example, "none" becomes "NONE", and any name with no matching constant falls back to NONE
     * instead of throwing.
     */
    private static Offer.Badge parseBadge(String value) {
        try {
            return Offer.Badge.valueOf(value.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return Offer.Badge.NONE;
        }
    }

    /**
     * Returns the passed-in store, or a new one, after replacing its recommended-apps and
     * mini-games lists. When the "pc" or "gWC" node is missing, only a log line is written and the
     * store comes back untouched.
     */
    public final OfferStore parseData(Context context, JSONObject json, OfferStore existingStore) {
        DebugLog.info("IxbeNiaConfigParser", "Parsing GWData");

        if (dataParser == null) {
            throw null;
        }

        OfferStore offerStore = existingStore;
        if (existingStore == null) {
            offerStore = new OfferStore();
        }

        if (json.optJSONObject("pc") != null) {
            JSONObject pcObject = json.optJSONObject("pc");
            if (pcObject.optJSONObject("gWC") != null) {
                JSONObject gWCObject = pcObject.optJSONObject("gWC");
                ArrayList<Offer> recommendedApps = null;
                try {
                    // A single object is accepted in place of an array
                    JSONArray aArray = gWCObject.optJSONArray("a");
                    if (aArray == null) {
                        aArray = new JSONArray();
                        JSONObject aObject = gWCObject.optJSONObject("a");
                        if (aObject != null) {
                            aArray.put(aObject);
                        }
                    }
                    // A missing "a" key leaves an empty array here, so the store gets an empty
                    // list rather than null.
                    recommendedApps = new ArrayList<>(aArray.length());
                    for (int arrayIndex = 0; arrayIndex < aArray.length(); arrayIndex++) {
                        JSONObject aItemObject = (JSONObject) aArray.get(arrayIndex);
                        if (aItemObject != null) {
                            Offer offer = new AppOffer();
                            String identifier = aItemObject.optString("aId", "");
                            String title = aItemObject.optString("n", "");

                            aItemObject.optBoolean("aC", true);

                            // When "icU" is absent, the icon URL is built by substituting the app
                            // identifier into a fixed pattern.
                            String iconUrl = aItemObject.optString("icU", String.format("https://cdn.ixbenia.example/gw/%s_icon.png", identifier));
                            Offer.Badge badge = parseBadge(aItemObject.optString("bT", "none"));

                            // TIPP: automatically fetch the data into cache
                            Picasso.get().load(iconUrl).fetch();

                            // Only apps reported as installed are kept in the recommended list;
                            // entries for other identifiers are dropped along with their fields.
                            if(DelayUtil.isAppInstalled(context, identifier)) {
                                offer.subtitle = identifier;
                                offer.title = title;
                                offer.iconUrl = iconUrl;
                                offer.badge = badge;

                                recommendedApps.add(offer);
                            }
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error("GWAppDataParser", "Failed to parse", e);
                    // A parse failure anywhere in the array sets the store's list to null,
                    // replacing what was there before, not just skipping the bad entry.
                    recommendedApps = null;
                }
                // Both list assignments lock on the store object itself, so other code that
                // synchronizes on the same store sees a whole list, never a half-built one.
                synchronized (offerStore) {
                    offerStore.recommendedApps = recommendedApps;
                }
                ArrayList<IxbeNiaVideoItem> offers = null;
                OfferGroup offerGroup = new OfferGroup();
                try {
                    // A single object is accepted in place of an array
                    JSONArray oArray = gWCObject.optJSONArray("o");
                    if (oArray == null) {
                        oArray = new JSONArray();
                        JSONObject oObject = gWCObject.optJSONObject("o");
                        if (oObject != null) {
                            oArray.put(oObject);
                        }
                    }
                    // Unlike the recommended list, every mini-game entry is kept whether or not
                    // its app is installed; installation is only recorded in the item's flag.
                    offerGroup.offers = new ArrayList<>(oArray.length());
                    for (int arrayIndex = 0; arrayIndex < oArray.length(); arrayIndex++) {
                        JSONObject oItemObject = (JSONObject) oArray.get(arrayIndex);
                        if (oItemObject != null) {
                            IxbeNiaVideoItem gwVideoItem = new IxbeNiaVideoItem();
                            String identifier = oItemObject.optString("aId", "");
                            String imId = oItemObject.optString("id", "");
                            String link = oItemObject.optString("aU", "");
                            String cUrl = oItemObject.optString("cU", "");
                            // Missing "imU", "s" and "cP" keys leave imageUrl, state and placement
                            // null, while other string fields default to empty; a missing "vC"
                            // gives a view count of 2.
                            String poster = oItemObject.optString("imU", null);
                            String iconUrl = oItemObject.optString("icU", String.format("https://cdn.ixbenia.example/gw/%s_icon.png", identifier));
                            String vUrl = oItemObject.optString("vU", "");
                            String vCUrl = oItemObject.optString("vcU", "");
                            oItemObject.optString("vR", "");
                            String title = oItemObject.optString("n", "");
                            int views = oItemObject.optInt("vC", 2);
                            String status = oItemObject.optString("s", null);
                            String cP = oItemObject.optString("cP", null);
                            Offer.Badge badge = parseBadge(oItemObject.optString("bT", "none"));

                            // TIPP: automatically fetch the data into cache
                            Picasso.get().load(iconUrl).fetch();

                            if(DelayUtil.isAppInstalled(context, identifier)) {
                                gwVideoItem.installed = true;
                            }

                            gwVideoItem.subtitle = identifier;
                            gwVideoItem.id = imId;
                            gwVideoItem.appUrl = link;
                            gwVideoItem.clickUrl = cUrl;
                            gwVideoItem.imageUrl = poster;
                            gwVideoItem.iconUrl = iconUrl;
                            gwVideoItem.videoUrl = vUrl;
                            gwVideoItem.videoClickUrl = vCUrl;
                            gwVideoItem.title = title;
                            gwVideoItem.viewCount = views;
                            gwVideoItem.state = status;
                            gwVideoItem.placement = cP;
                            gwVideoItem.badge = badge;

                            offerGroup.offers.add(gwVideoItem);
                        }
                    }
                    // offers stays null if an exception is thrown before this line, so a failed
                    // parse stores null as the mini-games list.
                    offers = offerGroup.offers;
                } catch (JSONException e) {
                    DebugLog.error("GWOfferDataParser", "Failed to parse", e);
                }
                synchronized (offerStore) {
                    offerStore.miniGames = offers;
                }
                // These two calls run only after both lists have been assigned, so they act on the
                // freshly parsed content.
                offerStore.removeUninstalled(context);
                offerStore.moveInstalledToPending();
            } else {
                DebugLog.info("GWDataParser", "Grid is missing game wall configuration");
            }
        } else {
            DebugLog.info("GWDataParser", "Grid is missing promo configuration");
        }
        return offerStore;
    }

    /**
     * Always returns a configuration object. Without "pc" or "gWC", it keeps whatever defaults the
     * LayoutConfiguration constructor sets for the given device flag.
     */
    public final LayoutConfiguration parseConfiguration(JSONObject json, boolean isChinookDevice, boolean isChinookPlusDevice) {
        DebugLog.info("IxbeNiaConfigParser", "Parsing GWConfiguration");

        LayoutConfiguration configuration;
        if (configParser == null) {
            throw null;
        }

        configuration = new LayoutConfiguration(isChinookPlusDevice);
        if (json.optJSONObject("pc") != null) {
            JSONObject pcObject = json.optJSONObject("pc");
            if (pcObject.optJSONObject("gWC") != null) {
                JSONObject gwcObject = pcObject.optJSONObject("gWC");
                LayoutConfigurationParser parser = new LayoutConfigurationParser();
                // This device-dependent default set of units is kept unless the node carries an
                // "l" array.
                UnitFactory layout = UnitFactory.createUnits(isChinookPlusDevice);
                if (pcObject.optJSONObject("gWC") != null) {
                    JSONObject gWCObject = pcObject.optJSONObject("gWC");
                    if (gWCObject.optJSONArray("l") != null) {
                        ArrayList<UnitConfiguration> units;
                        // A present "l" array replaces the defaults entirely with a fresh factory.
                        // Even an empty array therefore yields no units.
                        layout = new UnitFactory();
                        JSONArray lArray = gWCObject.optJSONArray("l");
                        units = new ArrayList<UnitConfiguration>(lArray.length());
                        for (int index = 0; index < lArray.length(); index++) {
                            try {
                                JSONObject unitJson = (JSONObject) lArray.get(index);

                                UnitConfiguration unit = null;
                                // An empty or unknown "uT" makes valueOf throw
                                // IllegalArgumentException, which the catch below logs, skipping
                                // just that unit. Types other than VIDEO, ICONS and BANNER leave
                                // unit null and are skipped silently.
                                final UnitConfiguration.UnitType unitType = UnitConfiguration.UnitType.valueOf(unitJson.optString("uT", ""));
                                if (unitType == UnitConfiguration.UnitType.VIDEO) {
                                    unit = new CustomConfiguration();
                                    unit.unitType = UnitConfiguration.UnitType.VIDEO;
                                    unit.slotPlans = parser.parseSlotPlans(unitJson);
                                } else if (unitType == UnitConfiguration.UnitType.ICONS) {
                                    unit = parser.parseIcons(unitJson, index);
                                } else if (unitType == UnitConfiguration.UnitType.BANNER) {
                                    unit = parser.parseBanner(unitJson, index);
                                }
                                if (unit != null) {
                                    // The row is the entry's position in the "l" array, not in the
                                    // result list. If the entry at index 1 fails, the kept units
                                    // have rows 0 and 2.
                                    unit.row = index;
                                    units.add(unit);
                                }
                            } catch (Exception e) {
                                DebugLog.error("LayoutConfigurationParser", "Failed to parse unit configuration", e);
                            }
                        }
                        layout.units = units;
                    }
                } else {
                    DebugLog.info("LayoutConfigurationParser", "Layout configuration is missing in grid");
                }
                // Assigned even when no "l" array was found, so the configuration then holds the
                // default units from createUnits.
                configuration.units = layout;

                // The slot count defaults to 3 on Chinook Plus devices and 4 otherwise when "cMPs"
                // is absent.
                int slotCount = gwcObject.optInt("cMPs", isChinookPlusDevice ? 3 : 4);

                // Read but not used
                gwcObject.optBoolean("vA", false);
                gwcObject.optBoolean("sAs", true);
                gwcObject.optBoolean("gWE", false);
                String imageSetUrl = gwcObject.optString("imsU", null);
                int startIndex = gwcObject.optInt("oCPS", 0);
                int offsetIndex = gwcObject.optInt("oVUS", 0);
                boolean enabled = gwcObject.optBoolean("sAL", true);
                boolean reachedEnd = gwcObject.optBoolean("rE", false);
                int minimumCount = gwcObject.optInt("rA", 200);
                // Hours converted to seconds
                int cycleCount = gwcObject.optInt("rIH", 8) * 60 * 60;
                boolean fullyLoaded = gwcObject.optBoolean("sAb", false);

                configuration.slotCount = slotCount;

                configuration.name = imageSetUrl;
                configuration.startIndex = startIndex;
                configuration.offset = offsetIndex;
                configuration.enabled = enabled;
                configuration.hasMore = reachedEnd;
                configuration.minCount = minimumCount;
                // maxCount holds the "rIH" value in seconds; the default of 8 gives 8 * 60 * 60 =
                // 28800.
                configuration.maxCount = cycleCount;
                configuration.loaded = fullyLoaded;
            } else {
                DebugLog.info("GWConfigurationParser", "Grid is missing gwc node");
            }
        }

        return configuration;
    }

}
