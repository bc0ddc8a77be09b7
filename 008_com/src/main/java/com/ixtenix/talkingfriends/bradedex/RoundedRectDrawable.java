package com.ixtenix.talkingfriends.bradedex;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid rectangle with its own radius (px) at each corner: top-left, top-right, bottom-right,
 * bottom-left.
 */
public class RoundedRectDrawable extends GradientDrawable {
    public RoundedRectDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setColor(color);
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }
}
