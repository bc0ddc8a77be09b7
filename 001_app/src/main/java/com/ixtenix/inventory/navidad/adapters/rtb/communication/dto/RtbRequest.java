/*
 * Top-level request object that ties together the source, app, device, user and impression list,
 * plus two raw JSON trees for regulations and extensions. It declares no constructor, so callers
 * create it empty and fill it through setters. Every field is a reference type, so whatever is
 * never set stays null and is omitted from the serialized JSON.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class RtbRequest {

    public String id;
    /**
     * This is boxed so it can be left out. When set, a value of 300 is written as "tmax":300.
     */
    @JsonProperty("tmax")
    public Integer maxExchangeTimeMillis;
    public Source source;
    /**
     * A JsonNode is written out as whatever tree it holds, so the caller shapes the "regs" content
     * directly instead of through a typed class. The same holds for "ext" below.
     */
    @JsonProperty("regs")
    public JsonNode regulations;
    public App app;
    public Device device;
    public User user;
    @JsonProperty("imp")
    public List<Impression> impressions;
    @JsonProperty("ext")
    public JsonNode extension;
    /**
     * This is also boxed. Leaving it null omits "test", while setting 0 writes it explicitly.
     */
    public Integer test;

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public JsonNode getExtension() {
        return extension;
    }

    public String getId() {
        return id;
    }

    public List<Impression> getImpressions() {
        return impressions;
    }

    public Integer getMaxExchangeTimeMillis() {
        return maxExchangeTimeMillis;
    }

    public JsonNode getRegulations() {
        return regulations;
    }

    public Source getSource() {
        return source;
    }

    public Integer getTest() {
        return test;
    }

    public User getUser() {
        return user;
    }

    public void setApp(final App app) {
        this.app = app;
    }

    public void setDevice(final Device device) {
        this.device = device;
    }

    public void setExtension(JsonNode extension) {
        this.extension = extension;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setImpressions(final List<Impression> impressions) {
        this.impressions = impressions;
    }

    public void setMaxExchangeTimeMillis(final Integer maxExchangeTimeMillis) {
        this.maxExchangeTimeMillis = maxExchangeTimeMillis;
    }

    public void setRegulations(JsonNode regulations) {
        this.regulations = regulations;
    }

    public void setSource(final Source source) {
        this.source = source;
    }

    public void setTest(final Integer test) {
        this.test = test;
    }

    public void setUser(final User user) {
        this.user = user;
    }
}
