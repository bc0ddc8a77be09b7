package ad.viewability;

/**
 * Marker interface with no methods; AdWebView casts implementations to MraidPresenter.
 */
public interface ViewabilityCallback {
}
