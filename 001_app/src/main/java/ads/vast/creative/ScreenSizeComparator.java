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
        screenArea = dm.widthPixels * dm.heightPixels;
    }

    @Override
    public int compare(Sized arg0, Sized arg1) {
        // A smaller distance sorts first. For example, with a 1000x2000 screen, a 600x800 item
        // scores |480000-2000000| = 1520000.
        int x0 = Math.abs((arg0.getWidth() * arg0.getHeight()) - screenArea);
        int x1 = Math.abs((arg1.getWidth() * arg1.getHeight()) - screenArea);
        return Integer.compare(x0, x1);
    }
}
