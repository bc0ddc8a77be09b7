/*
 * Records a filtered ad request as an ad-request-filtered event from source navidad-debug. The
 * filter reason goes in AdEvent's error argument.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdRequestFilteredEvent extends AdEvent {

    public AdRequestFilteredEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                                  String filterReason, String adSelectorId, Long requestId,
                                  EventJsonBuilder eventJsonBuilder) {
        // A negative requestIndex becomes null rather than a negative long: -1 sends no index,
        // while 0 sends 0L. The payload is the two-id JSON from buildSimpleJson.
        super(EventName.AD_REQUEST_FILTERED.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), context, timeFromRequest, requestIndex >= 0 ? Long.valueOf(requestIndex) : null, filterReason,
                eventJsonBuilder.buildSimpleJson(adSelectorId, requestId), null, true);
    }
}
