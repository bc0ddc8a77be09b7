package com.ixtenix.funnetworks.ui.obstructions;

import android.graphics.Rect;

/**
 * One area of the screen covered by the device (a notch), in pixels; transparent when content
 * may still show through it.
 */
public class DisplayObstruction {

    private final Rect rect;
    private final boolean transparent;

    public DisplayObstruction(Rect rect, boolean transparent) {
        this.rect = rect;
        this.transparent = transparent;
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isTransparent() {
        return transparent;
    }
}
