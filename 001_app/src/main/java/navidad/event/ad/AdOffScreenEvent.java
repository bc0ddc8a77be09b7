/*
 * Records an ad-off-screen event from source navidad-debug with only the ad unit id; every timing,
 * error, payload and cBuster argument is null.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdOffScreenEvent extends AdEvent {

    public AdOffScreenEvent(AdUnits adUnit) {
        super(EventName.AD_OFF_SCREEN.name, NavidadSource.NAVIDAD_DEBUG.value,
                adUnit.getId(), null, null, null, null,
                null, null, true);
    }
}
