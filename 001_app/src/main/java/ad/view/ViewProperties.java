/*
 * Tracks a view's touched flag and container-hierarchy flag, and measures the screen, ad view,
 * container and web view into a ViewRects snapshot. measureViews builds a fresh snapshot on every
 * call, stores it in rects and returns it. All three views passed to it must be non-null.
 */
package ad.view;

import ad.view.rect.ViewRects;
import ad.view.web.WebAdView;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

/**
 * Collection of properties related to view (rects, touch, container hierarchy).
 * Allows to measure following view instances:
 * - screen
 * - container
 * - ad view
 * - web view
 */
public class ViewProperties {
    public ViewRects rects;
    public boolean touched; // current ad view was clicked - 'touched'
    public boolean inContainerViewHierarchy;

    public ViewProperties(Context context) {
        // Starts with empty rectangles until measureViews replaces this instance.
        rects = new ViewRects(context);
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public ViewRects measureViews(Context context, View adView, WebAdView webAdView, WebView webView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A new ViewRects per call means a previously returned snapshot is not altered by later
        // measurements.
        ViewRects rects = new ViewRects(context);

        // measure screen
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The screen is anchored at the origin with the display size, for example (0, 0, 1080,
        // 1920).
        rects.screenRect.set(0, 0, width, height);
        rects.scaleRect(rects.screenRect, rects.screenRectScaled);

        int x, y;
        // measure ad view
        int adWidth = adView.getWidth();
        int adHeight = adView.getHeight();

        // One array is reused; each getLocationOnScreen call overwrites both entries before they
        // are read.
        int[] location = new int[2];
        adView.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        // An ad view at screen position (10, 20) sized 300x250 gives adRect (10, 20, 310, 270).
        rects.adRect.set(x, y, x + adWidth, y + adHeight);
        rects.scaleRect(rects.adRect, rects.adRectScaled);

        // measure web ad view
        adView = webAdView;
        adWidth = adView.getWidth();
        adHeight = adView.getHeight();
        adView.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        rects.containerRect.set(x, y, x + adWidth, y + adHeight);
        rects.scaleRect(rects.containerRect, rects.containerRectScaled);

        // measure web view
        webView.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        adWidth = webView.getWidth();
        adHeight = webView.getHeight();
        rects.webRect.set(x, y, x + adWidth, y + adHeight);
        rects.scaleRect(rects.webRect, rects.webRectScaled);
        return this.rects = rects;
    }
}
