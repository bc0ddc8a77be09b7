/*
 * Describes one ad slot in the request: an id, an optional banner or video description, a tag id,
 * the interstitial flag, an optional floor price, and a free-form extension map written as a
 * nested "ext" object.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Impression {

    public String id;
    public Banner banner;
    public Video video;
    @JsonProperty("tagid")
    public String tagId;
    @JsonProperty("instl")
    public int isInterstitial;
    @JsonProperty("ext")
    public Map<String, Object> extensionMap;
    /**
     * This is a boxed Double rather than a double, so passing null omits "bidfloor" altogether.
     * isInterstitial is a primitive and is always written, 0 included.
     */
    @JsonProperty("bidfloor")
    public Double bidFloor;

    /**
     * The parameter order puts bidFloor before extensionMap, the reverse of the field order. Their
     * types differ, so a swapped call fails to compile rather than mixing the values.
     */
    public Impression(
            final String id,
            final Banner banner,
            final Video video,
            final String tagId,
            final int isInterstitial,
            final Double bidFloor,
            final Map<String, Object> extensionMap) {
        this.id = id;
        this.banner = banner;
        this.video = video;
        this.tagId = tagId;
        this.isInterstitial = isInterstitial;
        this.extensionMap = extensionMap;
        this.bidFloor = bidFloor;
    }

    public Banner getBanner() {
        return banner;
    }

    public Double getBidFloor() {
        return bidFloor;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }

    public String getId() {
        return id;
    }

    public int getIsInterstitial() {
        return isInterstitial;
    }

    public String getTagId() {
        return tagId;
    }

    public Video getVideo() {
        return video;
    }

    public void setExtensionMap(Map<String, Object> extensionMap) {
        this.extensionMap = extensionMap;
    }
}
