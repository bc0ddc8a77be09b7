package app.core.provider;

/**
 * Marker interface with no members; it is only handed to setupListener during controller init.
 */
public interface Provider {
}
