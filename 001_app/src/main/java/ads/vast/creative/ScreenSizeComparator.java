/*
 * Ranks Sized items by the absolute gap between their pixel area and the screen area, which is
 * captured once at construction.
 */
package ads.vast.creative;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Comparator;

/**
 * Orders items by how close their area is to the screen area.
 */
public class ScreenSizeComparator implements Comparator<Sized> {
    public int screenArea;

    public ScreenSizeComparator(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The product of width and height is the same in either orientation.
        screenArea = dm.widthPixels * dm.heightPixels;
    }

    @Override
    public int compare(Sized first, Sized second) {
        // Example: on a 1080x1920 screen (area 2073600), a 1920x1080 item has distance 0 and a
        // 1280x720 item has distance 1152000, so the first one sorts earlier.
        int firstDistance = Math.abs((first.getWidth() * first.getHeight()) - screenArea);
        int secondDistance = Math.abs((second.getWidth() * second.getHeight()) - screenArea);
        return Integer.compare(firstDistance, secondDistance);
    }
}
