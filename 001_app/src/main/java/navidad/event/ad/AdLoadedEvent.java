/*
 * Records a successful ad load as an ad-loaded AdEvent from source navidad, carrying selector and
 * request ids and an optional threshold.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdLoadedEvent extends AdEvent {

    public AdLoadedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                         String adSelectorId, Long requestId, Long cBuster,
                         Double highKvtThreshold, EventJsonBuilder eventJsonBuilder) {
        // Only highKvtThreshold is forwarded. The preload, partner, creative and campaign fields
        // are passed as null, so they never appear in ad-loaded payloads.
        super(EventName.AD_LOADED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                eventJsonBuilder.buildFullJson(adSelectorId, requestId, null, null,
                        highKvtThreshold, null, null), cBuster, true);
    }
}
