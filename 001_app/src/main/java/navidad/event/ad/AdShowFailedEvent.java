/*
 * Records a failed show as an ad-show-failed AdEvent from source navidad. The error code goes in
 * AdEvent's error argument, and the message goes in a payload built locally.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import ad.format.NavidadLogger;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

import org.json.JSONException;
import org.json.JSONObject;

public class AdShowFailedEvent extends AdEvent {

    public AdShowFailedEvent(AdUnits adUnit, String context, Long timeFromRequest, String eC,
                             String adSelectorId, Long requestId, Long cBuster, EventJsonBuilder eventJsonBuilder,
                             String eM) {
        // eC fills the error argument and eM goes into the payload. requestIndex is null, and
        // cBuster passes through.
        super(EventName.AD_SHOW_FAILED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, null, eC,
                buildShowFailedJson(eventJsonBuilder, adSelectorId, requestId, eM), cBuster, true);
    }

    /**
     * Unlike buildLoadFailureJson, there are no eC or eD keys and no null checks. A null eM still
     * leaves the eM key out, because put removes null values.
     */
    private static String buildShowFailedJson(EventJsonBuilder eventJsonBuilder, String adSelectorId, Long requestId, String eM) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
            eventJson.put("eM", eM);
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }
}
