package com.ixtenix.funnetworks.util;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen measures.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The whole display in pixels, system bars included.
     */
    public static Point getFullDisplaySize(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
