/*
 * Sizes a banner's layout params from its BannerMode. Dp sizes are converted to pixels through
 * DelayUtil, and the platform MATCH_PARENT and WRAP_CONTENT constants fill in the remaining cases.
 */
package app.banner.container;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.type.BannerMode;
import app.util2.DelayUtil;
import ad.format.NavidadLogger;

public class BannerLayoutHelper {

    public static BannerLayoutHelper instance;

    public void applyLayoutParams(Context context, ViewGroup.LayoutParams params,
        BannerMode bannerMode) {
        // With null params, a warning is logged and nothing is changed.
        if (params == null) {
            NavidadLogger.getLogger().warn("Banner LayoutParams null");
            return;
        }
        // Sizing depends on the position of the mode in BannerMode
        switch (bannerMode.ordinal()) {
            // Fixed size in both directions: height and width are the mode's dp values converted
            // to pixels.
            case 0:
                params.height = DelayUtil.dpToPx(context, bannerMode.heightDp);
                params.width = DelayUtil.dpToPx(context, bannerMode.widthDp);
                break;
            // Fixed height with full width; for example, a mode with heightDp 50 gets dpToPx(50)
            // as its height and MATCH_PARENT as its width.
            case 1:
                params.height = DelayUtil.dpToPx(context, bannerMode.heightDp);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Wraps content in both directions. Any ordinal above 2 leaves the params unchanged.
            case 2:
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
    }
}
