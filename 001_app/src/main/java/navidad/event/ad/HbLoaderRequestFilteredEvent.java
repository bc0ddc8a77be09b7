/*
 * Records a filtered header-bidding request as an hb-loader-request-filtered event from source
 * navidad-debug.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class HbLoaderRequestFilteredEvent extends AdEvent {

    public HbLoaderRequestFilteredEvent(AdUnits adUnit, String context, Long timeFromRequest,
                                        String filterReason, String adSelectorId, Long requestId, EventJsonBuilder eventJsonBuilder) {
        // Never sends a request index, whereas AdRequestFilteredEvent sends non-negative ones.
        // filterReason fills the error argument.
        super(EventName.HB_LOADER_REQUEST_FILTERED.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), context, timeFromRequest, null , filterReason,
                eventJsonBuilder.buildSimpleJson(adSelectorId, requestId), null, true);
    }
}
