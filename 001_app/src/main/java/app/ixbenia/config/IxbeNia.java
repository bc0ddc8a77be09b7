package app.ixbenia.config;

/**
 * The game wall's host: the engine plugin that owns the wall (IxbeNiaPlugin).
 */
public interface IxbeNia {
}
