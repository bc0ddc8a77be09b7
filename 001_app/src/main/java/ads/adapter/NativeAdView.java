/*
 * Names the eight native ad view slots. Each constant's viewName is the string key under which
 * that view is looked up in a map, as NativeAdViewBinder does.
 */
package ads.adapter;

/**
 * Lookup keys of the native ad views
 *
 */
public enum NativeAdView {
    NATIVE_CONTAINER("NativeAdsContainerView"),
    MEDIA_VIEW("NativeAdsMediaView"),
    ICON_VIEW("NativeAdsIconView"),
    TITLE_VIEW("NativeAdsTitleLabel"),
    DESCRIPTION_VIEW("NativeAdsDescriptionLabel"),
    CTA_BUTTON("NativeAdsCtaButton"),
    AD_CHOICES_VIEW("NativeAdsAdChoicesView"),
    AD_FLAG_VIEW("NativeAdsAdFlagView");

    public final String viewName;

    NativeAdView(String viewName) {
        this.viewName = viewName;
    }
}
