/*
 * Records an ad-selection-start-failed event from source navidad with a delay and raw eventParams.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdSelectionStartFailedEvent extends AdEvent {

    public AdSelectionStartFailedEvent(AdUnits adUnit, Long delaySinceReq, String eventParams) {
        // eventParams goes in the error-argument position, and the payload argument stays null.
        super(EventName.AD_SELECTION_START_FAILED.name, NavidadSource.NAVIDAD.value, adUnit.getId(),
                null, delaySinceReq, null, eventParams, null,
                null, true);
    }
}
