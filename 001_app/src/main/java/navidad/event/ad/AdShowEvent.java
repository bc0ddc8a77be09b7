/*
 * Records an ad-show event from source navidad with only the ad unit id; every other AdEvent
 * argument is null.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdShowEvent extends AdEvent {

    public AdShowEvent(AdUnits adUnit) {
        super(EventName.AD_SHOW.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), null, null, null, null,
               null, null, true);
    }
}
