/*
 * Carries the settings for one RTB adapter as read from JSON by Jackson, which maps each short
 * property key onto the public field beneath it. Jackson builds it through the no-argument
 * constructor and then fills only the keys present, so absent keys keep that constructor's
 * defaults. The all-arguments constructor is for building it in code, and the getters just return
 * the fields. @Keep holds the class and its members through build-time shrinking so that
 * reflection still finds them.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

@Keep
public class RtbAdapterPayload {

    @JsonProperty("t")
    public boolean testMode;

    @JsonProperty("rSU")
    public String serverUrl;

    /**
     * How long a received bid stays usable, in seconds; defaults to 0.
     */
    @JsonProperty("vPs")
    public int hbValidPeriodSeconds;

    @JsonProperty("aRT")
    public int adRequestTimeoutSeconds;

    @JsonProperty("bCs")
    public Map<String, RtbBidderPayload> bidders;

    @JsonProperty("kvtT")
    public double priceThreshold;

    /**
     * The bid request is kept as an untyped JSON tree, so whatever object arrives under bR is
     * carried through without being bound to a class.
     */
    @JsonProperty("bR")
    public JsonNode openRtbRequest;

    @JsonProperty("omE")
    public boolean omEnabled;

    @JsonProperty("rHANU")
    public String eventTrackingUrl;

    @JsonProperty("aDS")
    public boolean dataSharingAllowed;

    @JsonProperty("iTs")
    public List<RtbRequestImpressionTypes> requestImpressionTypes;

    /**
     * Stores the map, list and tree references as given, so later changes the caller makes to them
     * show here.
     */
    public RtbAdapterPayload(boolean testMode, String serverUrl, int hbValidPeriodSeconds, int adRequestTimeoutSeconds, Map<String, RtbBidderPayload> bidders, double priceThreshold, JsonNode openRtbRequest, boolean omEnabled, String eventTrackingUrl, boolean dataSharingAllowed, List<RtbRequestImpressionTypes> requestImpressionTypes) {
        this.testMode = testMode;
        this.serverUrl = serverUrl;
        this.hbValidPeriodSeconds = hbValidPeriodSeconds;
        this.adRequestTimeoutSeconds = adRequestTimeoutSeconds;
        this.bidders = bidders;
        this.priceThreshold = priceThreshold;
        this.openRtbRequest = openRtbRequest;
        this.omEnabled = omEnabled;
        this.eventTrackingUrl = eventTrackingUrl;
        this.dataSharingAllowed = dataSharingAllowed;
        this.requestImpressionTypes = requestImpressionTypes;
    }

    public RtbAdapterPayload() {
        this.testMode = false;
        this.serverUrl = null;
        this.hbValidPeriodSeconds = 0;
        // The only non-zero default: a payload whose JSON lacks aRT ends up with a 10-second
        // request timeout.
        this.adRequestTimeoutSeconds = 10;
        this.bidders = null;
        this.priceThreshold = 0.0;
        this.openRtbRequest = null;
        this.omEnabled = false;
        this.eventTrackingUrl = null;
        this.dataSharingAllowed = false;
        this.requestImpressionTypes = null;
    }

    public Map<String, RtbBidderPayload> getBidders() {
        return this.bidders;
    }

    public double getPriceThreshold() {
        return this.priceThreshold;
    }

    public JsonNode getOpenRtbRequest() {
        return this.openRtbRequest;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public int getHbValidPeriodSeconds() {
        return this.hbValidPeriodSeconds;
    }

    public int getAdRequestTimeoutSeconds() {
        return this.adRequestTimeoutSeconds;
    }

    public boolean isOmEnabled() {
        return this.omEnabled;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public String getEventTrackingUrl() {
        return this.eventTrackingUrl;
    }

    public boolean isDataSharingAllowed() {
        return this.dataSharingAllowed;
    }

    public List<RtbRequestImpressionTypes> getRequestImpressionTypes() {
        return this.requestImpressionTypes;
    }
}
