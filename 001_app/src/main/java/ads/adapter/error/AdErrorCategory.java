package ads.adapter.error;

/**
 * Why an ad failed to show.
 */
public enum AdErrorCategory {
    AD_NOT_READY,
    AD_EXPIRED,
    AD_INCOMPLETE,
    OTHER;

    /**
     * The category's name, which the presenters report as the failure's message and code.
     */
    public final String message = name();
    public final String code = name();
}
