/*
 * Records an ad-shown-callback event from source navidad. Its final AdEvent flag depends on the ad
 * unit's type.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import app.ads.type.AdType;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdShownCallbackEvent extends AdEvent {

    public AdShownCallbackEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                        String adSelectorId, Long requestId, Long cBuster, EventJsonBuilder eventJsonBuilder) {
        // The final boolean is true only for BANNER, MREC or NATIVE units, whereas AdShownEvent
        // tests INTERSTITIAL, REWARDED and AUTO_NEWS. adUnit.getType() must be non-null.
        super(EventName.AD_SHOWN_CALLBACK.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                eventJsonBuilder.buildSelectorRequestJson(adSelectorId, requestId), cBuster, adUnit.getType().matchesAny(AdType.BANNER, AdType.MREC, AdType.NATIVE));
    }
}
