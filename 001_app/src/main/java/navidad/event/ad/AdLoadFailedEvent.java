/*
 * Records a failed ad load as an ad-load-failed AdEvent from source navidad, with error details
 * split between AdEvent's error argument and the JSON payload.
 */
package navidad.event.ad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.type.AdEvent;
import navidad.event.EventJsonBuilder;
import navidad.event.EventName;
import navidad.event.NavidadSource;

public class AdLoadFailedEvent extends AdEvent {

    public AdLoadFailedEvent(AdUnits adUnit, String context, Long timeFromRequest, int requestIndex, String errorCode,
                             String adSelectorId, Long requestId, Long cBuster, Double kvtThreshold,
                             EventJsonBuilder eventJsonBuilder, String eM, String eC, String eD) {
        // errorCode fills AdEvent's error argument. eM, eC, eD and kvtThreshold go into the
        // payload through buildLoadFailureJson, which leaves out the null ones.
        super(EventName.AD_LOAD_FAILED.name, NavidadSource.NAVIDAD.value,
                adUnit.getId(), context, timeFromRequest, (long) requestIndex, errorCode,
                eventJsonBuilder.buildLoadFailureJson(adSelectorId, requestId, eM, eC, eD, kvtThreshold), cBuster,true);
    }
}
