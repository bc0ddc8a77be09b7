/*
 * Records a failed header-bidding load as an hb-loader-load-failed event from source navidad-hb,
 * unpacking an AdLoadError.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import ads.adapter.error.AdLoadError;
import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class HbLoaderLoadFailedEvent extends AdEvent {

    public HbLoaderLoadFailedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex,
                                   String adSelectorId, Long requestId, Long cBuster,
                                   EventJsonBuilder eventJsonBuilder, AdLoadError adLoadError) {
        // errorCode.name() fills the error argument. message, code and details become eM, eC and
        // eD in the payload, and the threshold is null, so there is never a highKvtThreshold key.
        // adLoadError and its errorCode must be non-null.
        super(EventName.HB_LOADER_LOAD_FAILED.name, NavidadSource.NAVIDAD_HB.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex,
                adLoadError.errorCode.name(),
                eventJsonBuilder.buildLoadFailureJson(adSelectorId, requestId,
                        adLoadError.message, adLoadError.code,
                        adLoadError.details, null), cBuster, true);
    }
}
