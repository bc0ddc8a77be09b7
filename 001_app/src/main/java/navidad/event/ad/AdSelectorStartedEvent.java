/*
 * Records an ad-selector-started event from source navidad-debug, carrying timing and a payload
 * holding only the selector id.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdSelectorStartedEvent extends AdEvent {

    public AdSelectorStartedEvent(AdUnits adUnit, Long timeFromRequest,
                             String adSelectorId, EventJsonBuilder eventJsonBuilder) {
        // The error argument is null here, unlike the finished, stopped and start-failed selector
        // events.
        super(EventName.AD_SELECTOR_STARTED.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), null, timeFromRequest, null, null,
                eventJsonBuilder.buildSelectorJson(adSelectorId), null, true);
    }
}
