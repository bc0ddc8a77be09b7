/*
 * Records an ad-selector-finished event from source navidad-debug, with a payload holding only the
 * selector id.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdSelectorFinishedEvent extends AdEvent {

    public AdSelectorFinishedEvent(AdUnits adUnit, Long timeFromRequest,
                             String eventName, String adSelectorId, EventJsonBuilder eventJsonBuilder) {
        // The eventName argument goes into the error-argument position, while the event's own name
        // stays fixed at ad-selector-finished.
        super(EventName.AD_SELECTOR_FINISHED.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), null, timeFromRequest, null, eventName,
                eventJsonBuilder.buildSelectorJson(adSelectorId), null, true);
    }
}
