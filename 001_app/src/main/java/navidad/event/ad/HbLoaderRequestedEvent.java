/*
 * Records a header-bidding request as an hb-loader-requested event from source navidad-hb, with a
 * two-id payload.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class HbLoaderRequestedEvent extends AdEvent {

    public HbLoaderRequestedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                                  String adSelectorId, Long requestId, EventJsonBuilder eventJsonBuilder) {
        // requestIndex is widened to long. The error argument and cBuster are null.
        super(EventName.HB_LOADER_REQUESTED.name, NavidadSource.NAVIDAD_HB.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, null ,
                eventJsonBuilder.buildSimpleJson(adSelectorId, requestId), null, true);
    }
}
