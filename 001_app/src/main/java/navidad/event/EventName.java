/*
 * Lists the analytics event names used by the ad events, each tied to the hyphenated string that
 * the event classes hand to AdEvent through the name field. getId returns the same string.
 */
package navidad.event;

public enum EventName {
    AD_SELECTION_STARTED("ad-selection-started"),
    AD_SELECTION_START_FAILED("ad-selection-start-failed"),
    AD_SELECTOR_STARTED("ad-selector-started"),
    AD_SELECTOR_START_FAILED("ad-selector-start-failed"),
    AD_REQUESTED("ad-requested"),
    AD_REQUEST_FILTERED("ad-request-filtered"),
    AD_LOADED("ad-loaded"),
    AD_LOAD_FAILED("ad-load-failed"),
    AD_SELECTOR_STOPPED("ad-selector-stopped"),
    AD_SELECTOR_FINISHED("ad-selector-finished"),
    AD_RETRIEVED("ad-retrieved"),
    AD_SHOWN("ad-shown"),
    AD_SHOWN_CALLBACK("ad-shown-callback"),
    AD_SHOW_FAILED("ad-show-failed"),
    AD_CLICKED("ad-clicked"),
    AD_SHOW("ad-show"),
    AD_COMPLETED("ad-completed"),
    AD_DISMISSED("ad-dismissed"),
    AD_PRELOAD_REQUESTED("ad-preload-requested"),
    AD_PRELOAD_REQUEST_FILTERED("ad-preload-request-filtered"),
    AD_PRELOAD_LOADED("ad-preload-loaded"),
    AD_PRELOAD_LOAD_FAILED("ad-preload-load-failed"),
    HB_LOADER_REQUESTED("hb-loader-requested"),
    HB_LOADER_REQUEST_FILTERED("hb-loader-request-filtered"),
    HB_LOADER_LOADED("hb-loader-loaded"),
    HB_LOADER_LOAD_FAILED("hb-loader-load-failed"),
    AD_ON_SCREEN("ad-on-screen"),
    AD_OFF_SCREEN("ad-off-screen"),
    CRASH("crash");

    /**
     * Separate from Enum.name(): AD_CLICKED.name() still returns "AD_CLICKED", while this field
     * holds "ad-clicked". Event classes read the field, not the method.
     */
    public String name;

    EventName(String eventName) {
        name = eventName;
    }

    /**
     * The hyphenated name, under the name the event sender uses.
     */
    public String getId() {
        return name;
    }
}
