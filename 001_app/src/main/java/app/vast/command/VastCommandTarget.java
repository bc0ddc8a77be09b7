/*
 * Marker interface; VastCommandBridge casts its target to VastPlaybackPresenter to forward events.
 */
package app.vast.command;

public interface VastCommandTarget {
}
