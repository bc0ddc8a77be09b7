package app.renderer;

/**
 * Hosts Renderers.
 */
public interface RendererHost {}
