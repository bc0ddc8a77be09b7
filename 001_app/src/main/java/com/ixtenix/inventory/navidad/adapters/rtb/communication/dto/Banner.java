/*
 * Describes a banner slot for JSON output, renaming width, height and screen position to the short
 * keys "w", "h" and "pos".
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Banner {

    public List<BannerFormat> format;
    @JsonProperty("w")
    public int width;
    @JsonProperty("h")
    public int height;
    /**
     * The int fields are primitives, so NON_NULL never drops them and an unset size is written as
     * 0. Only the format list and this api array can be left out, and only when null.
     */
    public int[] api;
    @JsonProperty("pos")
    public int positionOnScreen;

    public Banner(final List<BannerFormat> format, final int width, final int height, int[] api, final int positionOnScreen) {
        this.format = format;
        this.api = api;
        this.width = width;
        this.height = height;
        this.positionOnScreen = positionOnScreen;
    }

    public int[] getApi() {
        return api;
    }

    public List<BannerFormat> getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public int getPositionOnScreen() {
        return positionOnScreen;
    }

    public int getWidth() {
        return width;
    }
}
