/*
 * Records an ad-shown event from source navidad. Its final AdEvent flag depends on the ad unit's
 * type.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import app.ads.type.AdType;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdShownEvent extends AdEvent {

    public AdShownEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                        String adSelectorId, Long requestId, Long cBuster, EventJsonBuilder eventJsonBuilder) {
        // The final boolean is true only for INTERSTITIAL, REWARDED or AUTO_NEWS units, whereas
        // AdShownCallbackEvent tests BANNER, MREC and NATIVE. requestIndex is widened to long.
        super(EventName.AD_SHOWN.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null,
                eventJsonBuilder.buildSelectorRequestJson(adSelectorId, requestId), cBuster, adUnit.getType().matchesAny(AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS));
    }
}
