/*
 * Reads native ad views out of a map keyed by the viewName strings of NativeAdView. The
 * constructor checks each of the eight keys in turn and fetches the view for every key that is
 * present. Absent keys are skipped, and entries under any other key are never read.
 */
package ads.adapter;

import android.view.View;

import java.util.Map;

public class NativeAdViewBinder {

    /**
     * The map must be non-null, since containsKey is called on it directly. A key mapped to null
     * counts as present, so its lookup yields null.
     */
    public NativeAdViewBinder(Map<String, View> nativeAdViews) {
        if (nativeAdViews.containsKey(NativeAdView.NATIVE_CONTAINER.viewName)) {
            View nativeContainerView = nativeAdViews.get(NativeAdView.NATIVE_CONTAINER.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.ICON_VIEW.viewName)) {
            View iconView = nativeAdViews.get(NativeAdView.ICON_VIEW.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.TITLE_VIEW.viewName)) {
            View titleView = nativeAdViews.get(NativeAdView.TITLE_VIEW.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.DESCRIPTION_VIEW.viewName)) {
            View descriptionView = nativeAdViews.get(NativeAdView.DESCRIPTION_VIEW.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.MEDIA_VIEW.viewName)) {
            View mediaViewGroup = nativeAdViews.get(NativeAdView.MEDIA_VIEW.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.CTA_BUTTON.viewName)) {
            View ctaButton = nativeAdViews.get(NativeAdView.CTA_BUTTON.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.AD_CHOICES_VIEW.viewName)) {
            View adChoicesView = nativeAdViews.get(NativeAdView.AD_CHOICES_VIEW.viewName);
        }
        if (nativeAdViews.containsKey(NativeAdView.AD_FLAG_VIEW.viewName)) {
            View adFlagView = nativeAdViews.get(NativeAdView.AD_FLAG_VIEW.viewName);
        }
    }
}
