/*
 * Records a successful header-bidding load as an hb-loader-loaded event from source navidad-hb.
 * The bid parameters are nested in the payload under hb.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import ad.format.NavidadLogger;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HbLoaderLoadedEvent extends AdEvent {

    public HbLoaderLoadedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                               String adSelectorId, Long requestId, Long cBuster, Map<String, String> hbParams,
                               EventJsonBuilder eventJsonBuilder, String creativeId, String campaignId) {
        super(EventName.HB_LOADER_LOADED.name, NavidadSource.NAVIDAD_HB.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                buildHbLoadedJson(hbParams, eventJsonBuilder, adSelectorId, requestId, creativeId, campaignId), cBuster, true);
    }

    /**
     * Builds hb from the map, then adds creativeId and campaignId inside hb rather than at the top
     * level as buildFullJson does. Because put replaces values, these two override map entries
     * with the same keys. For example, {"bid":"x"} with creativeId c1 gives
     * {"hb":{"bid":"x","creativeId":"c1"},"adSelectorId":…,"requestId":…}. Only JSONException is
     * caught, and it is logged together with the exception.
     */
    private static String buildHbLoadedJson(Map<String, String> hbParams, EventJsonBuilder eventJsonBuilder,
                                            String adSelectorId, Long requestId, String creativeId, String campaignId) {
        JSONObject eventJson = new JSONObject();
        try {
            JSONObject hbParamsJson = new JSONObject(hbParams);
            if (creativeId != null) {
                hbParamsJson.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                hbParamsJson.put("campaignId", campaignId);
            }
            eventJson.put("hb", hbParamsJson);
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
        } catch (JSONException e) {
            NavidadLogger.getLogger().logException("Error parsing field.", e);
        }
        return eventJson.toString();
    }
}
