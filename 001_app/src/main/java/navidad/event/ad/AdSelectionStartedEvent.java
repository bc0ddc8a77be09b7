/*
 * Records an ad-selection-started event from source navidad carrying only the ad unit id and the
 * delay since the request.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdSelectionStartedEvent extends AdEvent {

    public AdSelectionStartedEvent(AdUnits adUnit, Long delaySinceReq) {
        super(EventName.AD_SELECTION_STARTED.name, NavidadSource.NAVIDAD.value, adUnit.getId(),
                null, delaySinceReq, null, null, null,
                null, true);
    }
}
