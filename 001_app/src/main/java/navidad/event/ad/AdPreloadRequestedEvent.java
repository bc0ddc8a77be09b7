/*
 * Records a preload request as an ad-preload-requested AdEvent from source navidad. It carries
 * context and timing, and its payload holds only the selector id.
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

public class AdPreloadRequestedEvent extends AdEvent {

    public AdPreloadRequestedEvent(AdUnits adUnit, String context, Long timeFromRequest,
                                   String adSelectorId, EventJsonBuilder eventJsonBuilder) {
        // requestIndex, the error argument and cBuster are all null; only the selector id reaches
        // the payload.
        super(EventName.AD_PRELOAD_REQUESTED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, null, null,
                buildPreloadRequestedJson(eventJsonBuilder, adSelectorId), null, true);
    }

    /**
     * Gives the same one-key result as EventJsonBuilder.buildSelectorJson. On failure, however, it
     * passes the caught JSONException itself to logException instead of logging a bare message.
     */
    private static String buildPreloadRequestedJson(EventJsonBuilder eventJsonBuilder, String adSelectorId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
        } catch (JSONException e) {
            NavidadLogger.getLogger().logException("Error parsing field.", e);
        }
        return eventJson.toString();
    }
}
