/*
 * Records ad completion as an ad-completed AdEvent from source navidad, with a payload of selector
 * and request ids.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdCompletedEvent extends AdEvent {

    public AdCompletedEvent(AdUnits adUnit, String context, Long timeFromRequest,
                          int timeoutMs, String adSelectorId, Long requestId,
                          Long cBuster, EventJsonBuilder eventJsonBuilder) {
        // timeoutMs is boxed into a Long for the sixth argument, the error argument is null, and
        // cBuster passes through.
        super(EventName.AD_COMPLETED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, Long.valueOf(timeoutMs), null,
                eventJsonBuilder.buildSelectorRequestJson(adSelectorId, requestId), cBuster, true);
    }
}
