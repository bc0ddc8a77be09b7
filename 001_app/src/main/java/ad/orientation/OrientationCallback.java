package ad.orientation;

/**
 * Callback for orientation related events.
 */
public interface OrientationCallback {
}
