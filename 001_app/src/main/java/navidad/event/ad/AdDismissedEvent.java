/*
 * Records an ad dismissal as an ad-dismissed AdEvent from source navidad. Unlike most events here,
 * it builds its payload itself so that it can add the give-reward flag.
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

public class AdDismissedEvent extends AdEvent {

    public AdDismissedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex, String adSelectorId,
                            Long requestId, Long cBuster, EventJsonBuilder eventJsonBuilder,
                            Boolean needsCompletion) {
        // requestIndex is widened to long for the sixth argument. needsCompletion reaches the
        // helper under the parameter name adLoadRequest.
        super(EventName.AD_DISMISSED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                buildDismissedJson(eventJsonBuilder, adSelectorId, requestId, needsCompletion), cBuster, true);
    }

    /**
     * Writes adSelectorId and requestId, then give-reward only when the flag is non-null. True
     * gives {"adSelectorId":"s1","requestId":7,"give-reward":true}, and null leaves the
     * give-reward key out.
     */
    private static String buildDismissedJson(EventJsonBuilder eventJsonBuilder, String adSelectorId, Long requestId, Boolean adLoadRequest) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
            if(adLoadRequest != null) {
                eventJson.put("give-reward", adLoadRequest);
            }
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }
}
