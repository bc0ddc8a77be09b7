/*
 * Builds a NewsData from grid JSON: each entry of the cs array becomes a creative through builder,
 * then fillPromo copies the top-level settings onto the object from createPromo. Bad creatives are
 * skipped one by one. An empty result or any failure in fillPromo rejects the whole item,
 * notifying the registered error listeners and returning null.
 */
package app.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;
import promo.creative.PromoCreativeData;

/**
 * Parses the news data for AbstractNewsManager.
 */
public abstract class NewsDataParser {
    public final List<NewsErrorCallback> listeners = new ArrayList<>();
    public NewsParser builder;
    /**
     * Fallback precache strategy used when pS is missing or names no known mode.
     */
    public PromoDisplayMode displayMode = PromoDisplayMode.FIRST_THEN_ALL;

    public NewsData parsePromo(JSONObject json) {
        JSONArray cs = AppUtils.getJsonArray(json, "cs"); // Creatives JSON
        List<PromoCreativeData> creatives = null;
        // A missing or empty cs leaves creatives null, which later fails the empty check.
        if (cs != null && cs.length() != 0) {
            creatives = new ArrayList<>(cs.length());
            for (int i = 0; i < cs.length(); i++) {
                PromoCreativeData creative = builder.createEmpty();
                JSONObject creativeJson = null;
                // A creative that fails to parse or validate goes to builder.onCreativeError and
                // is left out, while positions still follow the array. Example: three entries with
                // the second invalid give two creatives, parsed at positions 1 and 3.
                try {
                    creativeJson = cs.getJSONObject(i);
                    // Creative positions are 1-based
                    builder.parseInto(creative, creativeJson, i + 1);
                    builder.validate(creative);
                    creatives.add(creative);
                } catch (Exception e) {
                    builder.onCreativeError(creativeJson, e);
                }
            }
        }
        NewsData promo = createPromo();

        try {
            fillPromo(promo, json, creatives);
            if (promo.creatives == null || promo.creatives.isEmpty()) {
                throw new IllegalArgumentException("No promo data!");
            }
        } catch (final Exception e) {
            // Copy listeners before notifying them
            List<NewsErrorCallback> listenersCopy = new ArrayList<>();
            // The copy lets callbacks run outside the lock, so a listener can add or remove
            // listeners without breaking the iteration.
            synchronized (listeners) {
                listenersCopy.addAll(listeners);
            }
            for (NewsErrorCallback listener: listenersCopy) {
                listener.onError(json, e);
            }

            return null;
        }

        return promo;
    }

    /**
     * Override to create your NewsData sub class
     */
    public abstract NewsData createPromo();

    /**
     * Override to fill your NewsData with data
     */
    public void fillPromo(NewsData promo, JSONObject json, List<PromoCreativeData> creatives) {
        // Missing keys fall back to org.json defaults: 0 for mCP, which becomes 2 below, and false
        // for the flags. So when sD and cOCD are absent, swipe and close-on-click stay enabled.
        // cBD defaults to 2000.
        int maxConcurrentPrepare  = json.optInt("mCP");
        String precacheStrategy   = json.optString("pS");
        boolean swipeEnabled      = !json.optBoolean("sD");
        boolean closeOnClick      = !json.optBoolean("cOCD");
        boolean landscapeMode     = json.optBoolean("lM");
        boolean videoMode         = false;
        boolean showAdLabel       = json.optBoolean("aL", false);
        boolean reportClicks      = json.optBoolean("rCs", false);
        int cacheBudget           = json.optInt("cBD", 2000);

        // Video mode turns on when at least one creative has a videoUrl.
        if (creatives != null && !creatives.isEmpty()) {
            for (PromoCreativeData cd : creatives) {
                if (cd.videoUrl != null) {
                    videoMode = true;
                    break;
                }
            }
        }

        if (maxConcurrentPrepare <= 0) {
            maxConcurrentPrepare = 2;
        }

        PromoDisplayMode displayMode = this.displayMode;

        // optString yields an empty string for a missing key, which matches no case, as does any
        // unknown value; both keep this.displayMode. Example: pS first gives FIRST, while pS later
        // keeps the field's mode.
        if (precacheStrategy != null) {
            switch (precacheStrategy) {
                case "none":
                    displayMode = PromoDisplayMode.NONE;
                    break;
                case "first":
                    displayMode = PromoDisplayMode.FIRST;
                    break;
                case "all":
                    displayMode = PromoDisplayMode.ALL;
                    break;
                case "all-on-open":
                    displayMode = PromoDisplayMode.ALL_ON_OPEN;
                    break;
                case "first-then-all":
                    displayMode = PromoDisplayMode.FIRST_THEN_ALL;
                    break;
                case "first-then-open":
                    displayMode = PromoDisplayMode.FIRST_THEN_OPEN;
                    break;
            }
        }

        promo.maxConcurrentPrepare = maxConcurrentPrepare;
        promo.precacheStrategy = displayMode;
        promo.swipeEnabled = swipeEnabled;
        promo.closeOnClick = closeOnClick;
        promo.creatives = creatives;
        promo.landscapeMode = landscapeMode;
        promo.videoMode = videoMode;
        promo.showAdLabel = showAdLabel;
        promo.reportClicks = reportClicks;
        promo.cacheBudget = cacheBudget;
    }
}
