/*
 * Records an ad request as an ad-requested AdEvent from source navidad, forwarding every optional
 * field to the payload.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdRequestedEvent extends AdEvent {

    public AdRequestedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                            String adSelectorId, Long requestId, Boolean preloadUsed, String revenuePartner,
                            Double highKvtThreshold, EventJsonBuilder eventJsonBuilder,
                            String creativeId, String campaignId) {
        // Each optional field is forwarded, and buildFullJson leaves out the null ones. So
        // preloadUsed false is written as "preloadUsed":false, while a null preloadUsed leaves the
        // key out. No cBuster is passed.
        super(EventName.AD_REQUESTED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                eventJsonBuilder.buildFullJson(adSelectorId, requestId, preloadUsed, revenuePartner,
                        highKvtThreshold, creativeId, campaignId), null, true);
    }
}
