package com.ixtenix.funnetworks.grid;

import com.ixtenix.funnetworks.util.NonObfuscatable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * One consent of the grid's "cFANs" list: the ad network ("aN", or "n") and the name the consent
 * popup shows for it ("cPN"; the network when missing).
 */
public class GridConsentDto implements NonObfuscatable {

    @JsonProperty("aN")
    private String id;

    @JsonProperty("cPN")
    private String displayName;

    @JsonSetter("n")
    private void setNetwork(String network) {
        this.id = network;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : id;
    }
}
