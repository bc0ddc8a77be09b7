package app.ads.rtb.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The ad size a bid request asks for, in dp: the standard 320 x 50 banner, or the whole screen for
 * the fullscreen formats.
 */
public class RtbContextFactory {

    public IntPair createBannerContext() {
        return new IntPair(320, 50);
    }

    public IntPair createFullscreenContext(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    /** The fullscreen size, under the names the interstitial adapters call. */
    public IntPair createContext(Context context) {
        return createFullscreenContext(context);
    }

    public IntPair getSize(Context context) {
        return createFullscreenContext(context);
    }
}
