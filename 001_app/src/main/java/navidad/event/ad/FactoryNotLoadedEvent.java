/*
 * Reports a failure to create an ad factory as a navidad-factory-not-loaded event from source
 * navidad-special. reportFactoryError builds the event from an exception and sends it through the
 * app's analytics service.
 */
package navidad.event.ad;

import ads.service.AnalyticsService;
import app.ads.type.AdEvent;
import mobile.ads.inventory.core.AppServices;
import navidad.event.NavidadSource;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryNotLoadedEvent extends AdEvent {

    /**
     * Takes a plain ad unit id string rather than AdUnits. The exception name fills the error
     * argument and exceptionJson fills the payload.
     */
    public FactoryNotLoadedEvent(String adUnit, String exception, String exceptionJson) {
        super(
                "navidad-factory-not-loaded",
                NavidadSource.SPECIAL.value, adUnit, null, null, null, exception, exceptionJson,
                null, true);
    }

    /**
     * Does nothing when appServices or its analyticsService is null. Otherwise it sends the
     * exception's simple class name, e.g. IllegalStateException, with a {"message":...} payload; a
     * null message gives {}. exception must be non-null, since getClass is called on it.
     */
    public static void reportFactoryError(AppServices appServices, Exception exception, String adUnitId) {
        if (appServices != null) {
            AnalyticsService analyticsService = appServices.analyticsService;
            if (analyticsService != null) {
                String exceptionName = exception.getClass().getSimpleName();
                String exceptionJson = exception.getMessage();
                JSONObject exceptionObject = new JSONObject();
                try {
                    exceptionObject.put("message", exceptionJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FactoryNotLoadedEvent notLoadedEvent = new FactoryNotLoadedEvent(adUnitId, exceptionName, exceptionObject.toString());
                analyticsService.sendEvent(notLoadedEvent);
            }
        }
    }

}
