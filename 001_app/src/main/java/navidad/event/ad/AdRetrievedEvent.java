/*
 * Records an ad retrieval as an ad-retrieved AdEvent from source navidad, with the ad network id
 * and a selector/request payload.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdRetrievedEvent extends AdEvent {

    public AdRetrievedEvent(AdUnits adUnit, String context, Long timeFromRequest,
                            int timeoutMs, String adNetworkId, String adSelectorId,
                            Long requestId, Long cBuster, EventJsonBuilder eventJsonBuilder) {
        // adNetworkId fills the same AdEvent argument that AdLoadFailedEvent uses for errorCode.
        // timeoutMs is boxed to a Long for the sixth argument.
        super(EventName.AD_RETRIEVED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, Long.valueOf(timeoutMs), adNetworkId,
                eventJsonBuilder.buildSelectorRequestJson(adSelectorId, requestId), cBuster, true);
    }
}
