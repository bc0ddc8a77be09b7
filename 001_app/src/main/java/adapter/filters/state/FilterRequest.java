package adapter.filters.state;

import app.ads.adapter.IbaStatus;

/**
 * Data the adapter filters evaluate.
 */
public class FilterRequest implements FilterState {
    public String placementId;
    public String consentString;
    /**
     * A loadCap of zero or less turns off LoadCapFilter.
     */
    public int loadCap;
    public int loadCount;
    public int storageCapacity;
    public int storageCount;
    public IbaStatus ibaStatus;
    /**
     * When false, SdkStateFilter ignores ibaStatus and ibaInitValue.
     */
    public boolean sdkStateKnown;
    public boolean ibaInitValue;

    public FilterRequest() {
    }

    /**
     * A request for the given ad unit's placement.
     */
    public FilterRequest(String placementId) {
        this.placementId = placementId;
    }
}
