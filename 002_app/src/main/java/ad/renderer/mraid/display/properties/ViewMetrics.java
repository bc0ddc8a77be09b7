package ad.renderer.mraid.display.properties;

import android.graphics.Rect;
import android.view.View;

/** Where an MRAID view stands on screen (pixels): its position, and the area it may be resized within. */
public class ViewMetrics {
    public final Rect currentPosition = new Rect();
    public final Rect resizeLimit = new Rect();
    public final Rect maxSize = new Rect();

    public void measure(View view, View root) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        currentPosition.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        root.getLocationOnScreen(location);
        resizeLimit.set(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
        maxSize.set(0, 0, root.getWidth(), root.getHeight());
    }
}
