package ads.adapter.error;

/**
 * Why an ad failed to load (or a selection failed to start).
 */
public enum AdErrorCode {
    NO_FILL,
    TIMEOUT,
    SDK_NETWORK_ERROR,
    SDK_INTERNAL_ERROR,
    AD_SELECTION_START_FAILED,
    OTHER;

    /**
     * The code the ad events report, the constant's name.
     */
    public final String code = name();
}
