/*
 * Holds one timeout setting, read from JSON under the key "adRequestTimeout". When that key is
 * absent the field keeps its default of 20 seconds, because the no-argument constructor leaves the
 * field initializer in place.
 */
package com.ixtenix.inventory.navidad.adapters.offline.payloads;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
public class OfflinePayloadData {

    @JsonProperty("adRequestTimeout")
    public int adRequestTimeoutSeconds = 20;

    public int getAdRequestTimeoutSeconds() {
        return adRequestTimeoutSeconds;
    }

    public void setAdRequestTimeoutSeconds(final int adRequestTimeoutSeconds) {
        this.adRequestTimeoutSeconds = adRequestTimeoutSeconds;
    }

    public OfflinePayloadData() {
    }

    public OfflinePayloadData(final int adRequestTimeoutSeconds) {
        this.adRequestTimeoutSeconds = adRequestTimeoutSeconds;
    }
}
