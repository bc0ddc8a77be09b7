/*
 * Describes a video slot: accepted MIME types, protocol and API code arrays, size, screen position
 * and an optional skip value. Size and position are written as "w", "h" and "pos".
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Video {

    public List<String> mimes;
    public int[] protocols;
    @JsonProperty("w")
    public int width;
    @JsonProperty("h")
    public int height;
    public int[] api;
    @JsonProperty("pos")
    public int positionOnScreen;
    /**
     * This is the only boxed number here, so null drops "skip" from the output. Width, height and
     * position are primitives and are always written, even as 0.
     */
    public Integer skip;

    public Video(List<String> mimes, int[] protocols, int width, int height, int[] api, int positionOnScreen, final Integer skip) {
        this.mimes = mimes;
        this.protocols = protocols;
        this.width = width;
        this.height = height;
        this.api = api;
        this.positionOnScreen = positionOnScreen;
        this.skip = skip;
    }

    public int[] getApi() {
        return api;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getMimes() {
        return mimes;
    }

    public int getPositionOnScreen() {
        return positionOnScreen;
    }

    public int[] getProtocols() {
        return protocols;
    }

    public Integer getSkip() {
        return skip;
    }

    public int getWidth() {
        return width;
    }
}
