package ad.renderer;

/**
 * Marker interface implemented by {@link InvRenderer}.
 */
public interface RenderListenerMarker {
}
