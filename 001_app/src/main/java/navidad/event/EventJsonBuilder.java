/*
 * Builds the small JSON strings that ad events carry as their payload, from a selector id, a
 * request id and optional extra fields. Callers reach one shared builder through getInstance or
 * create, which makes it on first call. The builder keeps no state of its own, so each result
 * depends only on the arguments. Each method fills a fresh JSONObject, logs and stops filling on a
 * JSONException, and still returns the object's text. Callers therefore always get a JSON string,
 * which may lack the keys that come after a failure.
 */
package navidad.event;

import ad.format.NavidadLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonBuilder {

    /**
     * Holds the shared builder; it stays null until the first getInstance or create call.
     */
    public static EventJsonBuilder instance;

    /**
     * The shared builder, under the name the selection controller uses.
     */
    public static EventJsonBuilder create() {
        return getInstance();
    }

    public static EventJsonBuilder getInstance() {
        if (instance == null) instance = new EventJsonBuilder();
        return instance;
    }

    /**
     * eC, eD and kvtThreshold are added only when non-null, so an absent value leaves no key. eM
     * is put unconditionally, and org.json's put removes the key when the value is null. A
     * non-finite kvtThreshold such as NaN makes put throw; the exception is caught after the
     * earlier keys are in, so the result keeps adSelectorId, requestId and the error fields.
     */
    public String buildLoadFailureJson(String adSelectorId, Long requestId, String eM, String eC, String eD, Double kvtThreshold) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
            eventJson.put("eM", eM);
            if (eC != null) {
                eventJson.put("eC", eC);
            }
            if (eD != null) {
                eventJson.put("eD", eD);
            }
            if (kvtThreshold != null) {
                eventJson.put("highKvtThreshold", kvtThreshold);
            }
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }

    /**
     * Delegates to buildFullJson with every optional field null, so the output holds at most
     * adSelectorId and requestId, e.g. {"adSelectorId":"s1","requestId":7}.
     */
    public String buildSimpleJson(String adSelectorId, Long requestId) {
        return buildFullJson(adSelectorId, requestId, null, null, null, null, null);
    }

    /**
     * Each optional key appears only for a non-null argument, and preloadRequest is written under
     * the key preloadUsed. Because the null checks skip put entirely, callers such as
     * buildSimpleJson can pass null for any optional field.
     */
    public String buildFullJson(String adSelectorId,
                                Long requestId,
                                Boolean preloadRequest,
                                String revenuePartner,
                                Double highKvtThreshold,
                                String creativeId,
                                String campaignId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
            if (preloadRequest != null) {
                eventJson.put("preloadUsed", preloadRequest);
            }
            if (revenuePartner != null) {
                eventJson.put("revenuePartner", revenuePartner);
            }
            if (highKvtThreshold != null) {
                eventJson.put("highKvtThreshold", highKvtThreshold);
            }
            if (creativeId != null) {
                eventJson.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                eventJson.put("campaignId", campaignId);
            }
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }

    /**
     * Gives a one-key payload; a null adSelectorId yields {} because put drops null values.
     */
    public String buildSelectorJson(String adSelectorId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }

    /**
     * Same two keys as buildSimpleJson, but built directly without going through the
     * optional-field checks.
     */
    public String buildSelectorRequestJson(String adSelectorId, Long requestId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("adSelectorId", adSelectorId);
            eventJson.put("requestId", requestId);
        } catch (JSONException e) {
            NavidadLogger.getLogger().logError("Error parsing field.");
        }
        return eventJson.toString();
    }
}
