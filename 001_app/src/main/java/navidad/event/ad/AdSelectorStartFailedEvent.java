/*
 * Records an ad-selector-start-failed event from source navidad-debug, with a payload holding only
 * the selector id.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdSelectorStartFailedEvent extends AdEvent {

    public AdSelectorStartFailedEvent(AdUnits adUnit, Long timeFromRequest,
                             String adSelectorId, String eM, EventJsonBuilder eventJsonBuilder) {
        // eM fills the error-argument position; context, request index and cBuster are null.
        super(EventName.AD_SELECTOR_START_FAILED.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), null, timeFromRequest, null, eM,
                eventJsonBuilder.buildSelectorJson(adSelectorId), null, true);
    }
}
