/*
 * Marker interface; VastParser casts its instances to VastPlaybackPresenter to deliver results.
 */
package app.vast;

public interface VastEventListener {
}
