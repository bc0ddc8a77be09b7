package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import j.d.a.a.w;
import j.d.a.c.d0.f_2;

import java.util.List;

@f_2(include = f_2.a.NON_NULL)
@Keep
public class Banner {

    public List<BannerFormat> format;
    @w("w")
    public int width;
    @w("h")
    public int height;
    /**
     * The caller's array is stored without copying, so later changes to it show through here and
     * in getApi().
     */
    public int[] api;
    @w("pos")
    public int positionOnScreen;

    /**
     * Width and height are plain ints, so they always carry a value. Zero is stored as-is.
     */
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
