package ads.adapter.error;

/**
 * Why an ad failed to show.
 */
public enum AdErrorCategory {
    AD_NOT_READY,
    AD_EXPIRED,
    AD_INCOMPLETE,
    OTHER
}
