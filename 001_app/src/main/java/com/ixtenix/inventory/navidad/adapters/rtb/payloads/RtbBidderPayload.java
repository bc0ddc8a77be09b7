/*
 * Describes one bidder inside an RTB adapter payload, bound by Jackson from the keys n, rPAAIs and
 * iRC through the no-argument constructor, with a second constructor and plain getters for use in
 * code.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@Keep
public class RtbBidderPayload {
    public RtbBidderPayload() {
        this.networkId = null;
        this.rendererIds = null;
        this.interstitialRenderingControlMap = null;
    }

    @JsonProperty("n")
    public String networkId;

    @JsonProperty("rPAAIs")
    public List<String> rendererIds;

    /**
     * Values are untyped, so Jackson fills them with whatever JSON kinds appear, such as strings,
     * numbers, nested maps or lists.
     */
    @JsonProperty("iRC")
    public Map<String, Object> interstitialRenderingControlMap;

    /**
     * Keeps the given list and map by reference.
     */
    public RtbBidderPayload(String networkId, List<String> rendererIds, Map<String, Object> interstitialRenderingControlMap) {
        this.networkId = null;
        this.rendererIds = null;
        this.interstitialRenderingControlMap = null;
        this.networkId = networkId;
        this.rendererIds = rendererIds;
        this.interstitialRenderingControlMap = interstitialRenderingControlMap;
    }

    public String getNetworkId() {
        return this.networkId;
    }
    
    public List<String> getRendererIds() {
        return this.rendererIds;
    }

    public Map<String, Object> getInterstitialRenderingControlMap() {
        return this.interstitialRenderingControlMap;
    }
}
